/*
 * Keeps the player's coin balance, current bet, win score, password-derived user id and game mode,
 * storing them in the "TABLE" SharedPreferences under numbered KEY and WIN keys. Coins move into
 * the bet through SubNoteCoin, a round begins with IsStart or GameStart, GameDouble raises the
 * bet, and ACGameEnd pays the bet times the rate. Most changes to coins or login state are saved
 * at once.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RPKTable {

	private static final String WIN = "WIN";
	private static final int AC_NOTE_MAX = 100;

	private static final String KEY = "TABLE";
	private static final String DOUBLE = "DOU";

	// Member Data
	private String	_mPass = "";
	private int	_mUserId = 0;
	private int _mGameId = 0;
	
	private boolean	_mNoCheckPass = false;
	
	/**
	 * Stored under slot 0 (key "TABLE0") by mSaveScore.
	 */
	private int	_mCoin = 0;

	private int	_mNote = 0;
	/**
	 * The last started bet, reused when SubNoteCoin gets zero or less; starts at 10.
	 */
	private int	_mExitNote = 10;
	private int	_mCoinMax = 0;
	private int _mGameMode = 0;

	private int	_mWinScore = 0;
	private String	_mOpenScoreTime = "";

	private int		_mDoubleRateIndex = 0;

	/**
	 * A one-shot flag, set only when the game mode really changes.
	 */
	private boolean _mIsLoadingBack = false;

	// Interface Point
	private final RUI			_mUI;

	// Public Member
	public RPKTable(RUI inUI){
		_mUI = inUI;

		ResetDoubleRateIndex();

		// Load File
		Load();
		LoadNoteDefault();
	}


	public int GetCoinMax(){
		return _mCoinMax;
	}

	public void SetCoinMax(int inCoinMax){
		_mCoinMax = inCoinMax;
	}

	/**
	 * A cap of 0 means no limit, so the check is then false.
	 */
	public boolean CheckCoin(){
		return (_mCoinMax != 0 && (_mCoin >= _mCoinMax));
	}

	public int GetGameMode(){
		return _mGameMode;
	}

	public boolean IsHighMode(){
		return _mGameMode == 0;
	}

	public void SetGameMode(int inGameMode){
		if (_mGameMode != inGameMode){
			_mIsLoadingBack = true;
		}
		_mGameMode = inGameMode;
	}

	/**
	 * Returns the flag and clears it, so a second call gives false until the mode changes again.
	 */
	public boolean IsLoadingBack(){
		boolean ret = _mIsLoadingBack;
		_mIsLoadingBack = false;

		return ret;
	}


	/**
	 * WIN0 holds the mode and WIN1 the coin cap; LoadNoteDefault must read them in the same order.
	 */
	public void SaveNoteDefault(){
		SharedPreferences s  = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();

		int i = 0;
		editor.putInt(WIN + i++, _mGameMode);
		editor.putInt(WIN + i++, _mCoinMax);

		editor.commit();
	}

	public void LoadNoteDefault(){
		SharedPreferences s  = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);

		int i = 0;

		_mGameMode = s.getInt(WIN + i++, _mGameMode);
		_mCoinMax = s.getInt(WIN + i++, _mCoinMax);
	}

	public void Init(){	
		Save();
	}

	public void LoginCheckPass(){
		_mNoCheckPass = false;
		CloseScore();
	}

	private static final int TABLE_INDEX = 0;

	/**
	 * Writes slots 1 to 5 (time, password, game id, user id, no-check flag) and slot 0 through
	 * mSaveScore in one commit; Load reads slots 0 to 5 in the same order, so reordering breaks
	 * stored data.
	 */
	public void Save(){
		// slot TABLE_INDEX holds the coin and is written by mSaveScore
		int i = TABLE_INDEX + 1;

		SharedPreferences s  = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();

		editor.putString(KEY + i++, _mOpenScoreTime);
		editor.putString(KEY + i++, _mPass);
		editor.putInt(KEY + i++, _mGameId);
		editor.putInt(KEY + i++, _mUserId);

		editor.putBoolean(KEY + i++, _mNoCheckPass);

		mSaveScore(editor);

		editor.commit();
	}

	public void Load(){
		int i = TABLE_INDEX;

		SharedPreferences s  = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);

		_mCoin = s.getInt(KEY + (i++), _mCoin);
		_mOpenScoreTime = s.getString(KEY + i++, _mOpenScoreTime);
		_mPass = s.getString(KEY + i++, _mPass);
		_mGameId = s.getInt(KEY + i++, _mGameId);
		_mUserId = s.getInt(KEY + i++, _mUserId);

		_mNoCheckPass = s.getBoolean(KEY + i++, _mNoCheckPass);
	}


	private void mSaveScore(SharedPreferences.Editor editor){
		int i = TABLE_INDEX;

		editor.putInt(KEY + i++, _mCoin);
	}

	public void SaveScore(){
		SharedPreferences s  = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();

		mSaveScore(editor);

		editor.commit();
	}

	public void NoCheckPass(){
		_mNoCheckPass = true;
		Save();
	}

	public boolean IsCheckPass(){
		return !_mNoCheckPass;
	}
	
	/**
	 * An empty string logs out. Otherwise the id comes from the first six characters of an MD5
	 * over the password plus a JMMTime string, converted by PassToInt and reduced modulo 10000.
	 * Both paths clear coins and win score.
	 */
	public void SetPass(String inStr){
		_mPass = inStr;
		_mUserId = 0;
		
		if (_mPass.length() == 0){ // Logout
			CloseScore();
		}else {
			String str = JMMMd5.Md5(_mPass + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd"));
			
			int n = Math.min(str.length(), 6);
			
			str = str.substring(0, n);
			_mUserId = JMM.PassToInt(str.toUpperCase());
			_mUserId %= 10000;
			
			CloseScore();
		}
	}
	
	public int GetUserId(){
		return _mUserId;
	}

	public boolean IsPass(){
		return (_mPass.length() != 0);
	}

	public boolean CheckPass(String inStr){
		return inStr.equals(_mPass);
	}

	public int GetWinScore(){
		return _mWinScore;
	}
	
	public void SetWinScore(int inWinScore){
		_mWinScore = inWinScore;
	}
	

	public void CloseScore(){
		_mCoin = 0;
		_mWinScore = 0;
		Save();
	}

	public int GetNote(){
		return _mNote;
	}

	public int GetCoin(){
		return _mCoin;
	}

	/**
	 * Adds the coins, stamps the time as HHmm, and saves.
	 */
	public void OpenCoin(int inCoin){
		_mCoin += inCoin;
		_mOpenScoreTime = JMMTime.TIME("HHmm");
		Save();
	}

	public String GetOpenCoinTime(){
		return IsPass() ? _mOpenScoreTime : "";
	}

	public boolean IsAddNote(int inNote){
		return (inNote <= AC_NOTE_MAX);
	}

	public void InitNote(){
		_mNote = 0;
		_mWinScore = 0;
	}

	/**
	 * Returns null on success or a message otherwise. An amount of zero or less retries with
	 * _mExitNote, so after a bet of 10 another 10 are moved. The limit is checked before adding,
	 * so 95 plus 10 gives 105. Each successful bet redraws the double-rate index.
	 */
	public String SubNoteCoin(int inNoteCoin){
		if (inNoteCoin <= 0){
			if (_mExitNote > 0){
				return SubNoteCoin(_mExitNote);
			} else {
				return "未設定押注數";
			}
		}

		if (_mNote >= AC_NOTE_MAX){
			return "己達最大押注";
		}		
		
		if (_mCoin >= inNoteCoin){
			_mNote += inNoteCoin;
			_mCoin -= inNoteCoin;

			ResetDoubleRateIndex();

			return null;
		}

		return "點數不足\r\n請開分";
	}

	/**
	 * Remembers the started bet for the next SubNoteCoin(0).
	 */
	public boolean IsStart(){
		if (_mNote <= 0){
			return false;
		}

		_mExitNote = _mNote;

		return true;
	}


	/**
	 * With a bet of 10 and rate 3, 30 is won, added to coins and saved; a rate of zero or less
	 * leaves coins unchanged.
	 */
	public void ACGameEnd(int inRate){
		if (inRate > 0){
			_mWinScore = _mNote * inRate;
			_mCoin += _mWinScore;

			SaveScore();
		} else {
			_mWinScore = 0;
		}
	}

	public boolean GameStart(){
		if (_mNote <= 0){
			return false;
		}

		_mWinScore = 0;
		SaveScore();

		return true;
	}

	/**
	 * Moves the bet amount again from coins, so 50 coins and a bet of 10 become 40 and 20; it
	 * returns null on success.
	 */
	public String GameDouble(){
		int bet = _mNote;
		if (bet <= 0){
			return "沒有押注(No Bet)";
		} 

		if (bet > _mCoin){
			return "Coin 不足";
		} else {
			_mCoin -= bet;
			_mNote += bet;

			SaveScore();
		}

		return null;
	}

	public void ResetDoubleRateIndex(){
		_mDoubleRateIndex = JMM.rand(RConfig.RATE_SCORE.length) + 1;
	}

	public int GetDoubleRateIndex(){
		return _mDoubleRateIndex;
	}
}
