/*
 * Robolectric tests of the splash screen, started as the launcher would start it. The first test
 * checks the placeholder background and waits for the server's start image URL to be stored in the
 * FACEIMGURL preferences and its file to be cached. It then checks the skin index and advances the
 * main looper five seconds to see the main screen open; a second launch shows the stored image.
 * The second test shows that tapping the advertisement holds back the main screen until the splash
 * is paused and resumed.
 */
package com.pelmedor.business.activity.startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.jh.common.app.util.CommonUtils;
import com.jh.common.cache.FileCache;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class InitAcitivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	/** The splash as the launcher starts it. */
	private ActivityController<InitAcitivity> launch() {
		// The package's launch intent must name InitAcitivity, so the test fails if the launcher
		// entry points elsewhere.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(InitAcitivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(InitAcitivity.class, launch).setup();
	}

	private String storedImageUrl() {
		// This returns an empty string until the splash has stored a start image URL.
		return app.getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE).getString("appPackFaceStartImgUrl", "");
	}

	@Test
	public void showsThePlaceholderStoresTheServersStartImageAndSkinThenOpensTheMainScreen() {
		InitAcitivity splash = launch().get();
		assertEquals(R.drawable.activity_loading_first,
				shadowOf(shadowOf(splash.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
		// The URL is stored asynchronously, so the test waits until it ends with the server's
		// images/start.bmp.
		TestSupport.await(() -> storedImageUrl().endsWith("images/start.bmp"));
		// The image must also have been downloaded into the file cache under that URL, not just
		// recorded.
		assertTrue(new File(FileCache.getInstance(app).getLocalFileAbsoluteName(storedImageUrl(), FileCache.FileEnum.IMAGE)).length() > 0);
		assertEquals(2, CommonUtils.getThemeIndex(app));
		// Nothing has started yet, because the main screen opens only after the delay.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advancing the main looper five seconds lets the delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The next start shows the stored image.
		assertTrue(shadowOf(launch().get().getWindow()).getBackgroundDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void afterAnAdTapTheMainScreenOpensOnReturn() {
		ActivityController<InitAcitivity> controller = launch();
		InitAcitivity splash = controller.get();
		// An ad tap suppresses the timed start, so after the same five seconds nothing has opened.
		splash.findViewById(R.id.advertiseview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Returning to the splash with a pause and then a resume is what opens the main screen
		// after an ad tap.
		controller.pause().resume();
		assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
