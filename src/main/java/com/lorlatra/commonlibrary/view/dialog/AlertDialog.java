/*
 * Builds a prompt dialog entirely in code: a rounded white vertical panel with title, message,
 * tip, a divider and a row of two weighted buttons, hosted in a Dialog with a transparent window
 * background. builder() creates every view and the Dialog, so it must run before any setter that
 * touches them; until then those fields are null and such setters throw NullPointerException.
 * Setters record text, style and show flags, and show() calls setLayout to turn the flags into
 * visibilities before displaying. Each button click dismisses the dialog first and then calls the
 * caller's listener.
 */
package com.lorlatra.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、内容和至多两个按钮（左为取消类，右为确认类），点击任一按钮先关闭弹窗再回调。
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 * 标题、内容、按钮在设置后才显示；两个按钮都没设置时显示一个“确定”按钮。
 */
public class AlertDialog {

    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_MSG = Color.parseColor("#666666");
    private static final int COLOR_WARNING = Color.parseColor("#E8592E");
    private static final int COLOR_POSITIVE = Color.parseColor("#4A6DDB");
    /**
     * Shared by the left button and the tip text, so both use the same secondary colour.
     */
    private static final int COLOR_NEGATIVE = Color.parseColor("#999999");
    private static final int COLOR_LINE = Color.parseColor("#E5E5E5");

    private final Context context;
    /**
     * Read only once, in builder(), when it is passed to setCanceledOnTouchOutside.
     */
    private final boolean cancelOutside;
    private Dialog dialog;
    private LinearLayout layoutBg;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView txtTip;
    private TextView btnNeg;
    private TextView btnPos;
    private View lineButtons;
    private View lineMiddle;

    /**
     * These flags are read only by setLayout during show(), which overwrites the visibility of the
     * title, message, tip and both buttons from them.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showTip = false;
    /**
     * Hides the left button only when a right button was also set; a dialog with only a left
     * button keeps it.
     */
    private boolean singleButton = false;

    public AlertDialog(Context context) {
        this(context, false);
    }

    /**
     * @param cancelOutside 点击弹窗外部是否关闭
     */
    public AlertDialog(Context context, boolean cancelOutside) {
        this.context = context;
        this.cancelOutside = cancelOutside;
    }

