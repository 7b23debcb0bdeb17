/*
 * Builds TextView text that ends in one or two bracketed document titles, each of which opens
 * PrivatePolicyActivity with its own URL when tapped. setClickableText assembles the string,
 * places one span per 《…》 pair and turns on link clicks. Each span remembers where its opening
 * bracket sits, and onClick reads the title back from the widget text at that offset to pick the
 * URL.
 */
package com.renbevo.houseaide.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseaide.ui.activity.PrivatePolicyActivity;
import com.renbevo.module_base_component.utils.StringUtls;

public class CustomClickableSpan extends ClickableSpan {

    private Context context;
    /**
     * Offset of this span's 《 in the full text; onClick expects the text to be unchanged since the
     * span was set.
     */
    private int start = 0;
    private String firstTitle;
    private String secondTitle;
    private String firstUrl;
    private String secondUrl;
    private int color;

    private CustomClickableSpan(Context context, int start, String firstTitle, String secondTitle, String firstUrl, String secondUrl, int color) {
        this.context = context;
        this.start = start;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.firstUrl = firstUrl;
        this.secondUrl = secondUrl;
        this.color = color;
    }

    public static void setClickableText(Context context, TextView tv, String title, String firstTitle, String secondTitle, String firstUrl, String secondUrl, int color, int txtColor) {
        try {
            // The second title is added only when the first is non-empty too, so a lone second
            // title produces no link. Example: title "Agree to ", firstTitle "Terms", secondTitle
            // "Privacy" give "Agree to 《Terms》和《Privacy》".
            String linkname = StringUtls.isNotEmpty(firstTitle) ? ("《" + firstTitle + "》") : "";
            linkname += (StringUtls.isNotEmpty(firstTitle) && StringUtls.isNotEmpty(secondTitle)) ? ("和" + "《" + secondTitle + "》") : "";
            String content = title + linkname;
            // Without any 《 there is nothing to link, so the plain string is set and the movement
            // method and colors are left as they were.
            if (!content.contains("《")) {
                tv.setText(content);
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                int start = 0;
                // Searches for each 《 from just past the previous 》. In the example, the first
                // pass finds 《 at 9 and 》 at 15 and spans [9,16); start becomes 16, the second
                // finds 《 at 17 and 》 at 25 and spans [17,26); the third finds none.
                while (content.indexOf("《", start) != -1) {
                    int numStart = content.indexOf("《", start);
                    int numEnd = content.indexOf("》", numStart);
                    start = numEnd + 1;
                    CustomClickableSpan clickableSpan = new CustomClickableSpan(context, numStart, firstTitle, secondTitle, firstUrl, secondUrl, color);
                    if (numStart <= numEnd + 1) {
                        // The span covers both brackets because the end index is exclusive.
                        style.setSpan(clickableSpan, numStart, numEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                // LinkMovementMethod routes touches to the spans; without it onClick never runs.
                // The transparent highlight hides the press background on a tapped link.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setTextColor(txtColor);
                tv.setHighlightColor(Color.TRANSPARENT);
                tv.setText(style);
            }
        } catch (Exception e) {
            // An exception is only printed, leaving the TextView with whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            String currentTitle = ((TextView) widget).getText().toString();
            // Takes the text between this span's 《 and the next 》, e.g. "Privacy" for start 17 in
            // the example; a bracketed part that matches neither stored title opens nothing.
            currentTitle = currentTitle.substring(start + 1, currentTitle.indexOf("》", start));
            if (currentTitle.equals(firstTitle)) {
                Intent intent = new Intent(context, PrivatePolicyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", firstUrl);
                bundle.putString("title", firstTitle);
                intent.putExtras(bundle);
                // NEW_TASK is set because the stored context may not be an Activity, and starting
                // an activity from such a context needs this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (currentTitle.equals(secondTitle)) {
                Intent intent = new Intent(context, PrivatePolicyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", secondUrl);
                bundle.putString("title", secondTitle);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Links draw in color with no underline or shadow, while the rest of the text uses the
        // txtColor set in setClickableText.
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
