/*
 * Robolectric tests that start the activity through Game, run its main looper and read private
 * state by reflection. The tests check the start screen: the GL view, the music, the toast, the
 * loading count, the bet state and the login dialog. They check both ways to quit, the back key
 * and the exit button, with Cancel and with OK. They also check pause and resume on the music, and
 * the teardown of the ads, the engine and the music buffer.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import zennelio.android.ArcadeChineseRummy.Lib.R;

/**
 * The app's start, its quit dialog and its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Reads two private fields in turn, the engine's UI and then its music buffer, so renaming
	 * either field breaks every test that calls this.
	 */
	private static JMediaPlayerBuffer Music(Game inGame){
		return (JMediaPlayerBuffer)Game.Get(Game.Get(inGame.Engine(), "_mUI"), "_mSoundBuffer");
	}

	@Test
	public void Start(){
		Game g = new Game();
		LinearLayout gl = g._mActivity.findViewById(R.id.opengl_view);
		assertTrue(gl.getChildAt(0) instanceof JOpenGLSurfaceViewEX);
		assertEquals(View.GONE, g._mActivity.findViewById(R.id.debug_00).getVisibility());
		// The music already plays right after setup, before any frame is run.
		assertTrue(Music(g).Get("S01.MP3").IsPlay());
		// 500 ms of looper time lets loading finish, so the bet screen and the login dialog are
		// up.
		g.Run(500);

		assertEquals("1.26", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Game.Get(g.GameRun(), "_mLoading"));
		assertEquals(RState.BET_RUN, g.State());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(login.isShowing());
		assertNotNull(login.findViewById(R.id.login_pass));
	}

	@Test
	public void QuitByBackKeyAndExitButton(){
		Game g = new Game();
		g.Run(500);
		g.Table().OpenCoin(500);
		// With 500 points open, the back key's dialog names the score that has not been washed;
		// Cancel closes it and leaves the activity running.
		g._mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		g.Run(50);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(quit).getMessage().toString().contains("未洗分數：500"));
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		g.Run(50);
		assertFalse(quit.isShowing());
		assertFalse(g._mActivity.isFinishing());

		// Tap coordinates are in the 800x1280 back buffer, and Game scales them to the view.
		g.Tap(140, 1150);								// BN_00
		quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(quit).getTitle());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		g.Run(50);
		assertTrue(g._mActivity.isFinishing());
	}

	@Test
	public void PauseResumeAndDestroy(){
		Game g = new Game();
		g.Run(500);
		JMediaPlayerBuffer music = Music(g);
		// Pause stops the music and resume starts it again, with the same buffer entry.
		g._mController.pause();
		assertFalse(music.Get("S01.MP3").IsPlay());
		g._mController.resume();
		assertTrue(music.Get("S01.MP3").IsPlay());

		Object ads = Game.Get(g._mActivity, "_mAdsEngine");
		assertEquals(true, Game.Get(ads, "_mIsBannerShow"));
		// After the full teardown, the ad engine is marked destroyed, the activity has dropped its
		// engine and the music buffer no longer holds the track.
		g._mController.pause().stop().destroy();
		assertEquals(true, Game.Get(ads, "_mIsDestroy"));
		assertNull(Game.Get(g._mActivity, "_mEngine"));
		assertNull(music.Get("S01.MP3"));
	}
}
