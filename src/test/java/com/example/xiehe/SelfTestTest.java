/*
 * Covers the self-test screen opened from the main page's yonghuzice tile. It waits for the class,
 * item and nation spinners to load, then checks the value rules and the notice for other
 * nationalities. It also follows a valid entry to the details page and fetches the web view's URL
 * to read the verdict it shows.
 */
package com.example.xiehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.webkit.WebView;

import com.example.xiehe.activity.MainActivity;
import com.example.xiehe.activity.YongHuZiCeActivity;
import com.example.xiehe.activity.YonghuziceDetailsActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SelfTestTest extends AppTest {

	private YongHuZiCeActivity open() {
		MainActivity main = startMain();
		page(main).findViewById(R.id.yonghuzice).performClick();
		YongHuZiCeActivity zice = next(main, YongHuZiCeActivity.class);
		// Selections made before a spinner's list arrives would land in an empty adapter, so all
		// three counts are awaited: 3 classes, 2 items and 5 nations.
		waitUntil(() -> count(zice, R.id.ziceclass) == 3 && count(zice, R.id.ziceitem) == 2 && count(zice, R.id.minzu) == 5);
		return zice;
	}

	private static int count(YongHuZiCeActivity zice, int spinner) {
		Spinner view = zice.findViewById(spinner);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	private static void test(YongHuZiCeActivity zice, String value) {
		((EditText) zice.findViewById(R.id.value)).setText(value);
		zice.findViewById(R.id.ceshi).performClick();
	}

	@Test
	public void aValidValueOpensTheSelfTestPageWithItsVerdict() throws Exception {
		YongHuZiCeActivity zice = open();
		((Spinner) zice.findViewById(R.id.ziceclass)).setSelection(2);
		// Choosing class position 2 reloads the item spinner asynchronously, so the wait is for
		// its item before the unit is read.
		waitUntil(() -> "血红蛋白".equals(String.valueOf(((Spinner) zice.findViewById(R.id.ziceitem)).getSelectedItem())));
		assertEquals("g/L", text(zice, R.id.unit));
		((Spinner) zice.findViewById(R.id.minzu)).setSelection(1);
		((Spinner) zice.findViewById(R.id.xingbie)).setSelection(1);
		test(zice, "120");

		YonghuziceDetailsActivity details = next(zice, YonghuziceDetailsActivity.class);
		String url = shadowOf((WebView) details.findViewById(R.id.home_details_web)).getLastLoadedUrl();
		// Spinner positions are not the query values: nation position 1 becomes nation=2, sex
		// position 1 becomes sex=2, and the selected item becomes classtype=301.
		assertEquals(server.baseUrl() + "/index.aspx?classtype=301&nation=2&sex=2&testvalue=120", url);
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// With the range 125-165, the value 120 is below the lower bound, so the verdict is 偏低.
		assertTrue(page, page.contains("血红蛋白") && page.contains("（女，藏族）：125-165 g/L")
				&& page.contains("结论：偏低"));
	}

	@Test
	public void theValueMustBeAPositiveNumberAndOtherNationalitiesGetANotice() {
		YongHuZiCeActivity zice = open();
		test(zice, "");
		expectToast("请输入指标值");
		// Zero, a leading zero, zero with a decimal part and a lone point are all rejected, and no
		// activity starts.
		for (String wrong : new String[] { "0", "012", "0.0", "." }) {
			test(zice, wrong);
			expectToast("指标值输入不正确");
			assertNull(wrong, shadowOf(zice).getNextStartedActivity());
		}
		// A trailing point (1.) and a value under one (0.02) are accepted and passed on unchanged
		// as the value extra.
		for (String right : new String[] { "5", "1.", "0.02", "12.5" }) {
			test(zice, right);
			assertTrue(right, next(zice, YonghuziceDetailsActivity.class).getIntent().getStringExtra("value").equals(right));
		}
		((Spinner) zice.findViewById(R.id.minzu)).setSelection(4);
		test(zice, "5");
		expectToast("因数据库暂无其他民族数据，自测结果可参考以上已有民族的数据！");
		assertNull(shadowOf(zice).getNextStartedActivity());
	}
}