    public AlertDialog builder() {
        // Sizes below are dp multiplied by density; at density 3 the 8dp corner radius becomes
        // 24px and the 20dp padding becomes 60px.
        float density = context.getResources().getDisplayMetrics().density;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

        layoutBg = new LinearLayout(context);
        layoutBg.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        layoutBg.setBackground(bg);

        txtTitle = new TextView(context);
        txtTitle.setTextColor(COLOR_TITLE);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding((int) (20 * density), (int) (20 * density), (int) (20 * density), 0);
        txtTitle.setVisibility(View.GONE);
        layoutBg.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txtMsg = new TextView(context);
        txtMsg.setTextColor(COLOR_TITLE);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setLineSpacing(4 * density, 1f);
        txtMsg.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (20 * density));
        txtMsg.setVisibility(View.GONE);
        layoutBg.addView(txtMsg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txtTip = new TextView(context);
        txtTip.setTextColor(COLOR_NEGATIVE);
        txtTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtTip.setGravity(Gravity.CENTER);
        txtTip.setPadding((int) (20 * density), 0, (int) (20 * density), (int) (16 * density));
        txtTip.setVisibility(View.GONE);
        layoutBg.addView(txtTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lineButtons = new View(context);
        lineButtons.setBackgroundColor(COLOR_LINE);
        // Clamped to at least one pixel: at density 1.5, 0.5 × 1.5 = 0.75 truncates to 0, and
        // Math.max raises it to 1.
        layoutBg.addView(lineButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnNeg = createButton(COLOR_NEGATIVE, density);
        // Zero width with weight 1 makes visible buttons split the row evenly; when one is GONE,
        // the other takes the full width.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        lineMiddle = new View(context);
        lineMiddle.setBackgroundColor(COLOR_LINE);
        // Stays hidden until setLayout finds that both buttons are shown.
        lineMiddle.setVisibility(View.GONE);
        buttons.addView(lineMiddle, new LinearLayout.LayoutParams(Math.max(1, (int) (0.5f * density)), ViewGroup.LayoutParams.MATCH_PARENT));
        btnPos = createButton(COLOR_POSITIVE, density);
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        layoutBg.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The panel is 80% of the screen width, for example 864px on a 1080px-wide screen;
        // setScaleWidth later changes these same params.
        dialog.setContentView(layoutBg, new ViewGroup.LayoutParams((int) (widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would draw around
            // the panel and hide its rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /** 与 builder() 相同 */
    public AlertDialog build() {
        return builder();
    }

    private TextView createButton(int color, float density) {
        TextView button = new TextView(context);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Both buttons start hidden; only setLayout makes them visible.
        button.setVisibility(View.GONE);
        return button;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title is stored as "" but still makes the title row visible, leaving an
        // empty padded band.
        txtTitle.setText(title == null || title.isEmpty() ? "" : title);
        return this;
    }

    public AlertDialog setMsg(CharSequence msg) {
        showMsg = true;
        // As with the title, null becomes "" and the message row is still shown.
        txtMsg.setText(msg == null ? "" : msg);
        return this;
    }

    public AlertDialog setMessage(CharSequence msg) {
        return setMsg(msg);
    }

    public AlertDialog setMessageText(CharSequence msg) {
        return setMsg(msg);
    }

    public AlertDialog setSpannableMsg(CharSequence msg) {
        return setMsg(msg);
    }

    public AlertDialog setSpannableMessage(CharSequence msg) {
        return setMsg(msg);
    }

    /** 对话框宽度占屏幕宽度的比例（builder 默认 0.8） */
    public AlertDialog setScaleWidth(double scale) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // These are the params given by setContentView in builder(), so this reads and resizes the
        // current panel; for example, scale 0.9 on 1080px gives 972px.
        ViewGroup.LayoutParams params = layoutBg.getLayoutParams();
        params.width = (int) (widthPixels * scale);
        layoutBg.setLayoutParams(params);
        return this;
    }

    /** 内容左对齐、次要文字色，用于较长的说明 */
    public AlertDialog setMsgStyle() {
        txtMsg.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txtMsg.setTextColor(COLOR_MSG);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return this;
    }

    public AlertDialog applyMsgStyle() {
        return setMsgStyle();
    }

    /** 内容居中、主文字色 */
    public AlertDialog setDefaultStyle() {
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setTextColor(COLOR_TITLE);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return this;
    }

    public AlertDialog applyDefaultStyle() {
        return setDefaultStyle();
    }

    public AlertDialog setMsgLeft() {
        txtMsg.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return this;
    }

    public AlertDialog setMsgCenter() {
        txtMsg.setGravity(Gravity.CENTER);
        return this;
    }

    public AlertDialog setMessageCentered() {
        return setMsgCenter();
    }

    public AlertDialog setBold() {
        txtMsg.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    public AlertDialog setMessageBold() {
        return setBold();
    }

    /** 标题加粗、略大 */
    public AlertDialog applyTitleStyle() {
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return this;
    }

    /** 警示：标题用警示色 */
    public AlertDialog useWarningStyle() {
        txtTitle.setTextColor(COLOR_WARNING);
        return this;
    }

    public AlertDialog showTitle() {
        showTitle = true;
        return this;
    }

    public AlertDialog showMessage() {
        showMsg = true;
        return this;
    }

    /** 按钮区：两个按钮都没设置时显示默认的“确定”（show 时按已设置的按钮排布） */
    public AlertDialog showButtons() {
        lineButtons.setVisibility(View.VISIBLE);
        return this;
    }

    /** 提示：消息下方的一行小字（setTip 给出文字） */
    public AlertDialog enableTip() {
        showTip = true;
        return this;
    }

    public AlertDialog setTip(CharSequence tip) {
        // This only sets the text; the tip row stays hidden unless enableTip() is also called.
        txtTip.setText(tip);
        return this;
    }

    /** 只留一个按钮（确定侧） */
    public AlertDialog setSingleButton() {
        singleButton = true;
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        // Null or empty text falls back to "确定".
        btnPos.setText(text == null || text.isEmpty() ? "确定" : text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the caller's listener
                // runs; a null listener just closes it.
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    /** 右侧按钮，文字用给定颜色 */
    public AlertDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
        // The colour is applied after the delegate call, so it overrides the default right-button
        // colour.
        setPositiveButton(text, listener);
        btnPos.setTextColor(color);
        return this;
    }

    public AlertDialog addPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        // Null or empty text falls back to "取消".
        btnNeg.setText(text == null || text.isEmpty() ? "取消" : text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public AlertDialog addNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /** 左侧按钮，文字用给定颜色 */
    public AlertDialog setNegativeButtonWithColor(String text, int color, View.OnClickListener listener) {
        setNegativeButton(text, listener);
        btnNeg.setTextColor(color);
        return this;
    }

    public AlertDialog addColoredButton(String text, int color, View.OnClickListener listener) {
        // Despite its name, this fills the left (negative) slot.
        return setNegativeButtonWithColor(text, color, listener);
    }

    private void setLayout() {
        txtTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txtMsg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        txtTip.setVisibility(showTip ? View.VISIBLE : View.GONE);
        // With singleButton, a set left button is dropped whenever a right one exists; this
        // changes the flag itself, so it stays dropped on later show() calls.
        if (singleButton && showPosBtn) showNegBtn = false;
        // When neither button was set, the right slot gets a default "确定" that only dismisses;
        // this listener replaces any earlier one on each show().
        if (!showPosBtn && !showNegBtn) {
            btnPos.setText("确定");
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Cases: right only, or neither set, shows the right button; left only hides it. Example:
        // only setNegativeButton gives false || !true, so GONE.
        btnPos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The middle divider appears only when both buttons are visible.
        lineMiddle.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public AlertDialog show() {
        // The layout is applied before dialog.show() so the first frame already has the correct
        // rows; calling show() again reapplies the current flags.
        setLayout();
        dialog.show();
        return this;
    }

    public void dismiss() {
        // The null check lets dismiss() be called safely even if builder() never ran.
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
