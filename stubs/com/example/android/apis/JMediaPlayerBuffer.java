// Stand-in for the maker's set of media players (com.example.android.apis, served by no
// registry): the players by name, their volume and whether each plays; no sound is read or made.
package com.example.android.apis;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class JMediaPlayerBuffer
{
	private final LinkedHashMap<String, JMediaPlayer>	_mPlayer = new LinkedHashMap<String, JMediaPlayer>();
	private final ArrayList<JMediaPlayer>	_mPause = new ArrayList<JMediaPlayer>();
	private float	_mVolume = 1.0f;

	public void SetTempDirectory(String inDirectory) {}

	public float GetVolume()
	{
		return _mVolume;
	}

	public void SetVolume(float inVolume)
	{
		_mVolume = inVolume;
	}

	public JMediaPlayer Get(String inName)
	{
		return _mPlayer.get(inName);
	}

	/** Makes the player inName of the archive inArchive; the archive is not read. */
	public JMediaPlayer CreateByFFF(AssetManager inAssets, String inArchive, String inName)
	{
		JMediaPlayer player = new JMediaPlayer();
		_mPlayer.put(inName, player);
		return player;
	}

	/** Plays again what Pause stopped. */
	public void Play()
	{
		for (JMediaPlayer player : _mPause) {
			player.Play(false, true);
		}
		_mPause.clear();
	}

	public void Pause()
	{
		for (JMediaPlayer player : _mPlayer.values()) {
			if (player.IsPlay()) {
				player.Pause();
				_mPause.add(player);
			}
		}
	}

	public void RemoveAll()
	{
		for (JMediaPlayer player : _mPlayer.values()) {
			player.Pause();
		}
		_mPlayer.clear();
		_mPause.clear();
	}
}
