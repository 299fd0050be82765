/*
 * Runs the app once under Robolectric: starts the back-end replacement, launches the package's
 * launcher activity, lets the main looper run past the splash and starts the activity the splash
 * asked for. Each screen's visible texts are printed in tree order, and the main screen is drawn
 * into a bitmap, with any dialog still showing drawn over a dimmed background, then saved as
 * target/start-screen.png.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmedor.business.TestSupport;

/**
 * The start (mvn -q -Pstart test): starts the back-end replacement, launches the manifest's
 * launcher, lets the splash pass to the main screen, prints the texts on screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The back end must be running before any activity starts, so requests made during launch
		// reach it.
		TestSupport.startBackend();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		System.out.println("== " + splash.getClass().getSimpleName());
		print(splash.getWindow().getDecorView());
		// Advances the main looper's clock by five seconds so work the splash posted with a delay
		// runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// getNextStartedActivity hands back the intent the splash started; start builds that
		// activity.
		Activity main = start(Shadows.shadowOf(splash).getNextStartedActivity());
		// Runs the looper for 1.5 seconds of real time so asynchronous loading can land before the
		// screen is printed and drawn.
		TestSupport.idleFor(1500);
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup laid it out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("== dialog");
			print(window);
			// Half-transparent black dims the screen, then the dialog is drawn centred: its offset
			// is half the difference between screen and dialog sizes.
			canvas.drawColor(0x80000000);
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component, whose class is loaded by name.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree; only non-empty TextView texts
		// are printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
