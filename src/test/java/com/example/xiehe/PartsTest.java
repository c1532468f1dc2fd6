/*
 * Exercises parts outside the main flows: the message list adapter, the grouped result adapter fed
 * with ResultBo rows, and custom views. Two of those views set their height from their width, and
 * one reports when a scroll reaches the bottom.
 */
package com.example.xiehe;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.xiehe.adapter.GetCityAdapter;
import com.example.xiehe.adapter.MessageListAdapter;
import com.example.xiehe.model.MessageListModel;
import com.example.xiehe.util.ResultBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parts meant for other screens. */
public class PartsTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Two rows: one flagged "1" with a single result text and an empty interval, and one ordinary
	 * row with a value and an interval.
	 */
	private static List<ResultBo> rows() throws Exception {
		return ResultBo.toResultBoList(new JSONArray("[{\"AppShowflag\":\"1\",\"Tname\":\"血型\",\"Tcheckdata\":\"A型\","
				+ "\"TrefinterVal\":\"\"},{\"AppShowflag\":\"0\",\"Tname\":\"血糖\",\"Tcheckdata\":\"5.1\",\"TrefinterVal\":\"3.9-6.1\"}]"));
	}

	@Test
	public void messageRowsShowTheStatusOfTheirAcceptCodeAndTimesFormat() {
		ArrayList<MessageListModel> messages = new ArrayList<>(Arrays.asList(new MessageListModel("a", "x", "0", "t0"),
				new MessageListModel("b", "y", "1", "t1"), new MessageListModel("c", "z", "2", "t2")));
		MessageListAdapter adapter = new MessageListAdapter(context, messages);
		int[] labels = { R.id.message_list_item_status, R.id.message_list_item_agree_status,
				R.id.message_list_item_cancel_status };
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, new ListView(context));
			assertEquals(messages.get(i).getTitle(), text(row, R.id.message_list_item_name));
			for (int j = 0; j < 3; j++) {
				// Accept codes "0", "1" and "2" each show only their own label. The other two
				// labels are INVISIBLE rather than GONE, so they keep their place in the row.
				assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, row.findViewById(labels[j]).getVisibility());
			}
		}
		TimeZone zone = TimeZone.getDefault();
		// getStrTime formats in the default zone, so the zone is pinned to UTC here and restored
		// in finally for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("1970年01月01日 00:00", MessageListAdapter.getStrTime("0"));
			// 13 * 3600000 + 5 * 60000 = 47100000 ms after the epoch, which formats as 13:05 on
			// the first day.
			assertEquals("1970年01月01日 13:05", MessageListAdapter.getStrTime(String.valueOf(13 * 3600000L + 5 * 60000L)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void groupsShowTheirNameAndArrowAndChildrenTheirRow() throws Exception {
		List<ArrayList<ResultBo>> children = new ArrayList<>();
		children.add(new ArrayList<>(rows()));
		GetCityAdapter adapter = new GetCityAdapter(context, new ArrayList<>(Arrays.asList("血常规")), children);
		ExpandableListView list = new ExpandableListView(context);
		// There is one child per ResultBo row.
		assertEquals(2, adapter.getChildrenCount(0));
		View group = adapter.getGroupView(0, true, null, list);
		assertEquals("血常规", text(group, R.id.expandable_item_content));
		assertEquals(R.mipmap.down, org.robolectric.Shadows.shadowOf(group.findViewById(R.id.expandable_iv).getBackground())
				.getCreatedFromResId());
		// Reusing the returned view for a collapsed group swaps the expanded group's down arrow
		// for the up arrow.
		adapter.getGroupView(0, false, group, list);
		assertEquals(R.mipmap.up, org.robolectric.Shadows.shadowOf(group.findViewById(R.id.expandable_iv).getBackground())
				.getCreatedFromResId());
		// Child 1 is the second row, so its name, value and interval are shown.
		View child = adapter.getChildView(0, 1, true, null, list);
		assertEquals("血糖", text(child, R.id.item_project));
		assertEquals("5.1", text(child, R.id.item_value));
		assertEquals("3.9-6.1", text(child, R.id.item_consult));
	}

	@Test
	public void imageAndLayoutKeepTheirProportions() {
		MyImageView image = new MyImageView(context);
		image.measure(MeasureSpec.makeMeasureSpec(1653, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
		// The exact 10-pixel height spec has no effect: the height follows the width, and 1653
		// gives 2339.
		assertEquals(2339, image.getMeasuredHeight());
		MyLinearLayout layout = new MyLinearLayout(context);
		layout.measure(MeasureSpec.makeMeasureSpec(1001, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
		// The layout likewise takes its height from its width, and 1001 gives 950.
		assertEquals(950, layout.getMeasuredHeight());
	}

	@Test
	public void theScrollViewCallsBackAtTheBottomOnly() {
		MyScrollView scroll = new MyScrollView(context);
		LinearLayout content = new LinearLayout(context);
		content.setMinimumHeight(1000);
		scroll.addView(content);
		scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 100, 100);
		// An array lets the lambda count the calls.
		int[] calls = { 0 };
		scroll.setOnScrollListener(() -> calls[0]++);
		scroll.scrollTo(0, 500);
		// At 500 the viewport ends at 600 of the 1000-pixel content, short of the bottom.
		assertEquals(0, calls[0]);
		scroll.scrollTo(0, 900);
		// At 900 the 100-pixel viewport reaches the content's end at 1000, giving exactly one
		// call.
		assertEquals(1, calls[0]);
	}
}
