/*
 * Drives the login, open/close and option dialogs through their real widgets, then starts a new
 * Game to check what persists. Because each Game builds a new activity over the same saved data, a
 * second start shows what the table and UI kept: the password and user id, asking at start, the
 * volumes, the background, the coin cap and the open points. Dialogs are reached through the
 * latest dialog Robolectric recorded. So after each click, the test either reads the box that
 * action raised or checks that none replaced the one it holds.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.apis.JMediaPlayerBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zennelio.android.ArcadeChineseRummy.Lib.R;

/**
 * The login, open / close and option dialogs in the running app, and what they keep.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	/**
	 * Looks the field up in the dialog's own view, so the id must be in that dialog's layout;
	 * otherwise the lookup gives null and setText throws.
	 */
	private static void Type(AlertDialog inDlg, int inField, String inText){
		((EditText)inDlg.findViewById(inField)).setText(inText);
	}

	private static String Text(AlertDialog inDlg, int inView){
		return ((TextView)inDlg.findViewById(inView)).getText().toString();
	}

	@Test
	public void LoginSetCheckAndRemovePassword(){
		Game g = new Game();
		g.Run(500);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		Type(login, R.id.login_pass, "");
		login.findViewById(R.id.login_bn_pass).performClick();
		assertFalse(g.Table().IsPass());
		// An empty entry with no password set reaches mCheckPass, which refuses it with a message
		// box, so the latest dialog is no longer the login.
		assertNotSame(login, ShadowAlertDialog.getLatestAlertDialog());

		Type(login, R.id.login_pass, "1234");
		login.findViewById(R.id.login_bn_pass).performClick();
		assertTrue(g.Table().CheckPass("1234"));
		assertEquals(String.format("ID:%04d", g.Table().GetUserId()), Text(login, R.id.login_01));
		Type(login, R.id.login_pass, "9999");
		login.findViewById(R.id.login_bn_pass).performClick();
		// A wrong password shows the box titled "Password" and leaves the login dialog open.
		assertEquals("Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(login.isShowing());
		Type(login, R.id.login_pass, "1234");
		login.findViewById(R.id.login_bn_pass).performClick();
		assertFalse(login.isShowing());

		int id = g.Table().GetUserId();
		g = new Game();									// the next start asks again
		g.Run(500);
		login = ShadowAlertDialog.getLatestAlertDialog();
		// The new start shows the same ID as before, so the user id is kept together with the
		// password.
		assertEquals(String.format("ID:%04d", id), Text(login, R.id.login_01));
		Type(login, R.id.login_pass, "1234");
		// Removing the password needs the current one; nopass then closes the dialog and turns off
		// the question at start, as the third start confirms.
		login.findViewById(R.id.login_bn_removepass).performClick();
		assertFalse(g.Table().IsPass());
		login.findViewById(R.id.login_bn_nopass).performClick();
		assertFalse(login.isShowing());
		// The dismissed dialog's buttons still work from the test, and myhome starts a view of
		// RUI.MY_GAME_HTTP.
		login.findViewById(R.id.login_bn_myhome).performClick();
		assertEquals(RUI.MY_GAME_HTTP, shadowOf(g._mActivity).getNextStartedActivity().getDataString());

		g = new Game();									// and this one no more
		g.Run(500);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Taps OPEN_CLOSE, answers the password and returns the dialog that follows. */
	private static AlertDialog OpenClose(Game inGame, String inPass){
		// (220, 110) is the OPEN_CLOSE area. With a password set, the password dialog comes first,
		// and the dialog returned is either the refusal box or the list.
		inGame.Tap(220, 110);
		AlertDialog pass = ShadowAlertDialog.getLatestAlertDialog();
		Type(pass, R.id.openscore_01, inPass);
		pass.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		inGame.Run(50);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void OpenAndCloseScore(){
		Game g = new Game();
		g.Run(500);
		// Setting the password straight on the table is enough to make open/close ask for it.
		g.Table().SetPass("1234");
		assertEquals("Password", shadowOf(OpenClose(g, "0000")).getTitle());
		// Item 1 opens 500 points onto a table that had none.
		shadowOf(OpenClose(g, "1234")).clickOnItem(1);
		assertEquals(500, g.Table().GetCoin());

		g.Table().SetCoinMax(500);						// at the cap no more is opened
		shadowOf(OpenClose(g, "1234")).clickOnItem(2);
		assertEquals(500, g.Table().GetCoin());
		// The refusal is the box titled "Coin", and the coin count stays at 500.
		assertEquals("Coin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The index equal to the number of open texts is the close item, which brings the coin
		// count to 0.
		shadowOf(OpenClose(g, "1234")).clickOnItem(RConfig._mOpenScoreText.length);
		assertEquals(0, g.Table().GetCoin());
	}

	@Test
	public void OptionsKeptAfterRestart(){
		Game g = new Game();
		g.Run(500);
		// The menu key opens the same options list as a tap on (750, 40).
		g._mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		g.Run(50);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);		// music 50
		g.Tap(750, 40);									// the OPTION area
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);		// effects 25
		g.Tap(750, 40);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);		// background
		g.Tap(750, 40);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		AlertDialog cap = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(cap).getView()).setText("300");
		cap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		g.Run(50);
		assertEquals(300, g.Table().GetCoinMax());
		// Turning the question off first means item 4 is seen turning it back on.
		g.Table().NoCheckPass();
		g.Tap(750, 40);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);	// ask the password again
		assertTrue(g.Table().IsCheckPass());
		g.Tap(750, 40);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		assertEquals(RUI.MY_FACEBOOK_HTTP, shadowOf(g._mActivity).getNextStartedActivity().getDataString());
		g.Table().OpenCoin(100);

		// Nothing is run before these reads, so setup alone restores them: the chosen levels 50
		// and 25 come back as 0.5 and 0.25.
		g = new Game();
		RUI ui = (RUI)Game.Get(g.Engine(), "_mUI");
		assertEquals(0.5f, ((JMediaPlayerBuffer)Game.Get(ui, "_mSoundBuffer")).GetVolume(), 0.001f);
		assertEquals(0.25f, ((JMediaPlayerBuffer)Game.Get(ui, "_mWaveBuffer")).GetVolume(), 0.001f);
		assertEquals(1, ui.GetBackIndex());
		assertEquals(300, g.Table().GetCoinMax());
		assertEquals(100, g.Table().GetCoin());
	}
}
