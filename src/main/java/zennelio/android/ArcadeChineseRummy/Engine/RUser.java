/*
 * Holds one seat's hand, captured cards and score tallies, and ranks the hand's cards for AI play.
 * SetOutCard clears each hand card's AI score and then builds it up in order: table-card matches,
 * double-zero pairs, the fives rules in mAICard5, and a final clamp. After that it passes the hand
 * to _mAICard, sorts it there, and GetAICard returns the result. AddGetCard records captured pairs
 * and recomputes _mScore from them. ResetWinLostScore combines _mScore with the externally set
 * zero, black-eight and double-five scores, and GetACRateIndex maps that total to a rate index.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

class RUser {
	public static final int CARD_NUM = 6;
	public static final int GET_NUM = 52;

	private static final int TEST_ADD_SCORE = 0;

	/**
	 * Static, so every RUser shares this one scratch buffer, which mAICard5 fills through
	 * GetCardFromScore.
	 */
	private static final RCardBuffer _mCardType = new RCardBuffer(4);

	/**
	 * -1 marks an AI seat (IsAI/IsPlayer); any other value is the local seat's table index, which
	 * IsThis compares with _mTableIndex.
	 */
	private int _mThisPos = -1;
	private int _mRoundIndex = 0;

	private final RCardBuffer _mCard = new RCardBuffer(CARD_NUM);
	private final RCardBuffer _mGet = new RCardBuffer(GET_NUM);
	private final RCardBuffer _mAICard = new RCardBuffer(CARD_NUM);

	private int _mScore = 0;
	private boolean _mIsBlack8 = false;
	private boolean _mIsDouble5 = false;

	private int _mZeroScore = 0;
	private int _mDouble5Score = 0;
	private int _mBlack8Score = 0;
	private int _mWinLostScore = 0;

	private final int _mTableIndex;

	public RUser(int inTableIndex) {
		_mTableIndex = inTableIndex;
		// The table index is passed as the round index, so a new user's GetRoundIndex equals its
		// seat until Reset is called again.
		Reset(_mTableIndex);
	}

	public boolean IsThis() {
		return (_mThisPos == _mTableIndex);
	}

	public boolean IsPlayer() {
		return (-1 != _mThisPos);
	}

	public boolean IsAI() {
		return (-1 == _mThisPos);
	}

	public void SetThisPos(int inThisPos) {
		_mThisPos = inThisPos;
	}

	public void SetCard(RCardBuffer inSrc) {
		_mCard.Copy(inSrc);
	}

	/**
	 * Clears captured cards, flags and every score, but leaves the hand and _mThisPos as they are;
	 * the hand is replaced only through SetCard.
	 */
	public void Reset(int inRoundIndex) {
		_mGet.Reset();
		_mRoundIndex = inRoundIndex;

		_mScore = 0;
		_mIsBlack8 = false;
		_mIsDouble5 = false;

		_mZeroScore = 0;
		_mDouble5Score = 0;
		_mBlack8Score = 0;

		_mWinLostScore = 0;
	}

	public void mInitThisCard() {
		final int n = _mCard.GetBufferCount();

		// Stops at the first null slot, relying on cards being packed at the front, which OutCard
		// keeps true through SortNull.
		for (int i = 0; i < n; i++) {
			final RCard c = _mCard.GetAt(i);

			if (null == c) {
				break;
			}

			c.InitAIScore();
		}
	}

	/**
	 * Gathers hand cards of score 5 into the shared buffer; g5 counts value fives and g5v the
	 * others. Example: holding two value fives while the table shows a value five and the value
	 * buffer counts two fives skips the first block (count is not 1) and gives each value five
	 * 1000.
	 */
	public void mAICard5(RCardBuffer inTableCard, RCardValueBuffer inValueBuffer) {
		RCardBuffer fives = _mCardType;
		_mCard.GetCardFromScore(fives, 5);

		final int g5 = fives.Get5Count(true);
		final int g5v = fives.Get5Count(false);
		final int getN = fives.GetCardCount();

		if ((2 <= g5) && (1 == inValueBuffer.GetCardCount(5))) {
			for (int i = 0; i < getN; i++) {
				final RCard card = fives.GetAt(i);
				if (card.IsValue()) {
					card.AddAIScore(1);
				}
			}
		}

		if ((1 < inValueBuffer.GetCardCount(5)) && ((g5 + g5v) > 0)) {
			final int t5 = inTableCard.Get5Count(true);
			final int t5v = inTableCard.Get5Count(false);

			if (t5 > 0) {
				for (int i = 0; i < getN; i++) {
					final RCard card = fives.GetAt(i);
					if (card.IsValue()) {
						card.AddAIScore(1000);
					} else {
						card.AddAIScore(500);
					}
				}

				return;
			}

			if (t5v > 0) {
				for (int i = 0; i < getN; i++) {
					final RCard card = fives.GetAt(i);
					final boolean isValue = card.IsValue();

					if (isValue) {
						continue;
					}

					if (2 == g5) {
						card.AddAIScore(1000);
					}
					if (1 == g5) {
						card.AddAIScore(8);
					}
				}
			} else {
				for (int i = 0; i < getN; i++) {
					final RCard card = fives.GetAt(i);
					final boolean isValue = card.IsValue();

					if (5 != card.Score()) {
						continue;
					}
					if (isValue) {
						if (2 <= g5) {
							card.AddAIScore(20);
						}
					} else {
						if (1 <= g5) {
							card.AddAIScore(9);
						}
					}
				}
			}
		}
	}

	public void SetOutCard(RCardBuffer inTableCard, RCardValueBuffer inValueBuffer) {
		// cn is the card count, but each loop below also stops at the first null.
		final int cn = _mCard.GetCardCount();
		final int tn = inTableCard.GetCardCount();

		mInitThisCard();

		for (int i = 0; i < cn; i++) {
			final RCard c = _mCard.GetAt(i);
			if (null == c) {
				break;
			}

			// user card value
			{
				final RCardValue cValue = inValueBuffer.GetValue(c.Score());
				c.SetUserValue(cValue._mValue, inValueBuffer.GetCardCount(c.Score()));
			}

			final int score = c.GetCardGetScore();

			// n restarts for every table card, so c gains the matching card's value plus its own
			// value once per match. Example: two matching table cards of value 10 and c of value 5
			// add 10+5+10+5 = 30.
			for (int k = 0; k < tn; k++) {
				int n = 0;
				final RCard t = inTableCard.GetAt(k);

				if (score == t.Score()) {
					n++;

					c.AddAIScore(t.CardValue());
				}
				if (n > 0) {
					c.AddAIScore(c.CardValue());
				}
			}
		}

		// double 0
		for (int i = 0; i < cn; i++) {
			final RCard c = _mCard.GetAt(i);
			if (null == c) {
				break;
			}

			if (!c.IsDoubleZeroCard()) {
				continue;
			}

			// Starting k at i+1 checks each pair once; both cards gain 25 per matching partner, so
			// a card matching two others gains 50.
			for (int k = i + 1; k < cn; k++) {
				final RCard t = _mCard.GetAt(k);
				if (null == t) {
					break;
				}
				if (!c.CheckDoubleZeroCard(t)) {
					continue;
				}

				c.AddAIScore(25);
				t.AddAIScore(25);
			}
		}

		// Runs after the earlier weights so its additions stack on them, before the clamp below.
		mAICard5(inTableCard, inValueBuffer);

		for (int i = 0; i < cn; i++) {
			final RCard c = _mCard.GetAt(i);
			if (null == c) {
				break;
			}

			final int score = c.GetCardGetScore();

			// A positive score collapses to 1 when the value buffer counts at most one card of
			// this score, or when a value-5 card's score is exactly 5.
			if (c.GetAIScore() > 0) {
				if (1 >= inValueBuffer.GetCardCount(score)) {
					c.InitAIScore();
					c.AddAIScore(1);
				}

				if ((5 == c.Value()) && (5 == c.GetAIScore())) {
					c.InitAIScore();
					c.AddAIScore(1);
				}
			} else {
				// Unscored cards whose score the value buffer counts at most once get a zero user
				// value when the hand holds exactly 2 of that score (for Is2Count scores) or
				// exactly 1 (otherwise).
				final int count = _mCard.GetCardCount(score);

				if (1 >= inValueBuffer.GetCardCount(score)) {
					if (RCard.Is2Count(score)) {
						if (2 == count) {
							c.SetUserValue(0, 0);
						}
					} else {
						if (1 == count) {
							c.SetUserValue(0, 0);
						}
					}
				}
			}
		}

		// Sorting happens on _mAICard, so the order of _mCard that is drawn and hit-tested stays
		// unchanged.
		_mAICard.Copy(_mCard);
		_mAICard.SortAIOutCard();
	}

	public RCardBuffer GetAICard() {
		return _mAICard;
	}

	boolean IsCard(RCard inCard) {
		return _mCard.IsCard(inCard);
	}

	boolean IsOutNo5() {
		return !_mCard.Check5(false);
	}

	/**
	 * With isValue, true only when the hand holds exactly two value fives; otherwise true with at
	 * least one. Example: one value five gives false for true and true for false.
	 */
	public boolean IsOut5(boolean isValue) {
		boolean ret = true;

		final int v5 = _mCard.Get5Count(true);

		if (isValue) {
			if (2 != v5) {
				ret = false;
			}
		} else {
			if (v5 < 1) {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * The double-five flag is set only when both cards are red fives and is cleared only by Reset.
	 */
	public void AddGetCard(RCard inC0, RCard inC1) {
		inC0.MarkUserGet();
		inC1.MarkUserGet();

		_mGet.Add(inC0);
		_mGet.Add(inC1);

		if (inC0.IsRed5() && inC1.IsRed5()) {
			_mIsDouble5 = true;
		}

		RunScore();
	}

	public void RunScore() {
		_mScore = _mGet.Value();
	}

	public void AddGetCard(RCardBuffer inCardBuffer) {
		final int n = inCardBuffer.GetCardCount();
		// Consumes the buffer in consecutive pairs (0,1), (2,3), and so on.
		for (int i = 0; i < n; i += 2) {
			RCard c0 = inCardBuffer.GetAt(i + 0);
			RCard c1 = inCardBuffer.GetAt(i + 1);

			AddGetCard(c0, c1);
		}

		// With three or more cards, a red five in the first slot also sets the double-five flag,
		// even if no pair of red fives was added.
		if (n >= 3) {
			if (inCardBuffer.GetAt(0).IsRed5()) {
				_mIsDouble5 = true;
			}
		}

		RunScore();
	}

	public void MarkBlack8() {
		_mIsBlack8 = true;
	}

	public void OutCard(RCard inCard) {
		_mCard.RemoveAt(inCard);
		// Repacks the hand so the null-terminated loops still reach every remaining card.
		_mCard.SortNull();
	}

	public RCard GetCard(int inIndex) {
		return _mCard.GetAt(inIndex);
	}

	public RCardBuffer GetHaveCard() {
		return _mCard;
	}

	public RCardBuffer GetGetCard() {
		return _mGet;
	}

	public void SortHaveCard() {
		_mCard.SortScore();
	}

	public int GetScore() {
		return _mScore;
	}

	public String GetDebugStr() {
		String ret = "";

		final int n = _mAICard.GetCardCount();

		ret += String.format("%d:", GetScore());
		for (int i = 0; i < n; i++) {
			final RCard c = _mAICard.GetAt(i);

			if (null == c) {
				continue;
			}

			ret += c.GetCardStr() + ",";
		}

		return ret;
	}

	public int GetTableIndex() {
		return _mTableIndex;
	}

	public int GetRoundIndex() {
		return _mRoundIndex;
	}

	public boolean IsBlack8() {
		return _mIsBlack8;
	}

	public boolean IsDouble5() {
		return _mIsDouble5;
	}

	public void SetZeroScore(int inZeroScore) {
		_mZeroScore = inZeroScore;
	}

	public int GetZeroScore() {
		return _mZeroScore;
	}

	public void SetDouble5Score(int inDouble5Score) {
		_mDouble5Score = inDouble5Score;
	}

	public int GetDouble5Score() {
		return _mDouble5Score;
	}

	public void SetBlack8Score(int inBlack8Score) {
		_mBlack8Score = inBlack8Score;
	}

	public int GetBlack8Score() {
		return _mBlack8Score;
	}

	public void ResetWinLostScore() {
		_mWinLostScore = 0;

		// Double0,Double8,Double5
		if (0 != _mZeroScore) {
			_mWinLostScore = _mZeroScore;
		} else {
			// A nonzero zero score replaces the sum entirely. Example: score 30, black-eight 10,
			// double-five 0 gives 40.
			_mWinLostScore = _mScore + _mBlack8Score + _mDouble5Score;
		}
	}

	public int GetWinLostScore() {
		return _mWinLostScore;
	}

	/**
	 * ret is never changed, so each early return yields true. That happens when shown, held and
	 * last-card copies of any held score reach 4, when the last card is a red five and a value
	 * five is shown, or when every held card is black. Example: holding two 7s with two 7s shown
	 * gives 2+2 = 4, so the result is true.
	 */
	public boolean IsTieGame(RCardBuffer inShowCard, RCard inLastCard) {
		boolean ret = true;

		int color = 0;

		final int myCount = _mCard.GetCardCount();

		// 追加チェック
		final int tableScore;
		{
			if (null != inLastCard) {
				tableScore = inLastCard.Score();
			} else {
				tableScore = -1;
			}
		}

		for (int i = 0; i < myCount; i++) {
			final RCard myCard = _mCard.GetAt(i);
			final int score = myCard.Score();

			final int o = inShowCard.GetCardCount(score);
			final int m = _mCard.GetCardCount(score);

			if (o + m + (score == tableScore ? 1 : 0) >= 4) {
				return ret;
			}

			if (myCard.IsBlack()) {
				color++;
			}
		}

		if ((null != inLastCard) && inLastCard.IsRed5()) {
			if (inShowCard.Get5Count(true) > 0) {
				return ret;
			}
		}

		if (color == myCount) {
			return ret;
		}

		return false;
	}

	public int GetACRateIndex() {
		final int r[] = RConfig.RATE_SCORE;
		int ret = 0;

		// Only a positive zero score selects ZERO_RATE_INDEX. Otherwise the first threshold above
		// the win/lost score sets the index, and the index stays 0 if none is above it.
		if (_mZeroScore > 0) {
			ret = RConfig.ZERO_RATE_INDEX;
		} else {
			for (int i = 0; i < r.length; i++) {
				if (_mWinLostScore < r[i]) {
					ret = i;
					break;
				}
			}
		}

		return ret;
	}

}
