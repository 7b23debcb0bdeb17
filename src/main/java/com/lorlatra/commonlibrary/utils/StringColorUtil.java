/*
 * Builds SpannableStringBuilder text with colored substrings. The static methods return a new
 * builder whose matches carry ClickableSpans that only recolor the text and drop the underline,
 * their onClick doing nothing. The instance methods color with ForegroundColorSpan from color
 * resource ids resolved through the stored Context, keep the result in builder and return this or
 * null, so a caller chains a setter into getBuilder. Each setter that gets past its input checks
 * starts a fresh builder, dropping spans from earlier calls.
 */
package com.lorlatra.commonlibrary.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renbevo.module_base_component.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 修改字符串字体颜色
 */
public class StringColorUtil {

    private Context context;
    /**
     * Replaced, not appended to, by each setter; stays null until one of them gets past its input
     * checks.
     */
    private SpannableStringBuilder builder; // 追加String

    public StringColorUtil(Context context) {
        this.context = context;
    }

    /**
     * 设置一个可点击的字符颜色
     *
     * @param string            原始字符串
     * @param colorStr          需要改变的字符串
     * @param textColor         字体颜色
     */
    public static SpannableStringBuilder createClickableSpan(final String string, final String colorStr,
                                                              final int textColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        try {
            // Only the first occurrence is colored; an absent colorStr returns the text with no
            // span, and a null colorStr ends in the catch with the same result.
            if (string.contains(colorStr)) {
                ClickableSpan colorSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(textColor);
                        ds.setUnderlineText(false); // 去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                // Exclusive at both ends, so text later inserted at either edge of the span stays
                // uncolored.
                ssb.setSpan(colorSpan, string.indexOf(colorStr), string.indexOf(colorStr) + colorStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("StringColorUtil", "setSpanColorStr() e=" + e);
        }
        return ssb;
    }

    /**
     * 设置多个可点击的字符颜色
     *
     * @param string            原始字符串
     * @param colorStr          需要改变的字符串
     * @param textColor         字体颜色
     */
    public static SpannableStringBuilder createClickableSpans(final String string, final List<String> colorStr,
                                                              final int textColor) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        try {
            for (int i = 0; i < colorStr.size(); i++) {
                String subColorStr = colorStr.get(i);

                if (string.contains(subColorStr)) {
                    // span_pos is the offset of text within string, shifting indexOf on the
                    // shrinking remainder back to a position in the full string: "ab-ab" with "ab"
                    // spans 0 to 2, then text becomes "-ab" with span_pos 2, giving 3 to 5, then
                    // text is empty and the loop ends.
                    int span_pos = 0;
                    String text = string;
                    while (text.contains(subColorStr)) {
                        final String finalColorStr = subColorStr;
                        ClickableSpan colorSpan = new ClickableSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(textColor);
                                ds.setUnderlineText(false); // 去掉下划线
                            }

                            @Override
                            public void onClick(View widget) {

                            }
                        };
                        ssb.setSpan(colorSpan, text.indexOf(finalColorStr) + span_pos,
                                text.indexOf(finalColorStr) + span_pos + subColorStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int nextStart = text.indexOf(finalColorStr) + finalColorStr.length();

                        span_pos = span_pos + nextStart;
                        text = text.substring(nextStart);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("StringColorUtil", "setSpanColorStr() e=" + e);
        }
        return ssb;
    }

    public static int parseColor(String color) {
        // Expects six hex digits with no '#': "336699" becomes "f336699", parsed as 0x0f336699,
        // and the OR sets full alpha, giving 0xff336699; text that is not hex throws
        // NumberFormatException.
        int colorInt = 0xff000000 | Integer.parseInt(("ff" + color).substring(1), 16);
        return colorInt;
    }

    /**
     * 字符串字体变色
     *
     * @param str   源字符串
     * @param color 需要变色的字符
     * @param id    颜色id
     * @return 构建者
     */
    public StringColorUtil setColorSpan(String str, String color, int id) {
        StringColorUtil spanUtil = null;
        try {
            // Returns null and leaves builder as it was.
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(color) || !str.contains(color)) {
                return spanUtil;
            }
            int start = str.indexOf(color);
            int end = start + color.length();
            builder = new SpannableStringBuilder(str);
            // If the color id cannot be resolved, builder already holds the uncolored text while
            // null is returned.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, id));
            // Only the first match is colored; INCLUSIVE_INCLUSIVE lets text later inserted at
            // either edge take the color too.
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanUtil = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanUtil;
    }

    /**
     * 通过坐标组装颜色
     */
    public StringColorUtil setColorRanges(String str, List<ColorRange> colorRanges) {
        // Returns null for empty str. Ranges are start-inclusive, end-exclusive, and skipped when
        // start is negative, start exceeds end, or end exceeds str.length().
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        builder = new SpannableStringBuilder(str);
        for (ColorRange colorRange : colorRanges) {
            int start = colorRange.getStart();
            int end = colorRange.getEnd();
            if (start < 0 || end > str.length() || start > end) {
                continue;
            }
            // The range's color is a color resource id resolved through the stored Context, not an
            // ARGB value.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorRange.getColor()));
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return this;
    }

    /**
     * 通过map键值对设置颜色
     */
    public StringColorUtil setColorsByMap(String str, HashMap<String, Integer> map) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        builder = new SpannableStringBuilder(str);
        // Each key is a substring to color and its value a color resource id; only each key's
        // first occurrence is colored, and empty or absent keys are skipped.
        for (Object o : map.keySet()) {
            String color = (String) o;
            if (!TextUtils.isEmpty(color)) {
                if (!str.contains(color)) {
                    continue;
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, map.get(color)));
                int start = str.indexOf(o.toString());
                int end = start + o.toString().length();
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * 获得构建后的字符串颜色变换
     *
     * @return 构建后的字符串，未构建时为null
     */
    public SpannableStringBuilder getBuilder() {
        return builder != null ? builder : null;
    }

    /**
     * 颜色bean
     */
    public static class ColorRange {
        /**
         * start is inclusive and end exclusive within the string given to setColorRanges, which
         * checks them against it; color is a resource id.
         */
        int start, end, color;
        public ColorRange(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }
}
