/*
 * Calls the helpers under the screens directly. It covers the ID-card validation messages and the
 * percent-encoding of non-ASCII URL parts. It checks how NetUtil's three request methods turn a
 * missing path, a body of the wrong form and a reply without an array into code and message
 * objects. It also covers the image task's failure message and a result page's toast for a year
 * without a record.
 */
package com.example.xiehe;

import static com.example.xiehe.QueryTest.WANG_QIANG;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.xiehe.activity.MainActivity;
import com.example.xiehe.listener.LoadImageListener;
import com.example.xiehe.util.GetImageTask;
import com.example.xiehe.util.NetUtil;
import com.example.xiehe.util.Util;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules and error paths the screens rest on. */
public class RulesTest extends AppTest {

	@Test
	public void idCardNumbersAreCheckedForLengthDigitsAreaBirthdayAndCheckDigit() {
		assertEquals("", Util.IDCardValidate("110105198503120020"));
		// A lower-case x is accepted as the check digit.
		assertEquals("", Util.IDCardValidate("11010519491231002x"));
		// A 15-digit number has a two-digit year and no check digit, and it passes as well.
		assertEquals("", Util.IDCardValidate("110105491231002"));
		assertEquals("身份证号码长度应该为15位或18位", Util.IDCardValidate("1101051985031200"));
		assertEquals("身份证15位号码都应为数字，18位号码除最后一位外都应为数字", Util.IDCardValidate("1101051985031200A0"));
		assertEquals("身份证15位号码都应为数字，18位号码除最后一位外都应为数字", Util.IDCardValidate("11010519850312002Y"));
		assertEquals("身份证地区编码错误", Util.IDCardValidate("990105198503120020"));
		// The 30th of February is no date.
		assertEquals("身份证生日无效", Util.IDCardValidate("110105198502300020"));
		// The birthday 2099-01-01 parses but lies outside the accepted range.
		assertEquals("身份证生日不在有效范围", Util.IDCardValidate("110105209901010020"));
		assertEquals("身份证无效，不是合法的身份证号码", Util.IDCardValidate("110105198503120021"));
	}

	@Test
	public void urlsGetTheirNonAsciiPartsEncoded() {
		assertEquals("http://h/images/%E8%BA%AB%E4%BD%93.png?a=1", Util.toURLEncoded("http://h/images/身体.png?a=1"));
	}

	@Test
	public void requestFailuresBecomeCodesAndMessages() throws Exception {
		JSONObject notFound = NetUtil.getResDataNew(server.baseUrl() + "/Missing", Collections.emptyMap());
		assertEquals(404, notFound.getInt("code"));

		// GetNational is not among HealthServer's whole-body methods, so it comes back wrapped in
		// XML. getResDataNew cannot read that as JSON and reports 500 with the maintenance
		// message; getResData reads the same reply at the end of this test.
		JSONObject notJson = NetUtil.getResDataNew(server.baseUrl() + "/Service.asmx/GetNational", null);
		assertEquals(500, notJson.getInt("code"));
		assertEquals("系统维护中请稍后再试。", notJson.getString("message"));

		// GetDateV2 comes back as bare JSON with no bracketed array in it, so getResData finds
		// nothing to read and reports 500.
		JSONObject noArray = NetUtil.getResData(server.baseUrl() + "/Service.asmx/GetDateV2", null);
		assertEquals(500, noArray.getInt("code"));

		// Three rounds of 404s through all three methods must neither change the code returned nor
		// spoil the successful call that follows.
		for (int i = 0; i < 3; i++) {
			assertEquals(404, NetUtil.getResData(server.baseUrl() + "/Missing", null).getInt("code"));
			assertEquals(404, NetUtil.getNewData(server.baseUrl() + "/Missing", null).getInt("code"));
			assertEquals(404, NetUtil.getResDataNew(server.baseUrl() + "/Missing", null).getInt("code"));
		}
		JSONObject reply = NetUtil.getResData(server.baseUrl() + "/Service.asmx/GetNational", null);
		// Index 4 is the fifth nation, the one SelfTestTest selects to get the other-nationalities
		// notice.
		assertEquals("其他民族", reply.getJSONObject("Response").getJSONArray("Items").getJSONObject(4).getString("Item_cn"));
	}

	@Test
	public void anImageAddressThatIsNoUrlFailsToLoad() {
		String[] failure = { null };
		new GetImageTask(RuntimeEnvironment.getApplication(), new ImageView(RuntimeEnvironment.getApplication()), 0, 0,
				new LoadImageListener() {
					@Override
					public void success(Bitmap result) {
					}

					@Override
					public void error(String error) {
						failure[0] = error;
					}
				}).execute("身体成分.png");
		waitUntil(() -> failure[0] != null);
		assertEquals("加载失败", failure[0]);
	}

	@Test
	public void pagesShowTheServersMessageForAYearWithoutARecord() {
		MainActivity main = startMain();
		query(main, WANG_QIANG);
		// No year is chosen, and this number has no record for the year the page asks with, so the
		// page toasts the server's message.
		openTile(main, R.id.tizhijiancha);
		expectToast("该年度没有体检记录");
	}
}
