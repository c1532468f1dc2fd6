package com.example.xiehe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xiehe.activity.DengluActivity;
import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.MainActivity;
import com.example.xiehe.sliding.SlidingMenu;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		// One server for the whole JVM, because every subclass runs this; port 0 lets it take a
		// free port.
		if (server == null) {
			server = new HealthServer(0);
			// Set before any activity starts, so that the app's requests go to this server.
			System.setProperty("xiehe.api.url", server.baseUrl() + "/Service.asmx");
			System.setProperty("xiehe.selftest.url", server.baseUrl() + "/index.aspx");
		}
	}

	/** MainActivity and InfoActivity keep static state until they are destroyed. */
	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : controllers) {
			// Skips activities the test already destroyed.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		controllers.clear();
		// Runs what the destroys posted so that it cannot leak into the next test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the views are laid out when
		// the test gets them.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** Brings a started activity back to the front, as when the one above it closes. */
	void resume(Activity activity) {
		for (ActivityController<?> controller : controllers) {
			if (controller.get() == activity) {
				// Pause then resume runs onResume again, which is where the screens refresh.
				controller.pause().resume();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A horizontal drag across the sliding menu, to the right or to the left. */
	static void swipe(Activity activity, boolean right) {
		SlidingMenu sliding = slidingMenu(activity);
		// 180 px of horizontal motion against 5 px of vertical motion, which is past any touch
		// slop.
		float from = right ? 20 : 200;
		float to = right ? 200 : 20;
		sliding.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
		sliding.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 305, 0));
		sliding.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 305, 0));
	}

	/** Logs in through the title bar's avatar and the login screen, then returns to main. */
	void login(MainActivity main, String number, String password) {
		page(main).findViewById(R.id.image).performClick();
		submit(next(main, DengluActivity.class), number, password, "登录成功");
		resume(main);
	}

	/** Fills in and sends the login form, then waits for the toast it gives. */
	static void submit(DengluActivity denglu, String number, String password, String toast) {
		((EditText) denglu.findViewById(R.id.userid)).setText(number);
		((EditText) denglu.findViewById(R.id.password)).setText(password);
		denglu.findViewById(R.id.denglu).performClick();
		expectToast(toast);
	}

	<T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** Starts the activity that the given one asked for last, which must be of that type. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next recorded start intent off the queue, so each start can be used only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no " + type.getSimpleName() + " started", intent != null
				&& intent.getComponent().getClassName().equals(type.getName()));
		return start(type, intent);
	}

	/** The main screen, once the year list has come in. */
	MainActivity startMain() {
		MainActivity main = start(MainActivity.class);
		// The year button's text ends in "年 " only after the year list request has answered.
		waitUntil(() -> text(main, R.id.yearButton).endsWith("年 "));
		return main;
	}

	/** Queries a number on the query page and waits for the toast it gives. */
	static void query(Activity main, String number, String toast) {
		((EditText) main.findViewById(R.id.edit)).setText(number);
		main.findViewById(R.id.chaxun).performClick();
		expectToast(toast);
	}

	static void query(Activity main, String number) {
		query(main, number, "用户查询成功");
	}

	/** Picks a year on the year button's wheel. */
	static void chooseYear(Activity main, String year) {
		click(main, R.id.yearButton);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView<?> wheel = popup.getContentView().findViewById(R.id.yearWheelview);
		List<String> years = Arrays.asList("2023", "2024");
		// Only the years 2023 and 2024 can be picked; any other year gives index -1. Each wheel
		// step is taken as 48 px from the centre, e.g. 2023 to 2024 taps 48 px below it.
		int from = years.indexOf(text(main, R.id.yearButton).substring(0, 4));
		int to = years.indexOf(year);
		float y = wheel.getHeight() / 2f + (to - from) * 48;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
		popup.dismiss();
	}

	/** Opens a result page from its tile on the query page. */
	InfoActivity openTile(Activity main, int tile) {
		View view = page(main).findViewById(tile);
		assertTrue(view.isEnabled());
		view.performClick();
		return next(main, InfoActivity.class);
	}

	static SlidingMenu slidingMenu(Activity activity) {
		// The SlidingMenu is the first child of the content view; the menu sits at index 0 and the
		// page at index 1.
		return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The side menu's view. */
	static View menu(Activity activity) {
		return slidingMenu(activity).getChildAt(0);
	}

	/** The page beside the menu. */
	static View page(Activity activity) {
		return slidingMenu(activity).getChildAt(1);
	}

	static void waitUntil(BooleanSupplier condition) {
		// Polls for up to 10 s, idling the main looper each round so that results posted by
		// background requests run.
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

	/**
	 * Waits for a toast with that text. Requests of earlier screens may still answer with toasts of
	 * their own, so the others are passed over.
	 */
	static void expectToast(String text) {
		waitUntil(() -> ShadowToast.showedToast(text));
		// reset clears the toasts shown so far, so a later wait cannot match this one.
		ShadowToast.reset();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Fails on a disabled control instead of clicking it with no effect.
		assertTrue(view.isEnabled());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
