/*
 * Static text helpers for display and validation. They build colored or struck-through spans from
 * string resources, highlight regex matches in a TextView, test for blank and numeric strings,
 * format numbers and percentages, check the outer shape of JSON text and test for emoji ranges.
 * The methods stand alone, except that isNumber combines isInteger and isDouble and hasEmoji
 * reuses isEmpty. The only shared state is a per-thread date formatter.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.evnotra.ynnb.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * SimpleDateFormat is not thread safe, so each thread gets its own instance, created lazily on
     * that thread's first get().
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * The inserted text is assumed to start where the first '%' sits in the raw template and to
     * run for span.length() characters. For the template "Hi %1$s!" and span "Ann", index is 3, so
     * characters 3 to 6 ("Ann") turn blue. A template with no '%' gives index -1, and setSpan then
     * throws.
     */
    public static SpannableString getSpannableString(Context context, int resourceId, String span) {
        String resource = context.getString(resourceId);
        SpannableString msp = new SpannableString(context.getString(resourceId, span));
        int index = resource.indexOf("%");
        resource.lastIndexOf("%");
        int part = index;
        /*
         * ForegroundColorSpan类是对文字区域颜色进行操作
         */
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_btn_blue)), part, part
                + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static SpannableString getStrikethroughSpan(Context context, int resourceId, String spanText) {
        String resource = context.getString(resourceId);
        SpannableString msp = new SpannableString(context.getString(resourceId, spanText));
        int index = resource.indexOf("%");
        // The strike runs from the very start of the formatted text to the end of the inserted
        // value, so any template text before the placeholder is struck too.
        msp.setSpan(new StrikethroughSpan(), 0, index + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * The pattern gives a four-digit year, month and day, then 24-hour hours, minutes and seconds,
     * in the device's default time zone.
     */
    public static String getCurTimeStr() {
        Calendar cal = Calendar.getInstance();
        return dateFormater.get().format(cal.getTime());
    }

    /**
     * Blank means null, empty, or made only of spaces, tabs, carriage returns and newlines. Any
     * other character, including other whitespace, makes the string non-blank.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyTrim(String x) {
        // Unlike isEmpty, the literal text "null" counts as empty here. trim() also drops every
        // character up to U+0020, so other control characters count as blank too.
        if (x == null || x.equals("") || x.equals("null") || x.trim().equals(""))
            return true;
        return false;
    }

    public static boolean isInteger(String value) {
        boolean rs = false;
        if (!BaseUtil.isEmptyTrim(value)) {
            try {
                // parseInt does not trim, so " 12" fails and gives false; values beyond the int
                // range fail as well.
                Integer.parseInt(value);
                rs = true;
            } catch (NumberFormatException e) {
                rs = false;
            }
        }
        return rs;
    }

    public static boolean isDouble(String value) {
        boolean rs = false;
        if (!BaseUtil.isEmptyTrim(value)) {
            try {
                Double.parseDouble(value);
                // A value that parses counts as a double only if it contains a dot. "1.5" and "1."
                // give true, while "15" and "1e5" give false, which keeps the isInteger and
                // isDouble cases apart for isNumber.
                rs = value.contains(".");
            } catch (NumberFormatException e) {
                rs = false;
            }
        }
        return rs;
    }

    public static boolean isNumber(String value) {
        return isInteger(value) || isDouble(value);
    }

    public static void matchTextShow(TextView tv, String source, String match, int color) {
        SpannableString s = new SpannableString(source);
        // match is compiled as a regular expression, not plain text, so characters such as '.' or
        // '(' keep their regex meaning. Every non-overlapping match gets its own color span.
        Pattern p = Pattern.compile(match);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            /**
             * 使用 Spannable.setSpan() 方法将文本区间对象附加到 CharSequence 上。 在附加文本区间时，必须指定在 CharSequence 中包括或排除区间始端和末端的开始值和结束值。
             * 如果区间包含在文本变化范围内，则在对 CharSequence 文本应用更改时将保留区间对象。 如果区间被排除在文本变化范围外，
             * 则在对文本应用更改时该区间不会附加到该部分文本，并且将删除该区间对象引用。
             */
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
    }

    public static String getStr(String str, int n, String matched) {
        int i = 0;
        int s = 0;
        // Returns the prefix before the n-th occurrence of matched, or the whole string if there
        // are fewer than n. Each search starts one past the previous hit: for "a,b,c" with n 2 and
        // ",", hits are at 1 and 3, giving "a,b". A hit at index 0 is never counted, and n of 0 or
        // less gives "".
        while (i++ < n) {

            s = str.indexOf(matched, s + 1);
            if (s == -1)
                return str;
        }
        return str.substring(0, s);
    }

    /**
     * 功能描述：格式化千位分割符
     *
     * @return
     */
    public static String formatAddComma(long data) {
        // 格式化千位分割符
        DecimalFormat df = new DecimalFormat("###,###,###");
        // Groups digits by thousands with the default locale's separator, so 1234567 gives
        // "1,234,567".
        return df.format(data);
    }

    /**
     * 设置保留几位小数百分比
     *
     * @param fractionDigits
     * @param value
     * @return
     */
    public static String formatPercentage(int fractionDigits, double value) {
        // The value is a fraction, so 0.1234 with fractionDigits 1 gives "12.3%". With at most
        // three integer digits, 12.5 (1250%) loses its leading digit and shows as "250%".
        NumberFormat num = NumberFormat.getPercentInstance();
        // 百分比整数部分最多三位
        num.setMaximumIntegerDigits(3);
        // 百分比小数点后最多 fractionDigits 位
        num.setMaximumFractionDigits(fractionDigits);
        return num.format(value);
    }

    public static String formatMoneyNumber(int value) {
        // 格式化单数
        DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
        // Each money overload always prints exactly two decimals, so 5 gives "5.00" and 2.5 gives
        // "2.50".
        return df.format(Double.valueOf(value));
    }

    public static String formatMoneyNumber(long value) {
        // 格式化单数
        DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
        return df.format(value);
    }

    public static String formatMoneyNumber(double value) {
        // 格式化单数
        DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
        return df.format(value);
    }

    public static String formatNumber(double value) {
        // 格式化单数
        DecimalFormat df = new DecimalFormat("0.0"); // 格式化小数
        // Keeps exactly one decimal, so 3.14159 gives "3.1" and 2 gives "2.0".
        return df.format(value);
    }

    public static boolean isJsonStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only the first and last characters are checked; the content is never parsed, and leading
        // or trailing whitespace gives false.
        if (str.startsWith("{") && str.endsWith("}")) {
            return true;
        }
        return false;
    }

    public static boolean isJsonArrayStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith("[") && str.endsWith("]")) {
            return true;
        }
        return false;
    }
    
    public static boolean hasEmoji(String content) {
        // Null or blank content returns false before the pattern is compiled; otherwise one hit
        // anywhere in the text is enough.
        if (!isEmpty(content)) {
            Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

}
