/*
 * Bridges the Android activity and the game engine. The constructor installs the layout, adds an
 * OpenGL surface view whose callbacks drive the game, optionally sets up ads, and restores the
 * saved volumes and background index. Each GLViewRun callback steps the shared JMMUI and then the
 * listener, while the create and resize callbacks refresh the UI's coordinate scale. Audio goes
 * through three player buffers: background music, which holds one track at a time; short sound
 * effects, which stay cached; and speech. Card names are also read aloud through text-to-speech.
 * Changes to settings are written straight back to preferences.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMM;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLSurfaceViewEX;
import com.example.android.apis.JSpeak.JSpeakEngine;

import java.io.File;

import zennelio.android.ArcadeChineseRummy.Lib.R;

public class RUI implements JOpenGLSurfaceViewEX.Callback
{
	public final static String MY_GOOGLEPLAY_HTTP = "https://store.example/apps/developer?id=Example+Developer";
	public final static String GAME_GOOGLEPLAY    = "https://play.google.com/store/apps/details?id=zennelio.android.ArcadeChineseRummy.ActivityF"; 
	public final static String MY_FACEBOOK_HTTP   = "https://social.example/gamedev/posts/1";
	public final static String MY_GAME_HTTP       = "http://blog.example/arcade-chinese-rummy.html";
	
	public static abstract interface RUIListen
	{
		public    void  RUIListen_OnStart();
		public    void  RUIListen_OnEnd();
		public    void  RUIListen_OnRun();
		public    void  RUIListen_OnReset();
	}
	
	private 	final   RUIListen                 _mListen;
	private     JMMLoop                   _mLoop = null;
	private     final   Activity            _mActivity;
	private     JOpenGLSurfaceViewEX _mView    ;
	private     final  JMMUI             _mUI      ;
	private     final JAdsEngine             _mAdMob;
	private     LinearLayout            _mLayout  ;
	private 	     TextView 				_mDlgTextView ;
	
	private       int                       _mBackIndex = 0;
	private       int                       _mWaveCardIndex = 0;
	
	/**
	 * Name of the asset archive that every music and sound-effect file is read from through
	 * CreateByFFF.
	 */
	private       static String _mWave = "wave.fff";

	private     RCard                  _mLastSpeakCard = null;
	
	/**
	 * Serves both as the preferences file name and as the prefix of every stored key.
	 */
	private static String KEY = "RUI1.26";
	
	
	private JMediaPlayerBuffer _mSoundBuffer   = new JMediaPlayerBuffer();
	private JMediaPlayerBuffer _mWaveBuffer    = new JMediaPlayerBuffer();
	private JMediaPlayerBuffer _mSpeechBuffer    = new JMediaPlayerBuffer();
	
	public void ShowInterstitialAdMobView()
	{
		_mAdMob.IShow(5, 0);
	}
	
	public RUI(Activity inActivity, RUIListen inListen, JMMUI inUI, JAdsEngine inAds, boolean inIsAdMob)
	{
		_mListen = inListen;
		_mActivity = inActivity;
		_mUI = inUI;
		_mAdMob = inAds;
		
		// The temp directories are set before mLoad sets any volumes, so the players have their
		// cache path from the start.
		_mSoundBuffer.SetTempDirectory(GetCacheDir());
		_mWaveBuffer.SetTempDirectory(GetCacheDir());
		_mSpeechBuffer.SetTempDirectory(GetCacheDir());
		
		
		// The layout must be installed before any findViewById call, otherwise the OpenGL
		// container, debug text and ad views would not be found.
		_mActivity.setContentView(R.layout.rdlg_main);
		
		_mView = new JOpenGLSurfaceViewEX(inActivity, this, RConfig.WIDTH, RConfig.HEIGHT, false);
		_mLayout = _mActivity.findViewById(R.id.opengl_view);
		_mLayout.addView(_mView);
		
		_mDlgTextView = _mActivity.findViewById(R.id.debug_00);
		_mDlgTextView.setVisibility(View.GONE);
		
		if (inIsAdMob) {
			_mAdMob.BCreate(_mActivity.findViewById(R.id.adview), null, 1, 1, 10);
			_mAdMob.BShow(true);
			_mAdMob.ILoad();
		}
		
		mLoad();
		
	}
	
	public  JOpenGLSurfaceViewEX GetView()
	{
		return _mView ;
	}
	
	void mSave() {
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The key slots must match mLoad: slots 0, 1 and 2 are the sound, wave and speech volumes,
		// and slot 10 is the background index. For example, slot 0 is stored as KEY + "0" and slot
		// 10 as KEY + "10".
		int key = 0;
		float vol = 0;

		vol =_mSoundBuffer.GetVolume();
		edit.putFloat(KEY+String.valueOf(key++), vol);
		vol =_mWaveBuffer.GetVolume();
		edit.putFloat(KEY+String.valueOf(key++), vol);
		vol =_mSpeechBuffer.GetVolume();
		edit.putFloat(KEY+String.valueOf(key++), vol);
		
		key = 10;
		edit.putInt(KEY+String.valueOf(key++), _mBackIndex);
		
		edit.commit();
	}

	void mLoad() {
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Activity.MODE_PRIVATE);

		int key = 0;
		float vol =0;

		// When a slot has never been saved, its volume defaults to 0.1 and the background index
		// keeps its field value of 0.
		vol = sp.getFloat(KEY+String.valueOf(key++), 0.1f);
		_mSoundBuffer.SetVolume(vol);
		vol = sp.getFloat(KEY+String.valueOf(key++), 0.1f);
		_mWaveBuffer.SetVolume(vol);
		vol = sp.getFloat(KEY+String.valueOf(key++), 0.1f);
		_mSpeechBuffer.SetVolume(vol);

		key = 10;
		_mBackIndex = sp.getInt(KEY+String.valueOf(key++),_mBackIndex);
		
	}
	
	public int X()
	{
		return _mUI.X();
	}
	
	public int Y()
	{
		return _mUI.Y();
	}
	public boolean BN0UP()
	{
		return _mUI.BN0Up();
	}
	
	public boolean BNING()
	{
		return _mUI.BN0Ing();
	}
	
	public void PlaySound()
	{
		_mSoundBuffer.Play();
	}
	
	public void StopSound()
	{
		_mSoundBuffer.Pause();
	}
	
	
	@Override
	public boolean GLViewRun() {
		mGameRun();
		return false;
	}

	@Override
	public boolean GLViewFinish() 
	{
		// The field is cleared before EndLoop runs, so any later access sees no loop, and a second
		// finish callback does nothing.
		JMMLoop loop = _mLoop;
		_mLoop = null;
		if (loop != null) {
			loop.EndLoop();
		}
		
		return false;
	}

	
	@Override
	public boolean GLViewCreate() {
		// The device scale is pushed into the UI here, and again on every surface change, so that
		// touch coordinates keep matching the view size.
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(),_mView.GetDevice().BackToViewScaleH());
		_mListen.RUIListen_OnReset();
		return false;
	}

	@Override
	public boolean GLViewSurfaceChanged(int inWidth, int inHeight) {
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(),_mView.GetDevice().BackToViewScaleH());
		return false;
	}

	public void OnDestroy() {
		_mSoundBuffer.RemoveAll();
		_mWaveBuffer.RemoveAll();
		_mSpeechBuffer.RemoveAll();
	}
	
	/**
	 * Falls back to the external cache when the internal one is null, and always ends the result
	 * with a slash. For example, a cache path of /x/cache becomes /x/cache/, and when both caches
	 * are null the result is just "/".
	 */
	public String GetCacheDir() 
	{
		String out = null;
		File f = _mActivity.getCacheDir();
		if (f == null) {
			f = _mActivity.getExternalCacheDir();
		}
		if (f != null) {
			out = f.getPath();
		}
		
		if (out == null) out = "/";
		else         out += "/";
		
		return out;
	}
	
	public void QuitApp( )
	{
		_mActivity.setContentView(new View(_mActivity));
		_mActivity.finish();
	}
	
	public Activity GetActivity()
	{
		return _mActivity;
	}
	
	private void mGameRun()
	{
		// The UI step runs before the listener on every frame, and both are skipped while _mView
		// is null.
		if (_mView != null) {
			// update
			
			_mUI.Run();
			_mListen.RUIListen_OnRun();
		}
	}

	public JOpenGLDevice GetD3D()
	{
		return (_mView != null ? _mView.GetDevice() : null);
	}
	
	public JMMUI GetUI()
	{
		return _mUI;
	}
	
	public int Time()
	{
		return _mUI.Timei();
	}
	
	public void Debug(String inStr)
	{
		if (_mDlgTextView != null) {
			_mDlgTextView.setText(inStr);
		}
	}
	
	public void Debug()
	{
		if (_mDlgTextView != null) {
			_mDlgTextView.setText(null);
		}
	}
	
	public void ToMyHome()
	{
    	Intent marketIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(MY_GAME_HTTP));
    	_mActivity.startActivity(marketIntent);
	}
	
	public void ToMyApps()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(MY_GOOGLEPLAY_HTTP));
		_mActivity.startActivity(marketIntent);
	}
	
	public void ToUpdate()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(GAME_GOOGLEPLAY));
		_mActivity.startActivity(marketIntent);
	}
	
	public void ToMyFacebook()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(MY_FACEBOOK_HTTP));
		_mActivity.startActivity(marketIntent);
	}


	/**
	 * A null name stops all music. A name that is not already loaded empties the buffer before
	 * loading, so at most one track is held, and replaying a cached track does not reload it.
	 */
	private void mPlayMusic(String inStr)
	{
		if (inStr == null) {
			_mSoundBuffer.RemoveAll();
		} else {
			JMediaPlayer media = _mSoundBuffer.Get(inStr);
			if (media == null) {
				_mSoundBuffer.RemoveAll();
				media = _mSoundBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			
			if (media != null) {
				media.Play(false, true);
			}
		}
    }
	
	public void PlayWin()
	{

		mPlayMusic("G02.MP3");
	}
	
	public void PlayTitle()
	{
		mPlayMusic("S01.MP3");
	}
	
	public void PlayNull()
	{
		mPlayMusic(null);
	}
	
	public void PlayGame()
	{
		int sid = JMM.rand(2);
		if (sid == 0) {
			mPlayMusic("GAME1.MP3");
		} else {
			mPlayMusic("GAME2.MP3");
		}
	}
	
	public void PlayTen()
	{
		mPlayMusic("G01.MP3");
	}

	
	private void mPlayWave(String inStr)
    {
		// Unlike music, a cache miss here does not empty the buffer, so every effect played so far
		// stays loaded until a null name or OnDestroy clears it.
		if (inStr == null) {
			_mWaveBuffer.RemoveAll();
		} else {
			JMediaPlayer media = _mWaveBuffer.Get(inStr);
			if (media == null) {
				media = _mWaveBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			
			// 播放
			if (media != null) {
				media.Play(true, false);
			}
		}
    }

	public void PlayGameStart()
	{
		mPlayWave("01-5.MP3");
	}
	
	public void PlayRunThis()
	{
		mPlayWave("02-7.MP3");
	}
	
	public void PlayError()
	{
		mPlayWave("WRONG.WAV");
	}
	
	public void PlayMoney()
	{
		mPlayWave("MONEY.WAV");
	}
	
	public void PlayOutCard()
	{
		mPlayWave("OUTCARD.WAV");
	}
	
	public void PlayBN()
	{
		mPlayWave("BUTTONDOWN.WAV");
	}
	
	public void PlayPass()
	{
		mPlayWave("BUTTONPASS.WAV");
	}
	
	public void PlayUserWin(int inACRate)
    {
		// A rate of 0 or less, or above 50, plays nothing. For example, 3 gives W0, 7 gives W1, 15
		// gives W2 and 40 gives W3.
		if (inACRate > 0) {
			if (inACRate < 5) {
				mPlayWave("W0.MP3");
			} else if (inACRate <= 10) {
				mPlayWave("W1.MP3");
			} else if (inACRate <= 20) {
				mPlayWave("W2.MP3");
			} else if (inACRate <= 50) {
				mPlayWave("W3.MP3");
			}
		}
    }
	
	public void PlayUserBonus()
    {
		mPlayWave("01-5.MP3");
    }
	
	public void PlayCard()
	{
		// The index is advanced before the name is built, so successive calls play 1, 2, 3, 0, 1,
		// and so on.
		_mWaveCardIndex ++;
		_mWaveCardIndex %= 4;
		mPlayWave(String.format("01-2-%d.MP3", _mWaveCardIndex));
	}
	
	public void SoundVolume(int inVolume)  {
		// Percent is scaled to a fraction, so 50 becomes 0.5, and the new value is saved at once.
		_mSoundBuffer.SetVolume(inVolume / 100.f);
		mSave();
	}
	public void WaveVolume(int inVolume)  {
		_mWaveBuffer.SetVolume(inVolume / 100.f);
		mSave();
	}
	
	public int GetBackIndex()
	{
		return _mBackIndex;
	}
	
	public void NextBackIndex()
	{
		_mBackIndex++;
		// Cycles through background indexes 0, 1 and 2, saving each change.
		if (_mBackIndex >= 3) {
			_mBackIndex = 0;
		}
		mSave();
	}

	public void SpeakScore(RCard inCard)
	{
		// Asking for the same card object twice in a row speaks only once, and a null card resets
		// this, so the next card is spoken again.
		if (inCard != _mLastSpeakCard) {
			_mLastSpeakCard = inCard;
			
			if (inCard != null && inCard.Index() > 0) {
				final String F_NAME[] = {
						"黑桃",
						"紅心",
						"方塊",
						"梅花",
				};
				
				final String S_NAME[] = {
						"Ａ",
						"二",
						"三",
						"四",
						"五",
						"六",
						"七",
						"八",
						"九",
						"十",
						"Ｊ",
						"Ｑ",
						"Ｋ",
				};
				
				int f = inCard.Flower();
				// Score 1 maps to the first rank name. The name is spoken only when both indexes
				// are below their array lengths; the suit name comes first, then the rank name.
				int s = inCard.Score()-1;

				if ( F_NAME.length > f && S_NAME.length > s ) {
					String spk = F_NAME[f] + S_NAME[s];
					JSpeakEngine.SpeakText(spk);
				}
				
			}
		}
	}
	
	public void SpeakText(String inSpeak)
	{
		JSpeakEngine.SpeakText( inSpeak);
	}
	
}
