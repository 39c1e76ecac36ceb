/*
 * Shows a yes/no prompt by drawing a full-screen back image and turning a button-0 release into
 * YES or NO through two hit rectangles read from the CSV.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunYesNoImage {

	// Public
	public static final  int NONE = -1;
	public static final  int NO = 0;
	public static final  int YES = 1;

	// Member Data
	private final JOpenGLImageBig	_miBack = new JOpenGLImageBig();

	private final JOpenGLImage	_miYes = new JOpenGLImage();
	private final JOpenGLImage	_miNo = new JOpenGLImage();


	public RGameRunYesNoImage(){
	}


	// Public
	public void LoadImage(int inGameMode, JOpenGLTextureBuffer inBuffer, 
		JMMStringArray inCSV, JMMInterface.IFile inIFile){
		// Back
		_miBack.LoadImage16(inBuffer, inCSV, inIFile, "BACK_0");

		// Only the rectangles are loaded; the back image carries the visible buttons.
		_miYes.LoadRectCSV16(inCSV, "YES_POS");
		_miNo.LoadRectCSV16(inCSV, "NO_POS");
	}

	/**
	 * Called each frame; returns NONE unless the release falls in a rectangle, and YES is tested
	 * first, so an overlap counts as YES.
	 */
	public int Render(RUI inUI){
		int ret = NONE;

		_miBack.Render(0.0F, 0.0F);
		
		if (inUI.BN0UP()){
			int x = inUI.X();
			int y = inUI.Y();

			if (_miYes.HitTest(x,y)){
				ret = YES;
			} 
			else if (_miNo.HitTest(x,y)){
				ret = NO;
			}
		}

		return ret;
	}

}
