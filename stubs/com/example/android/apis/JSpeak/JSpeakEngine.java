// Stand-in for the maker's speech engine (com.example.android.apis.JSpeak, served by no
// registry): one android.speech.tts.TextToSpeech that speaks the game's Chinese texts.
package com.example.android.apis.JSpeak;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class JSpeakEngine
{
	private static TextToSpeech	_mSpeech = null;

	public static void Start(Activity inActivity, int inEngine)
	{
		_mSpeech = new TextToSpeech(inActivity, new TextToSpeech.OnInitListener() {
			public void onInit(int inStatus) {
				if (TextToSpeech.SUCCESS == inStatus) {
					_mSpeech.setLanguage(Locale.TAIWAN);
				}
			}
		});
	}

	public static void SpeakText(String inText)
	{
		if (null != _mSpeech) {
			_mSpeech.speak(inText, TextToSpeech.QUEUE_FLUSH, null, null);
		}
	}
}
