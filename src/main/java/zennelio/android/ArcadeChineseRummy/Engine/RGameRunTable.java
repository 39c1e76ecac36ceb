/*
 * Runs one four-player round of the card game: _mUserBuffer holds the players by fixed seat, and
 * _mUser holds the same objects in turn order, which NextGame or ChangeBeginUser reorder. Start
 * deals every hand from the RTableCard, and mInitAI gives each player its candidate cards. A turn
 * checks or picks a card with IsOutCard or AIRun, plays it with OutCard, handles the flipped pile
 * card with GetBaseCard, and moves on with NextUser. GameEnd then settles the zero-score, double-5
 * and black-8 bonuses over the turn order.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

class RGameRunTable {

	private static final int BEGIN_USER = 0;
	public static final int USER_NUM = 4;
	public static final int LAST_USER = USER_NUM - 1;
	public static final int CARD_NUM = 52;

	// Member Data
	private RUser[]			_mUserBuffer = new RUser[USER_NUM];
	/**
	 * Turn order: index 0 starts and LAST_USER plays last; the entries are the _mUserBuffer
	 * objects, not copies.
	 */
	private RUser[]			_mUser = new RUser[USER_NUM];
	private final RTableCard	_mCard = new RTableCard();
	/**
	 * Index into _mUser of the player whose turn it is, kept in 0..LAST_USER.
	 */
	private int				_mRunPos = 0;
	private int				_mBeginPos = BEGIN_USER;
	/**
	 * Shared scratch buffer used by Start, mInitAI and mTableScoreCard; each of them overwrites
	 * it, so its contents do not last past the next such call.
	 */
	private final RCardBuffer	_mCardType = new RCardBuffer(CARD_NUM);

	// Public
	public RGameRunTable(){
		int i;

		// At first, turn order equals seat order.
		for (i=0; i<USER_NUM; i++){
			_mUserBuffer[i] = new RUser(i);
			_mUser[i] = _mUserBuffer[i];
		}		
			
		// Seat 0 is the one GetThis returns.
		_mUserBuffer[0].SetThisPos(0);
		// Called last because Start deals through _mUser, which must already be filled.
		Start();
	}

	public int GetRunPos(){
		return _mRunPos;
	}

	public RUser GetBaseUser(final int inIndex){
		return _mUserBuffer[inIndex];
	}

	public RUser GetUser(final int inIndex){
		return _mUser[inIndex];
	}

	public RUser GetLastUser(){
		return _mUser[LAST_USER];
	}

	public void Start(){
		RCardBuffer cardBuffer = _mCardType;
		
		_mCard.Start();
		
		for (int i=0; i<USER_NUM; i++){
			// The shared buffer is cleared before each deal, or one player's cards would carry
			// into the next hand.
			cardBuffer.Reset();
			_mCard.GetCardBase(cardBuffer, RUser.CARD_NUM);
			// Reset takes the turn position, so after a rotation the positions follow the new
			// order.
			_mUser[i].Reset(i);
			_mUser[i].SetCard(cardBuffer);
		}
		
		mInitAI();

		_mRunPos = 0;
	}

	/**
	 * Refreshes the table's value buffer and copies the table cards into scratch, then lets every
	 * player rebuild its candidate cards from them; it runs after each deal and after each turn.
	 */
	public void mInitAI(){
		final RCardBuffer cardBuffer = _mCardType;

		_mCard.UpdateValueBuffer();
		final RCardValueBuffer valueBuffer = _mCard.GetValueBuffer();
		_mCard.GetTableCard(cardBuffer);

		for (int i=0; i<USER_NUM; i++){
			_mUser[i].SetOutCard(cardBuffer, valueBuffer);
		}
	}

	public void SortHaveCard(){
		int i;
		for (i=0; i<USER_NUM; i++){
			_mUser[i].SortHaveCard();
		}
	}

	/**
	 * Sorts the current player's hand before moving on, then wraps from LAST_USER back to 0 (3
	 * becomes 0); it returns whether the table reports the round as over.
	 */
	public boolean NextUser(){
		GetNowUser().SortHaveCard();
		_mRunPos++;
		if (_mRunPos >= USER_NUM){
			_mRunPos = 0;
		}

		mInitAI();

		return _mCard.IsEnd();
	}

	/**
	 * Rotates the turn order left by one, [A,B,C,D] to [B,C,D,A], then deals a new round.
	 */
	public void NextGame(){
		RUser u = _mUser[0];

		int i;
		for (i=1; i<USER_NUM; i++){
			_mUser[i-1] = _mUser[i];
		}
		_mUser[LAST_USER] = u;

		Start();
	}

	/**
	 * The card must be in the current hand; after that the first matching rule allows it: last
	 * game, IsGet5, a non-5 card when the table has no 5 by Get5Count(true) or the hand has none
	 * by Get5Count(false) and IsOutNo5 holds, or a 5 when the table or player allows it for its
	 * IsValue.
	 */
	public boolean IsOutCard(final RCard inCard){
		RUser user = _mUser[_mRunPos];
		
		if (user.IsCard(inCard)){
			/*  N RUN  */
			if (_mCard.IsLastGame()){
				return true;
			}

			/*  05 RUN */		
			if (_mCard.IsGet5()){
				return true;
			}

			if (5 != inCard.Score()){
				/*  Table && Have Have Card */
				if ( (_mCard.GetTableCard().Get5Count(true) <= 0) || 
					(user.GetHaveCard().Get5Count(false) <= 0)){

					if (user.IsOutNo5()){
						return true;
					}
				}
			} else {
				boolean isValue = inCard.IsValue();
				if ( _mCard.IsOut5(isValue) || user.IsOut5(isValue)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A single candidate is returned without an IsOutCard check; otherwise the first legal
	 * candidate is returned, and null when none is legal or the list is empty.
	 */
	public RCard AIRun(){
		RUser user = _mUser[_mRunPos];

		final RCardBuffer aicard = user.GetAICard();
		int n = aicard.GetCardCount();

		RCard card;

		//only one
		if (n != 1){
			for (int i=0; i<n; i++){
				card = aicard.GetAt(i);
				if (IsOutCard(card) == true){
					return card;
				}
			}

			return null;
		}

		card = aicard.GetAt(0);
		return card;
	}

	/**
	 * Only scores for which Is2Count holds can trigger this; when the table yields cards, the
	 * first two in scratch go to the current player.
	 */
	public void mTableScoreCard(int inScore){
		if (RCard.Is2Count(inScore) == false){
			return;
		}

		RCardBuffer outBuffer = _mCardType;
		if (_mCard.GetTableScoreCard(outBuffer, inScore)){
			RUser user = _mUser[_mRunPos];

			user.AddGetCard(outBuffer.GetAt(0), outBuffer.GetAt(1));
		}
	}

	/**
	 * Nothing changes when IsOutCard rejects the card; otherwise the card leaves the hand, and a
	 * matching table card is captured together with it before the score-based extra capture is
	 * tried.
	 */
	public boolean OutCard(final RCard inCard){
		// Check
		if (IsOutCard(inCard) == false){
			return false;
		}

		RUser user = _mUser[_mRunPos];
		user.OutCard(inCard);

		RCard getCard;
		getCard = _mCard.CheckTableCard(inCard);
		if (getCard != null){
			user.AddGetCard(inCard, getCard);

			_mCard.UserGetCard(inCard, getCard);
			mTableScoreCard(inCard.Score());
		}

		return true;
	}

	public RCard GetOpenBaseCard(){
		return _mCard.GetPosCard();
	}

	/**
	 * Uses the same capture steps as OutCard, but for the open pile card, so no card leaves a
	 * hand.
	 */
	public void GetBaseCard(){
		RCard openCard = _mCard.GetPosCard();	
		RCard getCard = _mCard.CheckTableCard(openCard);
		if (getCard != null){
			RUser user = _mUser[_mRunPos];
			user.AddGetCard(openCard, getCard);

			_mCard.UserGetCard(openCard, getCard);
			mTableScoreCard(openCard.Score());
		}
	}

	public RTableCard GetTableCard(){
		return _mCard;
	}

	public RUser GetNowUser(){
		return _mUser[_mRunPos];
	}

	public int GetNowIndex(){
		return _mUser[_mRunPos].GetTableIndex();
	}

	/**
	 * Lists the players in seat order, not turn order.
	 */
	public String GetDebugStr(){
		String ret ="";

		for (int i=0; i<USER_NUM; i++){
			ret += _mUserBuffer[i].GetDebugStr();
			ret += "\r\n";
		}

		return ret;
	}

	public int GetLastUserTableId(){
		return _mUser[LAST_USER].GetTableIndex();
	}

	public boolean GetTableOtherCard(RCardBuffer outBuffer, RCard inCard){
		return _mCard.GetTableOtherCard(outBuffer, inCard);
	}

	public RCard GetLastCard(){
		return _mCard.GetLastCard();
	}

	public boolean IsLastCardBlack8(){
		final RCard c = _mCard.GetLastCard();
		return c.IsBlack8();
	}

	/**
	 * Only the last player in turn order is marked, matching GetBlack8User, which checks only that
	 * player.
	 */
	public void MarkBlack8(){
		_mUser[LAST_USER].MarkBlack8();
	}

	public RUser GetBeginUser(){
		return _mUser[0];
	}

	public int GetUserIndex(int inIndex){
		return _mUser[inIndex].GetTableIndex();
	}

	public boolean IsNowThis(){
		return GetNowUser().IsThis();
	}

	public boolean IsGameOver(){
		return _mCard.IsEnd();
	}

	public RUser GetThis(){
		return _mUserBuffer[0];
	}

	/**
	 * Returns the first zero-score player in turn order, or null.
	 */
	public RUser GetZeroScoreUser(){
		int i;
		for (i=0; i<USER_NUM; i++){
			if (_mUser[i].GetScore() == 0){
				return _mUser[i];
			}
		}

		return null;
	}

	public RUser GetDouble5User(){
		int i;
		for (i=0; i<USER_NUM; i++){
			if (_mUser[i].IsDouble5()){
				return _mUser[i];
			}
		}

		return null;
	}

	public RUser GetBlack8User(){
		return _mUser[LAST_USER].IsBlack8() ? _mUser[LAST_USER] : null;
	}

	/**
	 * Returns 0 when the user is not found, the same value as the first position.
	 */
	public int GetRunUserPos(RUser inUser){
		for (int i=0; i<USER_NUM; i++){
			if (inUser == _mUser[i]){
				return i;
			}
		}

		return 0;
	}

	public void RunScore(){
		int i;
		for (i=0; i<USER_NUM; i++){
			_mUser[i].RunScore();
		}
	}

	/**
	 * The three special players are found before RunScore changes scores. Zero score pays +210
	 * against -70 for each other player, so 210 - 3*70 = 0. Otherwise double-5 and black-8 each
	 * pay +60 against -20 each, which also sums to 0, and both can apply in one round.
	 */
	public void GameEnd(){
		int i;
		RUser zeroUser = GetZeroScoreUser();
		RUser d5User = GetDouble5User();
		RUser b8User = GetBlack8User();

		// Add Score to User Buffer
		RunScore();

		if (zeroUser != null){
			for (i=0; i<USER_NUM; i++){
				if (_mUser[i] == zeroUser){
					_mUser[i].SetZeroScore(210);
				} else {
					_mUser[i].SetZeroScore(-70);
				}
			}
		} else {
			if (d5User != null){
				for (i=0; i<USER_NUM; i++){
					if (_mUser[i] == d5User){
						_mUser[i].SetDouble5Score(60);
					} else {
						_mUser[i].SetDouble5Score(-20);
					}
				}
			}

			if (b8User != null){
				for (i=0; i<USER_NUM; i++){
					if (_mUser[i] == b8User){
						_mUser[i].SetBlack8Score(60);
					} else {
						_mUser[i].SetBlack8Score(-20);
					}
				}
			}
		}

		// Add Score To USER
		for (i=0; i<USER_NUM; i++){
			_mUser[i].ResetWinLostScore();
		}
	}

	/**
	 * A tie when at least four table cards share the first table card's score, or when the table
	 * holds two or more 5s.
	 */
	public boolean IsTableTieGame(){
		RCardBuffer showCard = _mCard.GetTableCard();

		return (4 <= showCard.GetCardCount(showCard.GetAt(0).Score())) ||
			(2 <= showCard.Get5Count(true)) ;
	}

	public boolean IsUserTieGame(int inRoundPos){
		RCardBuffer showCard = _mCard.GetTableCard();
		RCard card = GetLastCard();
		RUser user = GetUser(inRoundPos);

		// Only the last player is checked against the last card; the others pass null.
		return user.IsTieGame(showCard, inRoundPos != LAST_USER ? null : card);
	}
	
	public int ResetBeginUser(){
		_mBeginPos = JMM.rand(USER_NUM);
		return _mBeginPos;
	}
	
	/**
	 * Rebuilds the turn order starting from _mBeginPos; with 2 it becomes seats [2,3,0,1].
	 */
	public void ChangeBeginUser(){
		for (int i=0; i<USER_NUM; i++){
			int p = (_mBeginPos + i) % USER_NUM;
			_mUser[i] = _mUserBuffer[p];
		}
	}
	
	/**
	 * Looks up this player's rate index in RATE_RATE and doubles it when it equals inDoubleIndex,
	 * so 5 becomes 10.
	 */
	public int GetThisWinRate(int inDoubleIndex){
		int index = GetThis().GetACRateIndex();
		int ret = RConfig.RATE_RATE[index];
		
		if (inDoubleIndex == index){
			ret *= 2;
		}
		
		return ret;
	}

}
