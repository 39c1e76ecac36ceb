// Stand-in for the maker's base activity (com.example.android.apis, served by no registry):
// it owns the touch state JMMUI, hands the touches to it and asks OnClose() on the back key.
package com.example.android.apis;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class JMMAndroidActivity extends Activity
{
	protected final JMMUI	_mUI = new JMMUI();

	/**
	 * Asked on the back key; false means the key is used up.
	 */
	protected boolean OnClose()
	{
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent inEvent)
	{
		_mUI.OnTouch(inEvent);
		return super.dispatchTouchEvent(inEvent);
	}

	@Override
	public boolean onKeyDown(int inKeyCode, KeyEvent inEvent)
	{
		if (KeyEvent.KEYCODE_BACK == inKeyCode && !OnClose()) {
			return true;
		}
		return super.onKeyDown(inKeyCode, inEvent);
	}
}
