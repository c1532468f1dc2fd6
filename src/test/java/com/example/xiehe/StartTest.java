/*
 * Starts at the splash and advances fake time by two seconds, so the splash opens the main page
 * and finishes. Then it checks the main page's first state: the title, the fanhui text, disabled
 * tiles and year button, a menu that is not visible, and 2024 once the years load.
 */
package com.example.xiehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.example.xiehe.activity.LodingActivity;
import com.example.xiehe.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheQueryPageWithTilesDisabledAndTheYearsLoaded() {
		LodingActivity loding = start(LodingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = next(loding, MainActivity.class);
		assertEquals(true, loding.isFinishing());

		assertEquals("体检结果查询", text(main, R.id.title_text));
		assertEquals("使用说明", text(main, R.id.fanhui));
		for (int id : new int[] { R.id.tizhijiancha, R.id.gumidu, R.id.yichangxiangmu, R.id.yearButton }) {
			assertFalse(page(main).findViewById(id).isEnabled());
		}
		assertNotEquals(View.VISIBLE, menu(main).getVisibility());
		// The year arrives asynchronously; until then the button text does not end in 年 and a
		// space.
		waitUntil(() -> ((Button) main.findViewById(R.id.yearButton)).getText().toString().endsWith("年 "));
		assertEquals("2024 年 ", text(main, R.id.yearButton));
	}
}
