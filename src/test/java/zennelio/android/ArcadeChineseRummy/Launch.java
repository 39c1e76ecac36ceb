/*
 * Starts the activity the way the tests do and runs three seconds of main-looper time. It prints
 * the latest toast and, if a dialog is showing, that dialog's title and every text in its view
 * tree. It then draws the activity window into a bitmap, draws any showing dialog centered on top
 * of it, and writes the bitmap as a PNG. It asserts nothing, so it passes whatever shows.
 */
package zennelio.android.ArcadeChineseRummy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zennelio.android.ArcadeChineseRummy.ActivityF.ArcadeChineseRummyActivity;

/**
 * Starts the app as a player would (mvn -q test -Dtest=Launch), runs its first seconds of frames,
 * prints what shows and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Depth-first walk: each TextView with text is printed, so the dialog's title, message and
	 * button labels all appear.
	 */
	private static void mPrintTexts(View inView){
		if (inView instanceof TextView && ((TextView)inView).getText().length() > 0){
			System.out.println("  " + ((TextView)inView).getText());
		}
		if (inView instanceof ViewGroup){
			for (int i = 0; i < ((ViewGroup)inView).getChildCount(); i++){
				mPrintTexts(((ViewGroup)inView).getChildAt(i));
			}
		}
	}

	@Test
	public void Start() throws Exception {
		ArcadeChineseRummyActivity act = Robolectric.buildActivity(ArcadeChineseRummyActivity.class).setup().get();
		// Three seconds, longer than the 500 to 1000 ms the tests use.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		View decor = act.getWindow().getDecorView();
		// The bitmap matches the activity window; a dialog is in its own window, so it is drawn on
		// top separately below.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		if (dlg != null && dlg.isShowing()){
			System.out.println("Dialog: " + shadowOf(dlg).getTitle());
			View dlgView = dlg.getWindow().getDecorView();
			mPrintTexts(dlgView);
			// Shifts by half the size difference, using integer division: an 800-wide shot and a
			// 600-wide dialog move 100 to the right.
			canvas.translate((shot.getWidth() - dlgView.getWidth()) / 2, (shot.getHeight() - dlgView.getHeight()) / 2);
			dlgView.draw(canvas);
		}
		// The path is relative to the working directory; FileOutputStream throws if target does
		// not exist, and try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")){
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/launch.png");
	}
}
