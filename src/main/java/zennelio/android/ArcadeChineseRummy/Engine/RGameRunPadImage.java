/*
 * Draws the in-game pad overlay: the pad background, one score panel per seat, and arcade figures
 * taken from RPKTable. Each of the four MUSER entries is bound at construction to RGameRunTable's
 * base user for that seat, and it reads that user's score and Double5/Black8 flags every frame.
 * Render draws the seat panels only when isShowScore is set and the arcade figures only in arcade
 * mode; LoadImage must run before Render. RenderTie shows the tie notice for the seats whose round
 * index matches.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunPadImage {
	public static final int USER_NUM = 4;
	
	private final MUSER[] _miUser = new MUSER[USER_NUM];
	private final JOpenGLImage _miNoPass = new JOpenGLImage();
	private final JOpenGLImageBig _miPad = new JOpenGLImageBig();
	/**
	 * ICON slots in use: 0 and 1 are the panel backs for the current and other seats, 3 and 4 are
	 * the Double5 and Black8 markers, and 5 is the score text offset.
	 */
	private JOpenGLImage[] _miIcon = new JOpenGLImage[8];
	private final JOpenGLImageArray _miUserScoreMath = new JOpenGLImageArray();
	private final JOpenGLImageArray _miPadMath = new JOpenGLImageArray();
	private JOpenGLImage[] _miPos = null;
	private final JOpenGLImage[] _miTieText = new JOpenGLImage[5];
	
	private final JOpenGLDevice _mD3D;
	private final RGameRunTable _mRunTable;
	private final RPKTable _mACTable;
	private int _mGameMode = 0;
	
	public RGameRunPadImage(JOpenGLDevice inD3D, RGameRunTable inRunTable, RPKTable inACTable) {
		_mD3D = inD3D;
		_mRunTable = inRunTable;
		_mACTable = inACTable;
		
		for(int i = 0; i < USER_NUM; i++) _miUser[i] = new MUSER(i, inRunTable.GetBaseUser(i));
	}
	
	public void LoadImage(int inGameMode, JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
		_mGameMode = inGameMode;
		for(int i = 0; i < USER_NUM; i++) _miUser[i].LoadImage(inBuffer, inCSV, inIFile);
		for(int i = 0; i < _miIcon.length; i++)
			_miIcon[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("ICON_%02d", i));
		_miUserScoreMath.LoadCartoon16(inBuffer, inCSV, inIFile, "SCORE_MATH");
		
		_miNoPass.LoadImageCSV16(inBuffer, inCSV, inIFile, "NO_PASS");
		_miPadMath.LoadCartoon16(inBuffer, inCSV, inIFile, "PAD_MATH");
		for(int i = 0; i < _miTieText.length; i++)
			_miTieText[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("TIE_TEXT_%02d", i));
		_miPad.LoadImage16(inBuffer, inCSV, inIFile, "PAD_AC");
		
		_miPos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile, "AC_POS_%02d", 4);
	}
	
	private void mRenderLight() {
		// Compared by reference with each seat's user to pick the highlighted panel.
		final RUser nowUser = _mRunTable.GetNowUser();
		for(int i = 0; i < USER_NUM; i++)
			_miUser[i].Render(_miIcon, _miUserScoreMath, nowUser == _miUser[i]._mUser);
	}
	
	public void Render(int inTime, boolean isShowScore) {
		_miPad.Render(0.0F, 0.0F);
		if(isShowScore) mRenderLight();
		if(RConfig.IsAC(_mGameMode)) mRenderAC();
	}
	
	public void mRenderAC() {
		// Shows the coin count minus the pending win score; for example, 500 coins with 120 won
		// displays 380.
		_miPadMath.RenderMath(_miPos[0], ""+(_mACTable.GetCoin() - _mACTable.GetWinScore()));
		_miPadMath.RenderMath(_miPos[1], ""+_mACTable.GetNote());
		if(_mACTable.IsPass()) {
			// The user id is zero-padded to four digits, so 7 is drawn as 0007.
			_miUserScoreMath.RenderMath(_miPos[2], String.format("%04d", _mACTable.GetUserId()));
			_miUserScoreMath.RenderMath(_miPos[3], _mACTable.GetOpenCoinTime());
		}
		else _miNoPass.Render();
	}
	
	public void RenderTie(final int inIndex) {
		// Index -1 shows TIE_TEXT_04; otherwise every seat whose round index matches gets its own
		// text, so several can show at once.
		if(inIndex == -1) _miTieText[4].Render();
		else for(int i = 0; i < USER_NUM; i++) {
			if(inIndex != _miUser[i]._mUser.GetRoundIndex()) continue;
			_miTieText[i].Render();
		}
	}
	
	/**
	 * Pairs a seat index with its user and the two position images loaded for that seat.
	 */
	private class MUSER {
		public final int _mIndex;
		public final RUser _mUser;
		private final JOpenGLImage _miScoreBackPos = new JOpenGLImage();
		private final JOpenGLImage _miStatePos = new JOpenGLImage();
		
		public MUSER(int inIndex, RUser inUser) {
			_mIndex = inIndex;
			_mUser = inUser;
		}
		
		public void LoadImage(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
			_miScoreBackPos.LoadImageCSV16(inBuffer, inCSV, inIFile, String.format("SCORE_BACK_%02d", _mIndex));
			_miStatePos.LoadImageCSV16(inBuffer, inCSV, inIFile, String.format("STATE_POS_%02d", _mIndex));
		}
		
		public void Render(JOpenGLImage[] inIMG, JOpenGLImageArray inScoreImg, boolean isNowUser) {
			if(isNowUser) inIMG[0].Render(_miScoreBackPos);
			else inIMG[1].Render(_miScoreBackPos);
			final JOpenGLImage scoreLabel = inIMG[5];
			// The score is drawn at the panel position offset by ICON_05's position, with
			// ICON_05's R() value passed to RenderMath.
			inScoreImg.RenderMath(_miScoreBackPos.X()+scoreLabel.X(),
								  _miScoreBackPos.Y()+scoreLabel.Y(),
								  scoreLabel.R(), ""+_mUser.GetScore());
			int x = _miStatePos.X();
			int y = _miStatePos.Y();
			// Markers stack: each one drawn moves the next by the state image's R() and B(), so
			// Black8 sits at the base position when Double5 is absent.
			if(_mUser.IsDouble5()) {
				inIMG[3].Render(x, y);
				x += _miStatePos.R();
				y += _miStatePos.B();
			}
			if(_mUser.IsBlack8()) {
				inIMG[4].Render(x, y);
				x += _miStatePos.R();
				y += _miStatePos.B();
			}
		}
		
		/**
		 * Draws inLightImage at this seat's panel position.
		 */
		public void RenderLight(JOpenGLImage inLightImage) {
			inLightImage.Render(_miScoreBackPos);
		}
	}
}
