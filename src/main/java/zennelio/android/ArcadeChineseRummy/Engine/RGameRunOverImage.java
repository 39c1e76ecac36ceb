/*
 * Plays the arcade game-over tally as a timed sequence. Render adds each frame's elapsed time to
 * _mTime. In arcade mode, mRenderAC shows one more step for each whole second: background, total
 * score, the zero-score, black-8 and double-5 bonus notices, then rate, note and win, returning
 * true once the last step is on screen. Outside arcade mode, Render returns true at once. Reset
 * must be called before replaying, since the timer, bonus totals and sound state otherwise carry
 * over, and SetACData supplies the three figures shown at the end.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunOverImage {
	/**
	 * Character set passed to RenderMath, including the signs used by bonus amounts.
	 */
	private static final String MATH_CHAR = "0123456789+-";
	
	private final JOpenGLImageBig _miBack = new JOpenGLImageBig();
	private final JOpenGLImageArray _miMath = new JOpenGLImageArray();
	private final RUI _mUI;
	private final JOpenGLDevice _mD3D;
	private final RGameRunTable _mTable;
	private int _mGameMode = 0;
	/**
	 * These arrays are filled only by LoadImage in arcade mode and stay null otherwise.
	 */
	private JOpenGLImage[] _miACPos;
	private JOpenGLImage[] _miACText;
	private JOpenGLImage[] _miACUser;
	private int _mAddScoreD5 = 0;
	private int _mAddScoreB8 = 0;
	private int _mAddScoreZero = 0;
	private int _mTime = 0;
	/**
	 * Last sequence step whose sound has played; it is 0 after Reset.
	 */
	private int _mWave;
	private int _mACRate = 0;
	private int _mACWin = 0;
	private int _mACNote = 0;
	
	public RGameRunOverImage(RUI inUI, JOpenGLDevice inD3D, RGameRunTable inTable) {
		_mUI = inUI;
		_mD3D = inD3D;
		_mTable = inTable;
		Reset();
	}
	
	public void Reset() {
		_mWave = 0;
		_mAddScoreD5 = 0;
		_mAddScoreB8 = 0;
		_mAddScoreZero = 0;
		_mTime = 0;
		_mACNote = 0;
		_mACWin = 0;
		_mACRate = 0;
	}
	
	public void SetACData(int inACNote, int inACRate, int inACWin) {
		_mACNote = inACNote;
		_mACWin = inACWin;
		_mACRate = inACRate;
	}
	
	public void ResetWinScore() {
		_mACWin = 0;
	}
	
	public int GetACRate() {
		return _mACRate;
	}
	
	private boolean mIsAC() {
		return RConfig.IsAC(_mGameMode);
	}
	
	public void LoadImage(int inGameMode, JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
		_mGameMode = inGameMode;
		if(mIsAC()) {
			_miBack.LoadImage16(inBuffer, inCSV, inIFile, String.format("BACK_%d", _mGameMode));
			_miMath.LoadCartoon16(inBuffer, inCSV, inIFile, "MATH");
			_miACPos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile, "AC_POS_%02d", 4);
			_miACText = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile, "AC_TEXT_%02d", 4);
			_miACUser = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile, "AC_USER_POS_%02d", 4);
		}
	}
	
	/**
	 * Highlights the seat of inUser and the notice inTextId, then draws inScore at the first
	 * notice's position with an explicit plus for positive values, such as 12 drawn as +12;
	 * negative values carry their own minus.
	 */
	private void mRenderACText(RUser inUser, int inTextId, int inScore) {
		final int pid = _mTable.GetRunUserPos(inUser);
		_miACUser[pid].Render();
		_miACText[inTextId].Render();
		JOpenGLImage pos = _miACText[0];
		_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), (inScore > 0 ? "+" : "") +inScore);
	}
	
	private void mPlayWave(int inState) {
		if(_mWave == inState) return;
		_mWave = inState;
		_mUI.PlayUserBonus();
	}
	
	/**
	 * Unlike mPlayWave, this only moves forward, so the earlier steps redrawn each frame do not
	 * replay the sound.
	 */
	private void mPlayWaveBN(int inState) {
		if(_mWave >= inState) return;
		_mWave = inState;
		_mUI.PlayBN();
	}
	
	private boolean mRenderAC(int inTime) {
		// Whole seconds elapsed select the step, and every frame redraws all steps up to the
		// current one.
		final int time = _mTime / 1000;
		final RUser user = _mTable.GetThis();
		if(time == 0) return false;
		
		_miBack.Render(0.0F, 0.0F);
		mPlayWaveBN(1);
		if(time <= 1) return false;
		
		JOpenGLImage pos = _miACPos[0];
		// Before second 5 only the black-8 bonus can have been added to the score; from second 5
		// on, a non-zero zero-score bonus replaces the whole sum.
		final int score = _mAddScoreZero != 0 ? _mAddScoreZero : _mAddScoreB8 + _mAddScoreD5 + user.GetScore();
		_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""+score);
		mPlayWaveBN(2);
		if(time <= 2) return false;
		
		if(time <= 4) {
			final RUser zero = _mTable.GetZeroScoreUser();
			final RUser d5 = _mTable.GetDouble5User();
			final RUser b8 = _mTable.GetBlack8User();
			// With a zero-score user, only that notice appears at second 3, and second 4 jumps the
			// timer to 5000 to skip the other bonuses.
			if(zero != null) {
				if(time == 3) {
					mRenderACText(zero, 3, user.GetZeroScore());
					mPlayWave(time);
				}
				else _mTime = 5000;
				return false;
			}
			else if(time == 3) {
				// Setting _mTime skips an empty notice straight to the next second.
				if(b8 == null) _mTime = 4000;
				else {
					mRenderACText(b8, 2, user.GetBlack8Score());
					mPlayWave(time);
				}
				return false;
			}
			else _mAddScoreB8 = user.GetBlack8Score(); 
			
			if(time == 4) {
				if(d5 == null) _mTime = 5000;
				else {
					mRenderACText(d5, 1, user.GetDouble5Score());
					mPlayWave(time);
				}
				return false;
			}
		}
		else if(time <= 5) {
			_mAddScoreZero = user.GetZeroScore();
			_mAddScoreD5 = user.GetDouble5Score();
			_mAddScoreB8 = user.GetBlack8Score();
			return false;
		}
		
		_miMath.RenderMath(_miACPos[1], ""+_mACRate);
		mPlayWaveBN(6);
		if(time <= 6) return false;
		_miMath.RenderMath(_miACPos[2], ""+_mACNote);
		mPlayWaveBN(7);
		if(time <= 7) return false;
		_miMath.RenderMath(_miACPos[3], ""+_mACWin);
		mPlayWaveBN(8);
		// Returns true from second 8 on, once rate, note and win are all shown.
		return true;
	}
	
	public boolean Render(int inTime) {
		_mTime += inTime;
		if(mIsAC()) return mRenderAC(inTime);
		
		return true;
	}
	
}
