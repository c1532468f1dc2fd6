package com.example.xiehe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.HealthServer;

/** Runs the app under Robolectric against the server replacement in stubs/ on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static HealthServer server;
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new HealthServer(0);
			System.setProperty("xiehe.api.url", server.baseUrl() + "/Service.asmx");
			System.setProperty("xiehe.selftest.url", server.baseUrl() + "/index.aspx");
		}
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : controllers) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	<T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** Starts the activity that the given one asked for last, which must be of that type. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no " + type.getSimpleName() + " started", intent != null
				&& intent.getComponent().getClassName().equals(type.getName()));
		return start(type, intent);
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast and returns its text. */
	static String toast() {
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.isEnabled());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
