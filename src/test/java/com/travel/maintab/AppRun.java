/*
 * Steps the main looper's virtual time in 200 ms slices, with a short real sleep so replies from
 * other threads can land. After each slice it follows any Activity the current screen started,
 * building it from that Intent, and on the guide screen it presses the start button. It then walks
 * the window's views for text and draws the decor view into a PNG.
 */
package com.travel.maintab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.travel.maintab.tool.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would: its launcher Activity under Robolectric against the server
 * stand-in, stepping the main looper through the splash (and the first-run guide) to the main
 * screen. Prints the texts on screen and saves a picture of the window to target/app-start.png.
 * Run: mvn -o test -Dtest=AppRun (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + Url.uri);
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs at most 100 slices, about 20 s of looper time. The loop also ends once the main
		// screen is up and more than 30 slices (6.2 s) have passed, which gives that screen time
		// to load.
		for (int step = 0; step < 100; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
						next).setup().get();
				if (screen instanceof com.travel.maintab.ui.GuideActivity) {
					screen.findViewById(R.id.guide_start).performClick();
				}
			}
			if (screen instanceof com.travel.maintab.ui.AC_Main && step > 30) {
				break;
			}
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("on screen (" + screen.getClass().getSimpleName() + "):");
		printTexts(root);
		// A view not yet laid out has a width or height of 0, which createBitmap rejects, hence
		// the minimum of 1 by 1.
		Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The app.picture system property overrides the default path.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("app.picture", "target/app-start.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the window: " + System.getProperty("app.picture", "target/app-start.png"));
	}

	private static void printTexts(View view) {
		// Skips invisible and gone views along with all their children; the rest are visited depth
		// first.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
