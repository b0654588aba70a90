/*
 * Formats and masks strings. It groups characters with spaces and checks that grouping, strips
 * whitespace, masks the middle of phone and card numbers, and colors regex matches in a span.
 * toGapString strips all whitespace first, so reformatting an already spaced string gives the same
 * result.
 */
package pribenix.reader.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pribenix.common.util_lib.color.ColorUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.youjie.sdk_common.R;

/**
 * description: 字符串
 */

public class StringUtil {
    public static final int PHONE_NO_LENGTH = 11; // 手机号码长度


    /**
     * Checks only the positions where the default toGapString puts spaces, ignoring the last
     * character; other positions may hold anything. "123 4567" passes and "1234567" fails, since
     * index 3 holds '4'. Null returns false, while an empty string returns true.
     */
    public static boolean isGapString(String kahao) {
        if (kahao == null) {
            return false;
        }
        for (int i = 0; i < kahao.length(); i++) {
            // toGapString puts its spaces at 3, 8, 13 and so on.
            if ((i + 1) % 5 == 4 && (i + 1) != (kahao.length())) {
                if (!Character.isWhitespace(kahao.charAt(i))) {
                    return false;
                }
            }


        }

        return true;
    }

    /**
     * 按默认间隔加上空格
     *
     * @return
     */
    public static String toGapString(String kahao) {
        return toGapString(kahao, 4, 3);
    }

    /**
     * 改变字符串加上空格
     *
     * @param kahao           银行卡号
     * @param gapStringLength 间距长度
     * @param thextraEndIndex 字符计数对间距长度取余等于此值时在其后加空格
     * @return 改变
     */
    public static String toGapString(String kahao, int gapStringLength, int thextraEndIndex) {
        if (kahao == null) {
            return "";
        }

        kahao = trimString(kahao);

        StringBuilder kahaoBuilder = new StringBuilder();
        for (int i = 0; i < kahao.length(); i++) {
            kahaoBuilder.append(kahao.charAt(i));
            // 满足间隔条件且不是最后一个字符时加上空格
            if ((i + 1) % gapStringLength == thextraEndIndex && (i + 1) != kahao.length()) {
                kahaoBuilder.append(' ');
            }
        }
        return kahaoBuilder.toString();
    }

    /**
     * 去除空格
     *
     * @param string
     * @return
     */
    public static String trimString(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // 去除空格
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                stringBuilder.append(string.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 隐藏手机号码的中间4位
     *
     * @param mobileNo 手机号码
     * @return
     */
    public static String getHideMobileNo(String mobileNo) {
        // Only strings of exactly 11 characters are masked, with indexes 3 to 6 becoming stars, so
        // "13812345678" becomes "138****5678". Any other input, including null, is returned
        // unchanged.
        if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == PHONE_NO_LENGTH) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < mobileNo.length(); i++) {
                if (i > 2 && i < 7) {
                    result.append("*");
                } else {
                    result.append(mobileNo.charAt(i));
                }
            }
            return result.toString();
        } else {
            return mobileNo;
        }
    }

    /**
     * 隐藏银行卡号中间 前4和后4位不隐藏
     *
     * @param cardNo 卡号
     * @return
     */
    public static String getHideCardNo(String cardNo) {
        String retStr = cardNo;
        // Keeps the first and last four characters around a fixed spaced mask, so
        // "1234567890123456" becomes "1234 **** **** 3456". Exactly 8 characters hide nothing but
        // still get the stars, and shorter input or null is returned unchanged.
        if (cardNo != null && cardNo.length() >= 8) {
            retStr = cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length());
        }
        return retStr;
    }

    public static String getHideCardNo4(String cardNo) {
        String retStr = cardNo;
        // Same rule without spaces, so "1234567890123456" becomes "1234****3456".
        if (cardNo != null && cardNo.length() >= 8) {
            retStr = cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4, cardNo.length());
        }
        return retStr;
    }

    public static SpannableStringBuilder highlight(String text, String regular, String highlightColor) {
        if (text == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder span = new SpannableStringBuilder(text);

        // regular is compiled as a regular expression on every call, so literal text containing
        // special characters must be quoted. Every match gets its own color span.
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(text);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            span.setSpan(new ForegroundColorSpan(ColorUtil.parseColor(highlightColor, Res.color(R.color.yj_ui_main_color))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
