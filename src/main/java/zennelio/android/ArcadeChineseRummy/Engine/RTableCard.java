/*
 * Keeps a 52-card deck for one round. The constructor creates each card once. Start resets and
 * shuffles the cards into _mBase, deals four of them onto the table buffer and refreshes the value
 * buffer. Afterwards, callers draw from _mBase through _mPos, the read position that GetCardBase,
 * GetPosCard, SetCardPos and the end checks all share. They can also query or remove table cards
 * by score. Start must run first, because it is what fills _mBase for every draw.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

class RTableCard
{
	private   final RCard [] _mBuffer = new RCard[NUM];
	private   final RCardBuffer _mBase = new RCardBuffer(NUM);
	private   final RCardValueBuffer _mValue = new RCardValueBuffer();
	private 	  final RCardBuffer _mTableCard = new RCardBuffer(TABLE_NUM);
	
	// current position
	private  	  int _mPos;
	
	private static final boolean DEBUG_CARD = false;
	
	public  static final int LAST_CARD = 51;
	public  static final int LAST_GAME = 48;
	
	public  static final int START_POS             = 28;
	public  static final int TABLE_NUM                = 20;
	public  static final int NUM                = 52;
	public  static final int S_NUM              = 14;
	public  static final int SHOW_NUM                =  4;
	
	public RTableCard()
	{
		// Cards are numbered 1 to 52, so buffer slot i holds the card built from i + 1; the same
		// objects are reused on every Start.
		for (int i = 0; i < NUM; i++) {
			_mBuffer[i] = new RCard(i + 1);
		}
	}
	
	public RCardValueBuffer GetValueBuffer()
	{
		return _mValue;
	}
	
	public RCard GetCard(int inFlower, int inScore)
	{
		return _mBuffer[RCard.GetCardIndex(inFlower, inScore)];
	}
	
	public void Start()
	{
		// The position and both buffers must be cleared before refilling, or the cards from the
		// last round would stay in _mBase and on the table.
		_mPos = 0;
		_mTableCard.Reset();
		_mBase.Reset();
		for (int i = 0; i < NUM; i++) {
			_mBuffer[i].Reset();
			_mBase.Add(_mBuffer[i]);
		}

		_mBase.Rand();
		GetCardBase(_mTableCard, SHOW_NUM);
		
		UpdateValueBuffer();
	}
	
	public void UpdateValueBuffer()
	{
		_mValue.UpdateValue(_mBase);
	}
	
	public void GetCardBase(RCardBuffer outCard, int inCount)
	{
		// Reads inCount cards starting at _mPos, then advances _mPos by the whole count, so that
		// consecutive calls never hand out the same slot twice.
		for (int i = 0; i < inCount; i++) {
			outCard.Add(_mBase.GetAt(_mPos+i));
		}
		_mPos += inCount;
	}
	
	public int GetTableCard(RCardBuffer outCard)
	{
		outCard.Reset();
		outCard.Copy(_mTableCard);
		return outCard.GetCardCount();
	}
	
	// end
	public boolean IsEnd( )
	{
		return _mPos >= NUM ;
	}
	
	public RCard GetPosCard( )
	{
		RCard ret = _mBase.GetAt(_mPos);
		_mPos++;
		return ret;
	}
	
	public RCard CheckTableCard(RCard inCard)
	{
		return _mTableCard.CheckTableCard(inCard, false);
	}
	
	public boolean  GetTableScoreCard(RCardBuffer outBuffer, int inScore)
	{
		boolean ret = true;
		outBuffer.Reset();
		
		int ct = _mTableCard.GetCardFromScore(outBuffer, inScore);
		
		// A score matching fewer than two table cards counts as a miss and leaves the table
		// unchanged. For two or more matches, each matched card is removed from the table and
		// remains in outBuffer.
		if (ct <= 1) {
			ret = false;
		} else {
			for (int i = 0; i < ct; i++) {
				_mTableCard.RemoveAt(outBuffer.GetAt(i));
			}
		}
		return ret;
	}
	
	public boolean IsGet5( )
	{
		boolean ret = false;
		// Sums the CardValue of buffer slots 17 and 30, which are the cards built with numbers 18
		// and 31.
		if (_mBuffer[17].CardValue() + _mBuffer[30].CardValue() <= 5) {
			ret =  true;
		}
		return ret;
	}
	
	public boolean IsOut5( boolean isValue)
	{
		boolean ret = true;
		
		// ret stays true unless the round is neither past the last-game position nor passing
		// IsGet5. Even then, it turns false only when fewer than three such table cards are
		// counted and either isValue is set with a count of zero, or isValue is clear and only the
		// false-flag count is non-zero. For example, with isValue false, isCt 0 and ct 2, the
		// result is false.
		if (!  IsLastGame()  && ! IsGet5()  ) {
						
			int ct = _mTableCard.Get5Count(false);
			int isCt = _mTableCard.Get5Count(true);
			
			int allCt = isCt + ct;
			
			if (allCt >= 3) {
				ret = true;
			} else {
				
				if (isValue  && allCt > 0) {
					ret = true;
				} else if (isValue || (isCt <= 0 && ct != 0)) {
					ret = false;
				}
			}
		}
		return ret;
	}
	
	public int       GetBaseCount()
	{
		// Cards still undrawn; right after Start this is 52 - 4 = 48.
		return NUM - _mPos;
	}
	
	public void UserGetCard(RCard inC0, RCard inC1)
	{
		_mBase.UserGet(inC0);
		_mBase.UserGet(inC1);
	}
	
	public boolean IsLastGame()
	{
		return _mPos >= LAST_GAME ;
	}
	
	public boolean IsLastCard()
	{
		return _mPos == LAST_CARD ;
	}
	
	public RCardBuffer GetTableCard()
	{
		return _mTableCard;
	}
	
	public void SetCardPos(int inCardPos)
	{
		_mPos =inCardPos;
	}
	
	public boolean GetTableOtherCard(RCardBuffer refBuffer, RCard inCard)
	{
		boolean ret = false;
		
		// Only at position 28 does this scan scores 1 to 13 for the first score that has all four
		// cards on the table. It returns at the first such score, and it yields true only when
		// Is2Count accepts that score.
		if (START_POS == _mPos ) {
			for (int i = 1; i <= S_NUM-1; i++) {
				if (4 == _mTableCard.GetCardCount(i)) {
					if (RCard.Is2Count(i)) {
						_mTableCard.GetCardFromScore(refBuffer, i);
						ret = true;
					}
					return ret;
				}
			}
		}
		
		// Otherwise it looks at the given card's score: if Is2Count accepts it and more than two
		// table cards share that score, those cards are added to refBuffer.
		if (inCard != null &&   RCard.Is2Count( inCard.Score()  )) {
			int is = inCard.Score();
			if (_mTableCard.GetCardCount(is) > 2) {
				ret = true;
				_mTableCard.GetCardFromScore(refBuffer, is);
			}
		}
		return ret;
	}
	public RCard GetLastCard()
	{
		return _mBase.GetLastCard();
	}
	
}
