/*
 * Follows the help pages: the query page's guide, its link into the self-test guide, and the
 * self-test screen's own guide button, with each page closing on its back button.
 */
package com.example.xiehe;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.xiehe.activity.DocuActivity;
import com.example.xiehe.activity.MainActivity;
import com.example.xiehe.activity.YongHuZiCeActivity;
import com.example.xiehe.activity.ZiceDocuActivity;

import org.junit.Test;

public class GuideTest extends AppTest {

	@Test
	public void theGuidesOpenFromTheQueryPageAndTheSelfTestAndClose() {
		MainActivity main = startMain();
		page(main).findViewById(R.id.fanhui).performClick();
		DocuActivity docu = next(main, DocuActivity.class);
		TextView link = docu.findViewById(R.id.jiankangzice);
		assertTrue(link.getText().toString().endsWith("（详情见“自测使用说明”）。"));
		// The text ends with the link sentence, and its first clickable span opens the self-test
		// guide.
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
		spans[0].onClick(link);
		ZiceDocuActivity guide = next(docu, ZiceDocuActivity.class);
		guide.findViewById(R.id.fanhui).performClick();
		assertTrue(guide.isFinishing());
		docu.findViewById(R.id.fanhui).performClick();
		assertTrue(docu.isFinishing());

		// The self-test screen is started on its own, with no main screen behind it.
		YongHuZiCeActivity zice = start(YongHuZiCeActivity.class);
		zice.findViewById(R.id.zice_docu).performClick();
		next(zice, ZiceDocuActivity.class);
		zice.findViewById(R.id.fanhui).performClick();
		assertTrue(zice.isFinishing());
	}
}
