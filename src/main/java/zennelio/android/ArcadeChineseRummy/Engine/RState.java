/*
 * Integer state codes for a game flow, grouped into start, tie-game, run and game-over blocks,
 * each with a block code and its sub-step codes, plus a few codes outside the blocks. Every value
 * is distinct except BEGIN_STATE.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

class RState
{
	// start
	public static final int START				= 20	;
	public static final int START_INIT			= 22	;
	public static final int START_SORT			= 24	;
	public static final int START_CUT_TO_USER	= 26	;
	public static final int START_CUT_TO_TABLE	= 28	;
	// tiegame
	public static final int TIEGAME				= 30	;
	public static final int TIEGAME_CHECK_TABLE = 32	;
	public static final int TIEGAME_CHECK_USER	= 34	;
	public static final int TIEGAME_SEL			= 36	;
	public static final int DOUBLE_SEL			= 37	;
	public static final int TIEGAME_RUN			= 39	;
	// run
	public static final int RUN					= 40	;
	public static final int RUN_SEL_CARD		= 42	;
	public static final int RUN_AI_SEL			= 44	;
	public static final int RUN_RUN_CARD		= 46	;
	// game over
	public static final int GAMEOVER			= 80	;
	public static final int GAMEOVER_START		= 82	;
	public static final int GAMEOVER_TITLE		= 84	;
	public static final int GAMEOVER_TO_USER	= 86	;
	// post start
	public static final int BET_RUN				= 5		;
	/**
	 * This is an alias, not a separate code, so BEGIN_STATE always equals BET_RUN (5) and follows
	 * any change to it.
	 */
	public static final int BEGIN_STATE			= BET_RUN	;
		
	public static final int AC_START_RUN		= 12	;
	public static final int AC_START			= 10	;
	
}
