package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

class RCard
{
	public static final int		C_NUM					= 52;
	public static final int		F_NUM					= 4;
	public static final int		S_NUM					= 13;
	public static final String	F_NAME					= "桃心方梅";
	public static final String	S_NAME					= " A234567890JQK";
	/**
	 * Indexed by the 1-based card index, so slot 0 is unused. There are 13 ranks per suit. In
	 * suits 0 and 3 only the ace has a value (30 and 40). Suits 1 and 2 score every rank: the ace
	 * 20, two to eight their face value, and nine to king 10 each.
	 */
	public static final int[] 	SCORE = { 0,
						30,0,0,0,0,0,0,0,0,0,0,0,0,
						20,2,3,4,5,6,7,8,10,10,10,10,10,
						20,2,3,4,5,6,7,8,10,10,10,10,10,
						40,0,0,0,0,0,0,0,0,0,0,0,0,
					  };

	private final int	_mScore;
	private final int	_mFlower;
	private final int	_mIndex;
	private final int	_mValue;
	private int			_mUValue;
	private int			_mUAIScore;	// AI 出牌排序用的分數
	private boolean		_mUOut;
	public RCard( int inIndex )
	{
		_mIndex		= inIndex;
		_mScore		= ToScore( inIndex );
		_mFlower	= ToFlower( inIndex );
		_mValue		= SCORE[inIndex];
		Reset();
	}
	public static int ToScore( int inIndex )
	{
		// Card indexes run from 1 to 52. For example, index 14 gives score 1 and flower 1, and
		// index 52 gives score 13 and flower 3.
		return 1 + ( inIndex - 1 ) % S_NUM;
	}
	public static int ToFlower( int inIndex )
	{
		return ( inIndex - 1 ) / S_NUM;
	}
	public static boolean Is2Count( int inScore )
	{
		return 5 == inScore || inScore >= 10;
	}
	public int GetUValue()
	{
		return _mUValue;
	}
	/** 計算卡片價值 */
	public int CardValue()
	{
		return _mUOut ? 0 : _mValue;
	}
	/** 計算卡片價值 */
	public int Value()
	{
		return _mValue;
	}
	/** 是否有價值 */
	public boolean IsValue()
	{
		return _mValue > 0;
	}
	public void Reset()
	{
		_mUOut 		= false;
		_mUValue	= 0;
		_mUAIScore	= 0;
	}
	public void MarkUserGet()
	{
		_mUOut		= true;
	}
	public int Flower()
	{
		return _mFlower;
	}
	public int Score()
	{
		return _mScore;
	}
	public int Index()
	{
		return _mIndex;
	}
	/**
	 * 取得牌的分數
	 */
	public int GetCardGetScore()
	{
		// Ranks below 10 pair with their complement to 10, so a 3 gives 7. Ten to king pair with
		// themselves.
		return ( _mScore < 10 ) ? ( 10 - _mScore ) : _mScore;
	}
	/** 是否已經出過了 */
	public boolean IsOut()
	{
		return _mUOut;
	}
	public void	SetUserValue( int inValue, int inBaseCount )
	{
		if ( inBaseCount > 0 ) {
			// Integer division is used here. For example, inValue 6, inBaseCount 3 and _mValue 5
			// give 8 + 20 = 28.
			_mUValue = ( inValue * 4 ) / inBaseCount + ( _mValue * 4 );
		} else {
			_mUValue = inValue;
		}
	}
	/** 初始化 AI分數 @see RCard#AddAIScore(int) */
	public void	InitAIScore()
	{
		_mUAIScore = 0;
	}
	/** 增加 AI分數、用來排序AI出牌順序 @see RCardBuffer#SortAIOutCard() */
	public void AddAIScore( int inScore )
	{
		_mUAIScore += inScore;
	}
	/** 取得 AI分數 @see RCardBuffer#SortAIOutCard() */
	public int	GetAIScore()
	{
		return _mUAIScore;
	}
	/** 是否是相消牌 ( TRUE=如果是十以上，且沒有價值 ) */
	public boolean	IsDoubleZeroCard()
	{
		return _mScore >= 10 && _mValue <= 0;
	}
	/**
	 * 比較兩張牌、是相消牌 且是同一張 ( TRUE=是，則可以直接摸進組合 )
	 * 
	 * @param inCard	要比較的那張牌
	 */
	public boolean CheckDoubleZeroCard( RCard inCard )
	{
		return Score() == inCard.Score() && IsDoubleZeroCard() && inCard.IsDoubleZeroCard();
	}
	public String GetCardStr()
	{
		// S_NAME starts with a space so that ranks 1 to 13 index it directly.
		return String.format( "%c%c(%d,%d)", F_NAME.charAt( _mFlower ), S_NAME.charAt( _mScore ), _mUValue, _mUAIScore );
	}
	public boolean 	IsRed5()
	{
		return 5 == _mValue;
	}
	public boolean 	IsBlack8()
	{
		return 8 == _mScore && _mValue == 0;
	}
	public boolean 	IsBlack()
	{
		return _mFlower ==3 || _mFlower == 0;
	}
	/** 把 inFlower、inScore 轉換成 index 值(base0) */
	static public int GetCardIndex( int inFlower, int inScore )
	{
		// This returns a 0-based index, while the constructor takes a 1-based one.
		return inFlower * RCard.S_NUM + inScore - 1;
	}
	/** 隨機取得一張牌隨機套用在玩家起始位置上 */
	static public int RandBeginUserCard( int inBeginUser, int inUserCount )
	{
		int	ret;
		int flower 	= JMM.rand( RCard.F_NUM );
		int	score 	= JMM.rand( RCard.S_NUM );
		// This ends only when inBeginUser is between 0 and inUserCount - 1. For example, score 2,
		// 4 users and begin 1 stop at j = 3, and the rank becomes (3 + 2) % 13 + 1 = 6.
		for( int j = 0, i; ; j++ ) {
			i	= ( j + score ) % inUserCount;
			if ( i == inBeginUser ) {
				j	+= score;
				ret	= GetCardIndex( flower, ( j % RCard.S_NUM ) + 1 );
				ret	+= 1;
				if ( RCard.C_NUM < ret ) {
					if ( ret <= 0 ) {
						ret	= inBeginUser + 1;
					} else {
						ret	= 1;
					}
				}
				break;
			}
		}
		return 	ret;
	}
}
