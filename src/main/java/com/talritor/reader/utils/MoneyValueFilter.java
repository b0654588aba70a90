package com.talritor.reader.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {
    private static final String TAG = "MoneyValueFilter";
    //设置小数位数默认值2
    private int digits = 2;


    public MoneyValueFilter() {
        // No sign allowed, decimal point allowed.
        super(false, true);

    }

    /**
     * 设置保留小数的位数
     *
     * @param digits 小数位数
     */
    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        // Typing "." at the start yields "0.", unless it would leave more than digits after it.
        if (source.toString().equals(".") && dstart == 0) {
            return dest.length() - dend > digits ? "" : "0.";
        }

        // Any non-dot after a lone "0" is rejected, which prevents leading zeros like "05".
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // With digits 2 and dest "12.3", typing at the end gives 4 - 3 + 1 = 2, which is
            // accepted. On "12.34" the count is 3, which is rejected.
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen - (i + 1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        // A new dot may leave at most digits characters after it. For example, a dot typed after
        // the "1" in "1234" would leave 3 and is rejected.
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > digits)
                    return "";
                else
                    break;
            }
        }

        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }

}
