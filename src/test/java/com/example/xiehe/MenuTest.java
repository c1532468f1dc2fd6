/*
 * Checks the sliding menu. Swipes open and close it, and its result items stay disabled until a
 * number is queried. An item opens the result page or replaces the current one, and the header
 * reflects the login or the query.
 */
package com.example.xiehe;

import static com.example.xiehe.QueryTest.LI_MEI;
import static com.example.xiehe.QueryTest.WANG_QIANG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.MainActivity;

import org.junit.Test;

public class MenuTest extends AppTest {

	@Test
	public void aSwipeOpensTheMenuWhoseItemsOpenAndReplacePages() {
		MainActivity main = startMain();
		swipe(main, true);
		assertEquals(View.VISIBLE, menu(main).getVisibility());
		// Before any query the result items are disabled.
		assertFalse(menu(main).findViewById(R.id.gumidu).isEnabled());
		swipe(main, false);
		assertNotEquals(View.VISIBLE, menu(main).getVisibility());

		query(main, LI_MEI);
		swipe(main, true);
		menu(main).findViewById(R.id.gumidu).performClick();
		InfoActivity info = next(main, InfoActivity.class);
		// The jieguoid extra carries the clicked menu item's view id.
		assertEquals(R.id.gumidu, info.getIntent().getIntExtra("jieguoid", 0));
		assertEquals("骨密度", text(info, R.id.title_text));
		assertFalse(menu(info).findViewById(R.id.gumidu).isEnabled());

		swipe(info, true);
		// Inside InfoActivity, an item swaps the page in place, retitles it, closes the menu and
		// moves the disabled state to the new item.
		menu(info).findViewById(R.id.wenjuanxinxi).performClick();
		assertEquals("问卷信息", text(info, R.id.title_text));
		assertNotEquals(View.VISIBLE, menu(info).getVisibility());
		assertFalse(menu(info).findViewById(R.id.wenjuanxinxi).isEnabled());
		assertTrue(menu(info).findViewById(R.id.gumidu).isEnabled());
		// The new page fills its fields asynchronously, so the test waits for the queried name to
		// appear.
		waitUntil(() -> text(info, R.id.name_value).equals("李梅"));
	}

	@Test
	public void theMenuHeaderShowsTheUserTheQueriedNumberOrAskToLogIn() {
		MainActivity main = startMain();
		assertEquals("请登录", text(main, R.id.menu_username));
		assertEquals(View.GONE, main.findViewById(R.id.menu_userid).getVisibility());

		login(main, LI_MEI, "123456");
		swipe(main, true);
		assertEquals("李梅", text(main, R.id.menu_username));
		assertEquals(LI_MEI, text(main, R.id.menu_userid));

		query(main, WANG_QIANG);
		menu(main).findViewById(R.id.tizhijiancha).performClick();
		InfoActivity other = next(main, InfoActivity.class);
		// After a second number is queried, the result page's header shows the query label and
		// that number instead of the logged-in user.
		assertEquals("查询", text(other, R.id.menu_username));
		assertEquals(WANG_QIANG, text(other, R.id.menu_userid));
	}
}
