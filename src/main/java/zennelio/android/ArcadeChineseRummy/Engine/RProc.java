/*
 * Base for the engine's procedures: it keeps the listener, the UI and the UI's GL device, and its
 * lifecycle hooks are empty for subclasses to override.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JOpenGLDevice;

public class RProc {

	// Member Data
	protected final REngineListen	_mListen;

	protected final RUI		_mUI;
	protected final JOpenGLDevice	_mD3D;

	protected RProc(REngineListen inListen, RUI inUI){
		_mListen = inListen;

		_mUI = inUI;
		_mD3D = _mUI.GetD3D();
	}

	public int TIME(){
		return _mUI.Time();
	}

	public void RProc_Start(){

	}

	public void RProc_Run(){

	}

	public void RProc_End(){

	}

	public void RProc_Reset(){

	}
	
	public void OnReturn(){
		
	}
}
