/*
 * Draws the arcade betting screen and turns a touch release into an action code. LoadImage fills
 * the image slots only when RConfig.IsAC accepts the game mode, so it must succeed in such a mode
 * before Render is called. Render runs each frame and draws the backgrounds, then the odds table,
 * then the buttons. The odds rows read the bet note and the doubled-rate row from the shared
 * RPKTable, and the bet buttons change the note through that same table.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunBetImage {
	
	/**
	 * Action codes returned by Render; NONE means nothing was pressed this frame.
	 */
	public static final int NONE = -1;
	public static final int EXIT = 0;
	public static final int START = 1;
	public static final int ON_SCORE = 2;
	
	/**
	 * RATE_RATE is indexed up to RATE_SCORE.length, so it must hold at least one more entry than
	 * RATE_SCORE.
	 */
	private static final int[] RATE_SCORE = RConfig.RATE_SCORE;
	private static final int[] RATE_RATE = RConfig.RATE_RATE;
	
	private final JOpenGLImage[] _miBack = new JOpenGLImage[3];
	private final JOpenGLImage[] _miText = new JOpenGLImage[3];
	private final JOpenGLImage[] _miBN = new JOpenGLImage[3];
	private final JOpenGLImage[] _miMathPos = new JOpenGLImage[5];
	private final JOpenGLImage _miOpenCloseScore = new JOpenGLImage();
	private final JOpenGLImageArray _miMath = new JOpenGLImageArray();

	private final JOpenGLDevice _mD3D;
	private final RUI _mUI;
	private final RMessage _mMSG;
	private final RPKTable _mTable;

	/**
	 * Milliseconds accumulated for the blinking score button, kept between 0 and 1999.
	 */
	private int _mTime = 0;
	
	public RGameRunBetImage(RUI inUI, JOpenGLDevice inD3D, RPKTable inTable, RMessage inMSG) {
		_mMSG = inMSG;
		_mTable = inTable;
		_mD3D = inD3D;
		_mUI = inUI;
	}
	
	public void LoadImage(int inGameMode, JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
		if(RConfig.IsAC(inGameMode) == false) return;
		for(int i = 0; i < _miBack.length; i++)
			_miBack[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("BACK_%02d", i));
		for(int i = 0; i < _miText.length; i++)
			_miText[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("TEXT_%02d", i));
		for(int i = 0; i < _miBN.length; i++)
			_miBN[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("BN_%02d", i));
		for(int i = 0; i < _miMathPos.length; i++)
			_miMathPos[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("MATH_POS_%02d", i));
		_miOpenCloseScore.LoadImageCSV16(inBuffer, inCSV, inIFile, "OPEN_CLOSE");
		_miMath.LoadCartoon16(inBuffer, inCSV, inIFile, "MATH_IMAGE");
	}
	
	/**
	 * Returns EXIT, START, ON_SCORE or NONE for the release seen in this frame.
	 */
	public int Render() {
		mRenderBack();
		mRenderOdds();
		return mRenderBN();
	}
	
	private void mRenderBack() {
		for(int i = 0; i < _miBack.length; i++)
			_miBack[i].Render(0.0F, 0.0F);
	}
	
	private boolean mRenderOpenCloseScore() {
		_mTime += _mUI.GetUI().Timei();
		// The modulo keeps the phase inside a two-second cycle, and the button shows only in the
		// second half; for example, 2500 ms wraps to 500 and stays hidden.
		if(_mTime >= 2000) _mTime %= 2000;
		if(_mTime >= 1000) _miOpenCloseScore.Render();
		// The hit test runs whether or not the image was drawn this frame, so the button can be
		// pressed even while it is blinked off.
		return _mUI.BN0UP() && _miOpenCloseScore.HitTest(_mUI.X(), _mUI.Y());
	}
	
	private int mRenderBN() {
		for(int i = 0; i < _miBack.length; i++)
			_miBN[i].Render(0.0F, 0.0F);
		
		// The score button is checked before the bet buttons, so a release over both returns
		// ON_SCORE.
		if(mRenderOpenCloseScore()) return ON_SCORE;
		if(_mUI.BN0UP() == false) return NONE;
		
		final int mX = _mUI.X();
		final int mY = _mUI.Y();
		if(_miBN[0].HitTest(mX, mY)) {
			_mUI.PlayBN();
			return EXIT;
		}
		if(_miBN[2].HitTest(mX, mY)) {
			mAddNote(10);
			return NONE;
		}
		else if(_miBN[1].HitTest(mX, mY)) {
			// While the table is not started, this button never returns START; with a zero note it
			// calls SubNoteCoin with a count of 0 and stays on this screen.
			if(!_mTable.IsStart()) {
				if(_mTable.GetNote() == 0) mAddNote(0);
				return NONE;
			}
			return START;
		}
		return NONE;
	}
	
	private void mAddNote(int inCount) {
		// SubNoteCoin reports success with null; any other result is the message shown to the
		// player as a toast.
		String err = _mTable.SubNoteCoin(inCount);
		if(err == null) _mUI.PlayBN();
		else {
			_mMSG.SendToast(err);
			_mUI.PlayError();
		}
	}
	
	/**
	 * Draws one odds row: inPosIndex picks the screen row and inRateIndex picks the rate entry,
	 * which is RATE_SCORE.length for the top row.
	 */
	private void mRenderOdds(int inPosIndex, int inRateIndex) {
		JOpenGLImage mpos = _miMathPos[0];
		// vertical offset of this row relative to the first row
		int movey = mpos.B() * inPosIndex;
		int rowY = movey + mpos.Y();
		int scoreX = _miMathPos[1].X();
		int rateX = _miMathPos[2].X();
		int payoutX = _miMathPos[3].X();
		// RATE_SCORE is read one slot lower than RATE_RATE, at rateIndex and rateIndex+1.
		final int rateIndex = inRateIndex - 1;
		int rate = RATE_RATE[inRateIndex];
		
		// The table's doubled row gets a translucent untextured highlight, and its rate and payout
		// are shown doubled; colour points are turned back on after the draw.
		if(_mTable.GetDoubleRateIndex() == inRateIndex) {
			JOpenGLImage rt = _miMathPos[4];
			_mD3D.DisableColorPoint();
			_mD3D.SetTexture(0);
			_mD3D.SRSTFactor(0x40FFFFFF);
			_mD3D.Draw(rt.L(), rt.T() + rowY, rt.R(), rt.B() + rowY);
			_mD3D.EnableColorPoint();
			rate *= 2;
		}
		
		// With a RATE_SCORE length of 3, inRateIndex 3 shows only TEXT_00, 2 shows the single
		// score RATE_SCORE[1], and 1 shows the range from RATE_SCORE[0] to RATE_SCORE[1].
		if(RATE_SCORE.length == inRateIndex) _miText[0].Render();
		else if(RATE_SCORE.length == inRateIndex + 1) {
			final int score = RATE_SCORE[rateIndex];
			_miText[1].Render(0.0F, movey);
			_miMath.RenderMath(mpos.X(), rowY, 1, ""+score);
		}
		else {
			final int lowScore = RATE_SCORE[rateIndex];
			final int score = RATE_SCORE[rateIndex+1];
			_miText[2].Render(0.0F, movey);
			_miMath.RenderMath(scoreX - mpos.R(), rowY, 2, ""+lowScore);
			_miMath.RenderMath(scoreX + mpos.R(), rowY, 0, ""+score);
		}
		_miMath.RenderMath(rateX, rowY, 1, ""+rate);
		// Payout is the current note times the displayed rate, including any doubling.
		_miMath.RenderMath(payoutX, rowY, 1, ""+(_mTable.GetNote()*rate));
	}
	
	private void mRenderOdds() {
		for(int i = 0; i < _miBack.length; i++)
			_miBack[i].Render(0.0F, 0.0F);
		
		// The index counts down, so the first screen row shows the highest rate index.
		int index = RATE_SCORE.length;
		for(int i = 0; i < RATE_SCORE.length; i++) mRenderOdds(i, index--);
	}
}
