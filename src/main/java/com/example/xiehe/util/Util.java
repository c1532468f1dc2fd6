/*
 * Static helpers that share no state: an ID-card number check that returns an error message or an
 * empty string, a click hook that hands an image view's current picture to ImageActivity and opens
 * it, and a URL encoder that escapes only non-ASCII characters.
 */
package com.example.xiehe.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.xiehe.activity.ImageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Util {

	/**
	 * Allowed first two digits. Any other prefix fails before the birthday is checked.
	 */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");
	/**
	 * Weight of each of the first 17 digits. The weighted sum mod 11 indexes CHECK_CODES, so a sum
	 * of 174 leaves 9 and requires a final '3'.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a mainland ID-card number (GB 11643, 18 digits, or the older 15-digit form): "" when
	 * it is valid, otherwise the message to show.
	 */
	public static String IDCardValidate(String idCard) {
		// Upper-casing lets a lower-case x pass as the check character.
		String id = idCard.toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String digits = id.length() == 18 ? id.substring(0, 17) : id;
		// Past this check only digits remain before index 17, which keeps the charAt(i) - '0'
		// arithmetic below within 0..9.
		if (!digits.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		if (!AREA_CODES.contains(id.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		// A 15-digit number holds a two-digit year at 6..11, and it is read as 19xx.
		String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects a date such as 19990230 instead of rolling it into March.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	/**
	 * A tap on the image opens ImageActivity on the picture the view shows.
	 */
	public static void setShowImageListener(final Context context, final ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageActivity.setDrawable(imageView.getDrawable());
				context.startActivity(new Intent(context, ImageActivity.class));
			}
		});
	}

	/**
	 * Percent-encodes the non-ASCII characters of a URL as UTF-8 and keeps the rest as it is.
	 */
	public static String toURLEncoded(String url) {
		StringBuilder builder = new StringBuilder();
		// Stepping by code points keeps a surrogate pair together, so a character outside the BMP
		// is encoded as one four-byte sequence.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			String character = new String(Character.toChars(url.codePointAt(i)));
			try {
				// ASCII is kept as it is, so spaces and reserved characters are not escaped, while
				// '中' becomes %E4%B8%AD.
				builder.append(character.charAt(0) < 128 ? character : URLEncoder.encode(character, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				builder.append(character);
			}
		}
		return builder.toString();
	}
}
