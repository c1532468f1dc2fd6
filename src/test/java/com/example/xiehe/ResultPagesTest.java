/*
 * Opens each result page from its tile on a freshly started main page, then waits for the content
 * that loads asynchronously. Lists are checked cell by cell through the row views the ListView
 * actually laid out. Images are checked by a drawable appearing. Folding sections are checked by
 * clicking their title and reading the visibility or status icon that changes. Most cases use
 * LI_MEI with the year the main page picks; WANG_QIANG and the year 2023 reach the pages' empty,
 * nothing-abnormal and male branches.
 */
package com.example.xiehe;

import static com.example.xiehe.QueryTest.LI_MEI;
import static com.example.xiehe.QueryTest.WANG_QIANG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.MainActivity;

import org.junit.Test;

/** Each result page opened from its tile for a queried person and year. */
public class ResultPagesTest extends AppTest {

	/**
	 * Activities from an earlier call are destroyed first, so one test can open several pages in
	 * turn. A null year leaves the year the main page shows after loading.
	 */
	private InfoActivity open(String number, String year, int tile) {
		destroyActivities();
		MainActivity main = startMain();
		query(main, number);
		if (year != null) {
			chooseYear(main, year);
		}
		return openTile(main, tile);
	}

	/** The text in the given column of a row (after the header) as the list itself shows it. */
	private static String cell(ListView list, int row, int column) {
		// Child 0 is the header, so row n is child n + 1; for example, row 2 is child 3. Only rows
		// the list has laid out exist as children, which is why callers wait with waitForRows
		// first.
		return text(list.getChildAt(row + 1), column);
	}

