// Stand-in for the maker's OpenGL surface view (com.example.android.apis, served by no registry):
// a plain View that runs the Callback's frames (about 60 a second) on the main looper while it is
// attached. It renders nothing.
package com.example.android.apis;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class JOpenGLSurfaceViewEX extends View
{
	public interface Callback
	{
		boolean GLViewCreate();
		boolean GLViewSurfaceChanged(int inWidth, int inHeight);
		boolean GLViewRun();
		boolean GLViewFinish();
	}

	private static final int	FRAME_TIME = 16;

	private final Callback		_mCallback;
	private final JOpenGLDevice	_mDevice;
	private final Handler		_mHandler = new Handler(Looper.getMainLooper());
	private boolean				_mIsCreate = false;

	private final Runnable		_mFrame = new Runnable() {
		public void run() {
			_mHandler.postDelayed(this, FRAME_TIME);
			_mCallback.GLViewRun();
		}
	};

	public JOpenGLSurfaceViewEX(Activity inActivity, Callback inCallback, int inBackW, int inBackH, boolean inIsTranslucent)
	{
		super(inActivity);
		_mCallback = inCallback;
		_mDevice = new JOpenGLDevice(inBackW, inBackH);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public JOpenGLDevice GetDevice()
	{
		return _mDevice;
	}

	@Override
	protected void onSizeChanged(int inW, int inH, int inOldW, int inOldH)
	{
		_mDevice.SetViewSize(inW, inH);
		if (!_mIsCreate) {
			_mIsCreate = true;
			_mCallback.GLViewCreate();
		} else {
			_mCallback.GLViewSurfaceChanged(inW, inH);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		_mHandler.postDelayed(_mFrame, FRAME_TIME);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		_mHandler.removeCallbacks(_mFrame);
		_mCallback.GLViewFinish();
		super.onDetachedFromWindow();
	}
}
