/*
 * Finds the launcher activity through the package manager rather than naming a class, so it
 * follows whatever the manifest declares. Each hand-over between activities is done by hand from
 * the intent the previous one started. Between the splash and the main page, the paused main
 * looper is advanced by two seconds of fake time. The printed texts come from a depth-first walk
 * over shown TextViews only.
 */
package com.example.xiehe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app as it runs here (README: mvn -B test -Dtest=Start). It
 * launches the manifest's launcher activity against the server replacement, lets the splash pass,
 * waits for the year list, prints the visible texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.xiehe");
		// resolveActivity picks the manifest's launcher entry, and its component is set on the
		// intent so that start receives an explicit intent.
		launcher.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).getComponentInfo().getComponentName());
		Activity splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		// Robolectric's paused main looper runs the splash's delayed work only when time is
		// advanced; this uses the same two seconds as StartTest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Robolectric only records the started intent, so the main activity is created here from
		// the class that intent names.
		Intent main = shadowOf(splash).getNextStartedActivity();
		Activity activity = start(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main);
		// The year button ends in 年 and a space only once the years have loaded.
		waitUntil(() -> ((Button) activity.findViewById(R.id.yearButton)).getText().toString().endsWith("年 "));
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":" + texts);
		// Native graphics mode makes draw produce real pixels, and the bitmap takes the decor
		// view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false for a view under a hidden ancestor, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