	/** Waits until the list has laid out its header and all its rows. */
	private static void waitForRows(Activity page, int list, int rows) {
		ListView view = page.findViewById(list);
		// The adapter count includes the header, hence rows + 1. Also requiring no pending layout
		// and the same number of child views ensures every row exists as a view before cell reads
		// it.
		waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows + 1
				&& !view.isLayoutRequested() && view.getChildCount() == rows + 1);
	}

	/** The list's header row belongs to that list alone. */
	private static void assertHeaderIn(Activity page, int list) {
		ListView view = page.findViewById(list);
		// Child 0 is taken as the header. A view has a single parent, so a header view handed to
		// both lists on a page fails here for one of them.
		assertSame(view, view.getChildAt(0).getParent());
	}

	@Test
	public void fitnessListsRowsWithResultsOrValueAndReference() {
		InfoActivity page = open(LI_MEI, null, R.id.tizhijiancha);
		assertEquals("体质检查", text(page, R.id.title_text));
		waitForRows(page, R.id.tizhijiancha_lv, 3);
		ListView list = page.findViewById(R.id.tizhijiancha_lv);
		assertEquals("气虚质", cell(list, 0, R.id.item_result));
		// Row 0 has no reference interval, so it shows only a result text; its value and reference
		// concatenated give the empty string.
		assertEquals("", cell(list, 0, R.id.item_value) + cell(list, 0, R.id.item_consult));
		assertEquals("48", cell(list, 2, R.id.item_value));
		assertEquals("50-70", cell(list, 2, R.id.item_consult));
		// Child 3 is row 2, the row with a value and a reference; its result view is gone rather
		// than blank.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.item_result).getVisibility());
	}

	@Test
	public void bodyCompositionShowsTheReportOrNoData() {
		InfoActivity page = open(LI_MEI, null, R.id.shentichengfen);
		ImageView report = page.findViewById(R.id.body_com_url);
		// The report image arrives in the background, so the no-data check waits for the drawable
		// first.
		waitUntil(() -> report.getDrawable() != null);
		assertEquals(View.GONE, page.findViewById(R.id.not_data).getVisibility());

		// For this number in 2023, the page shows not_data and hides the image view.
		InfoActivity none = open(WANG_QIANG, "2023", R.id.shentichengfen);
		waitUntil(() -> none.findViewById(R.id.not_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.body_com_url).getVisibility());

		open(LI_MEI, null, R.id.shentichengfen);
		// The loading dialog is taken right after opening, and destroying the page must leave it
		// closed rather than showing over a dead window.
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		destroyActivities();
		assertFalse(loading.isShowing());
	}

	@Test
	public void bloodPressureAndEcgFillTwoListsAndTheImageAndFold() {
		InfoActivity page = open(LI_MEI, null, R.id.xueyahexindian);
		waitForRows(page, R.id.xueya_lv, 4);
		waitForRows(page, R.id.xindian_lv, 3);
		assertEquals("146", cell(page.findViewById(R.id.xueya_lv), 0, R.id.item_value));
		assertHeaderIn(page, R.id.xueya_lv);
		assertHeaderIn(page, R.id.xindian_lv);
		ImageView ecg = page.findViewById(R.id.ecgurl);
		waitUntil(() -> ecg.getDrawable() != null);

		// A first click on the section title folds the blood-pressure list and shows
		// item_click_status; a second click unfolds the list again.
		page.findViewById(R.id.xueyaxinlvtiwen_title).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.xueya_lv).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.item_click_status).getVisibility());
		page.findViewById(R.id.xueyaxinlvtiwen_title).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.xueya_lv).getVisibility());
	}

	@Test
	public void heartAndLungFunctionFillTwoListsAndFold() {
		InfoActivity page = open(LI_MEI, null, R.id.xinfeigongneng);
		waitForRows(page, R.id.xingongneng_lv, 2);
		waitForRows(page, R.id.feigongneng_lv, 2);
		assertEquals("肺活量(L)", cell(page.findViewById(R.id.feigongneng_lv), 0, R.id.item_project));
		assertHeaderIn(page, R.id.xingongneng_lv);
		assertHeaderIn(page, R.id.feigongneng_lv);

		page.findViewById(R.id.feigongneng_title).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.feigongneng_lv).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fei_item_click_fir_status).getVisibility());
	}

	@Test
	public void boneDensityListsItsRows() {
		InfoActivity page = open(LI_MEI, null, R.id.gumidu);
		waitForRows(page, R.id.gumidu_lv, 3);
		assertEquals("骨量减少", cell(page.findViewById(R.id.gumidu_lv), 2, R.id.item_result));
	}

	@Test
	public void eyeExamsFillThreeFoldingSectionsAndTheFundusImages() {
		InfoActivity page = open(LI_MEI, null, R.id.yankejiancha);
		// The three eye sections fill in asynchronously, so the wait covers a field from several
		// of them before any single value is compared.
		waitUntil(() -> text(page, R.id.qgdia_value).equals("双眼近视") && text(page, R.id.os_value).length() > 0
				&& text(page, R.id.diagreport_value).length() > 0);
		assertEquals("视力", text(page, R.id.vision_cn));
		assertEquals("0.8", text(page, R.id.os_value));
		assertEquals("5", text(page, R.id.rcyldeg_value));
		assertEquals("双眼眼底未见明显异常", text(page, R.id.diagreport_value));
		waitUntil(() -> ((ImageView) page.findViewById(R.id.eflurl)).getDrawable() != null
				&& ((ImageView) page.findViewById(R.id.efrurl)).getDrawable() != null);

		View title = page.findViewById(R.id.yankequguang_title);
		ImageView status = title.findViewById(R.id.item_status);
		title.performClick();
		// The status icons are told apart by the drawable resource they were created from. The
		// first click gives show and the second gives hide.
		assertEquals(R.drawable.show, org.robolectric.Shadows.shadowOf(status.getDrawable()).getCreatedFromResId());
		title.performClick();
		assertEquals(R.drawable.hide, org.robolectric.Shadows.shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void routineBloodListsItsRows() {
		InfoActivity page = open(LI_MEI, null, R.id.xuechangguihexuexing);
		waitForRows(page, R.id.xuechangguihexuexing_lv, 4);
		assertEquals("A型", cell(page.findViewById(R.id.xuechangguihexuexing_lv), 2, R.id.item_result));
	}

	@Test
	public void biochemistryListsItsRows() {
		InfoActivity page = open(LI_MEI, null, R.id.xueshenghuahemianyi);
		waitForRows(page, R.id.xueshenghuahemianyi_lv, 3);
		assertEquals("5.9", cell(page.findViewById(R.id.xueshenghuahemianyi_lv), 0, R.id.item_value));
	}

	@Test
	public void abnormalItemsAreGroupedByExamAndFold() {
		InfoActivity page = open(LI_MEI, null, R.id.yichangxiangmu);
		android.widget.LinearLayout groups = page.findViewById(R.id.main_linear_layout);
		// Groups are added as child views of the layout as the answer arrives, so the wait is on
		// the child count. The blood-pressure group is child 1.
		waitUntil(() -> groups.getChildCount() == 5);
		View bloodPressure = groups.getChildAt(1);
		assertEquals("血压、心率和体温", text(bloodPressure, R.id.title_text));
		android.widget.LinearLayout rows = bloodPressure.findViewById(R.id.body);
		assertEquals(2, rows.getChildCount());
		assertEquals("146", text(rows.getChildAt(0), R.id.value));

		bloodPressure.findViewById(R.id.title).performClick();
		ImageView status = bloodPressure.findViewById(R.id.item_status);
		assertEquals(R.drawable.show, org.robolectric.Shadows.shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void abnormalItemsTellNoneFoundAndNoRecord() {
		// LI_MEI in 2023 gets not_data_weijianyichang and a hidden myscroll. WANG_QIANG with the
		// default year gets not_data_weicanyu instead.
		InfoActivity none = open(LI_MEI, "2023", R.id.yichangxiangmu);
		waitUntil(() -> none.findViewById(R.id.not_data_weijianyichang).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.myscroll).getVisibility());

		InfoActivity absent = open(WANG_QIANG, null, R.id.yichangxiangmu);
		waitUntil(() -> absent.findViewById(R.id.not_data_weicanyu).getVisibility() == View.VISIBLE);
	}

	@Test
	public void questionnaireShowsTheWomensPartOnlyForWomenAndHidesDiseasesMarkedNone() {
		InfoActivity woman = open(LI_MEI, null, R.id.wenjuanxinxi);
		assertEquals("问卷信息", text(woman, R.id.title_text));
		waitUntil(() -> text(woman, R.id.name_value).equals("李梅") && text(woman, R.id.exercise_value).length() > 0
				&& text(woman, R.id.hbp_value).length() > 0 && text(woman, R.id.bmi_value).length() > 0);
		assertEquals("女", text(woman, R.id.sex_value));
		assertEquals("1985-03-12", text(woman, R.id.birthday_value));
		assertEquals(View.VISIBLE, woman.findViewById(R.id.jibenxinxi_nv).getVisibility());
		assertEquals("13", text(woman, R.id.menophaniaage_value));
		assertEquals(View.VISIBLE, woman.findViewById(R.id.hbp_layout).getVisibility());
		assertEquals(View.GONE, woman.findViewById(R.id.dia_layout).getVisibility());

		InfoActivity man = open(WANG_QIANG, "2023", R.id.wenjuanxinxi);
		waitUntil(() -> text(man, R.id.name_value).equals("王强") && text(man, R.id.hbp_value).length() > 0);
		// The second person is a man, so jibenxinxi_nv is hidden. Which disease layouts show
		// depends on the person: here hbp_layout is hidden and otherdis_layout shown, the reverse
		// of the first case for hbp_layout.
		assertEquals(View.GONE, man.findViewById(R.id.jibenxinxi_nv).getVisibility());
		assertEquals(View.GONE, man.findViewById(R.id.hbp_layout).getVisibility());
		assertEquals(View.VISIBLE, man.findViewById(R.id.otherdis_layout).getVisibility());
	}
}
