// Stand-in for the maker's media player (com.example.android.apis, served by no registry): the
// sound device is not rebuilt, so a player only keeps whether it plays.
package com.example.android.apis;

public class JMediaPlayer
{
	private boolean	_mIsPlay = false;

	public void Play(boolean inIsRestart, boolean inIsLoop)
	{
		_mIsPlay = true;
	}

	void Pause()
	{
		_mIsPlay = false;
	}

	public boolean IsPlay()
	{
		return _mIsPlay;
	}
}
