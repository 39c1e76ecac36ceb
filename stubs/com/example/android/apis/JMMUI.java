// Stand-in for the maker's touch state (com.example.android.apis, served by no registry): the
// touches in the back buffer's coordinates, latched once a frame by Run().
package com.example.android.apis;

import android.os.SystemClock;
import android.view.MotionEvent;

public class JMMUI
{
	private float	_mScaleW = 1.0f;
	private float	_mScaleH = 1.0f;
	private int		_mX = 0;
	private int		_mY = 0;
	private boolean	_mIsDown = false;
	private boolean	_mIsRelease = false;
	private boolean	_mBN0Ing = false;
	private boolean	_mBN0Up = false;
	private long	_mLastTime = 0;
	private int		_mTime = 0;

	public void SetBackToViewScale(float inScaleW, float inScaleH)
	{
		_mScaleW = inScaleW;
		_mScaleH = inScaleH;
	}

	void OnTouch(MotionEvent inEvent)
	{
		_mX = (int)(inEvent.getX() / _mScaleW);
		_mY = (int)(inEvent.getY() / _mScaleH);
		switch (inEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			_mIsDown = true;
			break;
		case MotionEvent.ACTION_UP:
			_mIsDown = false;
			_mIsRelease = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			_mIsDown = false;
			break;
		}
	}

	/**
	 * Once a frame: BN0Up() holds a release for this one frame, Timei() the milliseconds since the
	 * previous frame.
	 */
	public void Run()
	{
		long now = SystemClock.uptimeMillis();
		_mTime = (0 == _mLastTime) ? 0 : (int)(now - _mLastTime);
		_mLastTime = now;
		_mBN0Up = _mIsRelease;
		_mIsRelease = false;
		_mBN0Ing = _mIsDown;
	}

	public int X()
	{
		return _mX;
	}

	public int Y()
	{
		return _mY;
	}

	public boolean BN0Ing()
	{
		return _mBN0Ing;
	}

	public boolean BN0Up()
	{
		return _mBN0Up;
	}

	public int Timei()
	{
		return _mTime;
	}
}
