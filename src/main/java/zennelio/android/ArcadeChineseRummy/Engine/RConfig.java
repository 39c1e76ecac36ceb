/*
 * Holds shared settings: debug and ad switches, the game modes tested by IsAC, the layout size,
 * parallel arrays of opening score choices, a rotation angle per seat and the rate tables.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

public final class RConfig
{
	public static final boolean	DEBUG			= false;				// LOG模式
	public static final boolean ADMOB			= true;					// Admob廣告

	public static final int 	MODE_HOME		= 0;
	public static final int 	MODE_AC			= 1;

	public static final String [] WORK			= null;					// 觀賞的
	public static final int		ISHOW_COUNT		= 5;					// 初始化秀牌數量

	public static final String	VERSION			= "1.26";
	static final int			HEIGHT			= 1280;
	static final int			WIDTH			= 800;
	
	
	/**
	 * The three opening arrays are read at the same position: text, base and score for one choice.
	 */
	static final String[]		_mOpenScoreText			= new String[] { "100 點", "500 點", "1000 點" };
	static final int[]			_mOpenScoreBase			= new int[] { 100, 500, 1000 };
	static final int[]			_mOpenScoreScore		= new int[] { 100, 500, 1000 };
	

	static final float[]		USER_ANGLE	= new float[] { 0.0f, -90.0f, -180.0f, -270.0f };
	static final public String	MATH_CHAR	= "0123456789+-";
	public static final int[]	RATE_SCORE 	= new int[] { 90, 100, 115, 130, 150, 170, 190, 210, 99999 };
	public static final int[]	RATE_RATE 	= new int[] { 0, 2, 3, 5, 8, 12, 16, 24, 32, 50 };
	/**
	 * Equals 9, the last index of RATE_RATE, which holds one more entry than RATE_SCORE.
	 */
	static final public int 	ZERO_RATE_INDEX = RATE_SCORE.length;

	public static boolean IsAC( int inGameMode )
	{
		return inGameMode == MODE_AC;
	}
}
