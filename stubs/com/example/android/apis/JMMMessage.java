// Stand-in for the maker's message pump (com.example.android.apis, served by no registry): a
// Handler on the main looper that hands each message to its JMMMessageListen.
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class JMMMessage
{
	public interface JMMMessageListen
	{
		void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
	}

	private final Handler	_mHandler;

	public JMMMessage(final JMMMessageListen inListen)
	{
		_mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message inMsg) {
				inListen.JMMMessageListen_OnMsg(inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2);
			}
		};
	}

	public void SendMessage(int inWhat)
	{
		_mHandler.sendEmptyMessage(inWhat);
	}

	public void SendMessage(int inWhat, Object inObj, int inArg1, int inArg2)
	{
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat, inArg1, inArg2, inObj));
	}
}
