/*
 * Hosts the game: onCreate builds an ad engine and then the REngine. REngine receives this
 * activity as context and listener, the inherited _mUI and the ad engine. Lifecycle calls are
 * forwarded to the engine: onResume starts it, onPause stops it, onDestroy releases it and then
 * the ad engine, and the menu key opens its options. Each forward checks _mEngine for null, so
 * calls made after onDestroy skip the engine.
 */
package zennelio.android.ArcadeChineseRummy.ActivityF;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.example.android.apis.JAdsAdMobEngine;
import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ArcadeChineseRummy.Engine.RConfig;
import zennelio.android.ArcadeChineseRummy.Engine.REngine;

public class ArcadeChineseRummyActivity
	extends JMMAndroidActivity
	implements REngine.REngineListen
{
	// admob
	private static final boolean	ADS_TEST			= RConfig.DEBUG;								// ADS測試模式
	private static final int		BANNER_NEXTTIME		= 100;											// 廣告更新時間(S)
	private static final String	 	ADMOB_KEY_B			= "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID";		// 細廣告單元
	private static final String		ADMOB_KEY_I			= "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID";	// 全螢幕廣告單元
	private static final String[]	ADMOB_TEST_DEVICE_ID= null;											// 測試用裝置(logCAT)

	private REngine			_mEngine			= null;
	private JAdsEngine 		_mAdsEngine			= null;

	@Override
    public void onCreate( Bundle savedInstanceState )
	{
        super.onCreate( savedInstanceState );
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );	// 螢幕長亮
        
    	// The ad engine is created first because REngine takes it as an argument.
    	_mAdsEngine		= new JAdsAdMobEngine(this, RConfig.ADMOB, "", ADMOB_KEY_B, ADMOB_KEY_I, ADMOB_TEST_DEVICE_ID);
        _mEngine		= new REngine( this, this, _mUI, _mAdsEngine, RConfig.ADMOB);
	}
	
	@Override
	protected boolean	OnClose()
	{
		// Closing goes through the engine when it exists; with no engine the activity finishes at
		// once.
		if ( null != _mEngine ) {
			_mEngine.OnClose();
		} else {
			finish();
		}
		return false;
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}

    @Override
    protected void onResume()
    {
    	if ( null != _mEngine ) {
    		_mEngine.OnStart();
    	}
        super.onResume();
    }
    @Override
    protected void onPause()
    {
    	if ( null != _mEngine ) {
    		_mEngine.OnStop();
    	}
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
    	// The field is cleared before Release, so the null checks in the other handlers skip an
    	// engine that is being released.
    	REngine t		= _mEngine;
    	_mEngine 		= null;
		if ( null != t ) {
			t.Release();
		}
		_mAdsEngine.OnDestroy();
        super.onDestroy();
    }

	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	REngine	engine	= _mEngine;

    	if ( KeyEvent.KEYCODE_MENU == keyCode ) {
    		if ( null != engine ) {
    			engine.OnOption();
    		}
        }
        return super.onKeyDown( keyCode, event );
    }
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return true;
	}
}
