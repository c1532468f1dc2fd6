/*
 * Checks the query step on the main page. An empty, an invalid and an unknown ID-card number each
 * get their own message, and after the unknown one the tiles stay disabled. A known number enables
 * the tiles and the year button and fills the menu. The chosen year reaches the opened result page
 * as its date extra.
 */
package com.example.xiehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.MainActivity;

import org.junit.Test;

public class QueryTest extends AppTest {
	static final String LI_MEI = "110105198503120020";
	static final String WANG_QIANG = "110108197008250017";

	@Test
	public void queryChecksTheNumberAndAKnownOneEnablesTheTiles() {
		MainActivity main = startMain();
		query(main, "", "请输入身份证号码");
		// Only the last digit, the check digit, differs from LI_MEI.
		query(main, "110105198503120021", "身份证无效，不是合法的身份证号码");
		query(main, "440305198802140045", "未查询到该身份证号的体检信息");
		assertFalse(page(main).findViewById(R.id.tizhijiancha).isEnabled());

		query(main, LI_MEI);
		assertTrue(page(main).findViewById(R.id.tizhijiancha).isEnabled());
		assertTrue(main.findViewById(R.id.yearButton).isEnabled());
		assertEquals("查询", text(main, R.id.menu_username));
		assertEquals(LI_MEI, text(main, R.id.menu_userid));
	}

	@Test
	public void theChosenYearIsTheDateEveryPageAsksFor() {
		MainActivity main = startMain();
		query(main, LI_MEI);
		chooseYear(main, "2023");
		assertEquals("2023 年 ", text(main, R.id.yearButton));
		InfoActivity page = openTile(main, R.id.tizhijiancha);
		assertEquals("2023", page.getIntent().getStringExtra("date"));
		assertEquals(LI_MEI, page.getIntent().getStringExtra("userid"));
	}
}
