package pribenix.common.util_lib.java;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 判断字符串是否为空
 * */
public class TextUtil {
	/**
	 * @param cs
	 *            字符串
	 * @return 字符串是否为空
	 */
	public static boolean isEmpty(CharSequence cs) {
		// Null, "", blank text and the literal "null" or "undefined" all count as empty. The
		// literal check uses String.equals, so it only matches when cs is a String.
		return TextUtils.isEmpty(cs) || (cs.toString().trim().length() == 0) ||
				"null".equals(cs) || "undefined".equals(cs);
	}

	/**
	 * 将null转换为""，字符串为null也会转换为""
	 *
	 * @param cs
	 *            需要判断的字符串
	 * @return
	 */
	public static String avoidNull(CharSequence cs) {
		// "null" and "undefined" also come back as "".
		if (isEmpty(cs)) return "";
		return cs.toString();
	}

	/**
	 * 如果为null，则使用默认值defaultValue
	 *
	 * @param cs
	 *            需要判断的字符串
	 * @param defaultValue
	 *            默认值
	 * @return
	 */
	public static CharSequence ifNullDefault(CharSequence cs,
											 CharSequence defaultValue) {
		// defaultValue is returned as is, even if it is null or empty.
		return isEmpty(cs) ? defaultValue : cs;
	}

	/**
	 *
	 * @param text
	 *            需要截取的字符串
	 * @param start
	 *            开始截取的位置，从0开始
	 * @return
	 */
	public static String substring(String text, int start) {

		if (isEmpty(text)) {
			return "";
		}

		if (start < 0) {
			start = 0;
		}

		// A start at or past the end gives "" instead of throwing.
		return text.length() > start ? text.substring(start) : "";
	}

	/**
	 *
	 * @param text
	 *            需要截取的字符串
	 * @param start
	 *            开始截取的位置，从0开始
	 * @param end
	 *            结束位置，不包括此处
	 * @return
	 */
	public static String substring(String text, int start, int end) {

		if (isEmpty(text)) {
			return "";
		}

		if (start < 0) {
			start = 0;
		}

		// Both ends are clamped: "abc" with start 5 and end 10 gives end 3, then "" because end is
		// not past start.
		if (end > text.length()) {
			end = text.length();
		}

		if (end <= start) {
			return "";
		}

		return text.substring(start, end);
	}

	/**
	 * 解码
	 *
	 * @param text
	 *            需要解码的字符串
	 * @return
	 */
	public static String decodeURL(String text) {

		if (isEmpty(text)) {
			return "";
		}

		try {

			// "+" decodes to a space. A malformed escape such as "%G1" throws
			// IllegalArgumentException out of this method.
			String result = URLDecoder.decode(text, "UTF-8");

			// A blank result falls back to the input: "%20" decodes to " ", so "%20" is returned.
			return isEmpty(result) ? text : result;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return text;
		}


	}

}
