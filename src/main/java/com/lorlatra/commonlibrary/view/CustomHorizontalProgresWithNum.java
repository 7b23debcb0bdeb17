/*
 * A horizontal ProgressBar that draws its own three-part row: a filled bar up to the current
 * progress, then a label right after it, then an unfilled bar from the label to the right edge.
 * Colours, bar heights, text size and label gap come from XML attributes and fall back to the
 * defaults below. onMeasure computes the height from the text and bar heights and stores it in
 * measuredHeight, which onDraw then uses as the corner radius of the filled bar. The label is the
 * caller's text if set, else the progress number.
 */
package com.lorlatra.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.StringUtls;

/**
 * 横向进度条
 */
public class CustomHorizontalProgresWithNum extends ProgressBar {

    protected static final int DEFAULT_UNREACH_COLOR = 0xFFD3D6DA;
    /**
     * Given in dp and converted with dp2px when read as the default bar height.
     */
    protected static final int DEFAULT_BAR_HEIGHT = 4; //dp
    protected static final int DEFAULT_REACH_COLOR = 0xFFFC00D1;
    protected static final int DEFAULT_TEXT_SIZE_SP = 13;
    protected static final int DEFAULT_TEXT_COLOR = 0xFF717E92;
    /**
     * Used as a raw pixel value, since it is passed to getDimension without conversion.
     */
    protected static final int DEFAULT_TEXT_OFFSET = 10;
    protected static final int DEFAULT_MEASURE_WIDTH = 200;
    private static final int DEFAULT_STROKE_WIDTH = 4;

    /**
     * unReach的颜色
     */
    protected int unReachColor;
    /**
     * reach的宽度
     */
    private int reachHeight;
    /**
     * 字体颜色
     */
    protected int textColor;
    /**
     * 字体大小
     */
    protected int textSize;
    protected int textOffset;
    /**
     * reach的颜色
     */
    protected int reachColor = DEFAULT_REACH_COLOR;
    /**
     * 画笔
     */
    protected Paint paint = new Paint();
    /**
     * Unreach的宽度
     */
    private int unReachHeight;
    /**
     * 测量时的高度
     */
    private int measuredHeight = DEFAULT_STROKE_WIDTH;

    public String text = "";

    public CustomHorizontalProgresWithNum(Context context) {
        this(context, null);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


    public CustomHorizontalProgresWithNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgresWithNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        // The paint must hold the text size before measuring, because measureHeight reads its
        // ascent and descent.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    protected void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgresStyle);
        unReachColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachColor, DEFAULT_UNREACH_COLOR);
        reachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachHeight, dp2px(getContext(), DEFAULT_BAR_HEIGHT));
        unReachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachHeight, dp2px(getContext(), DEFAULT_BAR_HEIGHT));
        textColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextColor, DEFAULT_TEXT_COLOR);
        textSize = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextSize, sp2px(getContext(), DEFAULT_TEXT_SIZE_SP));
        // Falls back to 10 px when the attribute is absent.
        textOffset = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextOffset, DEFAULT_TEXT_OFFSET);
        // The TypedArray is released once all values are copied into fields.
        ta.recycle();
    }

    /**
     * 测量高度
     * @param heightMeasureSpec 布局的明细
     * @return 测量后的高度
     */
    protected int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // ascent is negative, so descent minus ascent gives the full text height.
            int textHeight = (int) (paint.descent() - paint.ascent());
            // Example: text 18 px, bars 12 px, padding 4 and 4 gives 26; with AT_MOST 20 the
            // result is 20.
            result = Math.max(textHeight, Math.max(reachHeight, unReachHeight));
            result += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 测量宽度
     * @param widthMeasureSpec 布局的明细
     * @return 测量后的宽度
     */
    protected int measureWidth(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Without an exact size the width defaults to 200 dp, clipped to the parent limit
            // under AT_MOST.
            result = dp2px(getContext(), DEFAULT_MEASURE_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    public String getText() {
        // An empty text falls back to the current progress as a string, so setText("") restores
        // the number.
        if (StringUtls.isNotEmpty(text)) {
            return text;
        } else {
            return getProgress() + "";
        }
    }

    /**
     * 自己android的绘图
     * @param canvas 画布
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // From here y values are offsets from the view's vertical centre, so each bar sits centred
        // on that line, shifted by paddingTop.
        canvas.translate(0, getHeight() / 2);
        float radio = getProgress() * 1.0f / getMax();
        String text = getText();
        LogUtil.e("fff", "radioText=" + text);
        int textWidth = (int) paint.measureText(text);
        // The bar shares the padded width with the label and its gap. Example: width 300, padding
        // 10 each side, text 30, offset 10 gives barWidth 250.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - textOffset;
        // Continuing the example, progress 40 of 100 gives progressX 100.
        float progressX = radio * barWidth;
        paint.setColor(reachColor);
        paint.setStrokeWidth(reachHeight);
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop() - reachHeight / 2, getPaddingLeft() + progressX, getPaddingTop() + reachHeight / 2);
        canvas.drawRoundRect(rectF, measuredHeight / 2, measuredHeight / 2, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Half the sum of ascent and descent centres the glyphs on the bar line. Example: ascent
        // -14 and descent 4 give y = 5.
        int y = (int) -((paint.descent() + paint.ascent()) / 2);
        // The label moves with the progress. In the example it starts at x 120, 10 px after the
        // filled bar's end.
        canvas.drawText(text, getPaddingLeft() + progressX + textOffset, getPaddingTop() + y, paint);
        // The unfilled bar is drawn only if space is left after the label. In the example 140 <
        // 280, so it runs from x 150 to 290.
        if (progressX + textOffset + textWidth < getWidth() - getPaddingLeft() - getPaddingRight()) {
            paint.setColor(unReachColor);
            paint.setStrokeWidth(unReachHeight);
            RectF rectF2 = new RectF(getPaddingLeft() + progressX + textOffset + textWidth, getPaddingTop() - unReachHeight / 2, getWidth() - getPaddingRight(), getPaddingTop() + unReachHeight / 2);
            canvas.drawRoundRect(rectF2, 15, 15, paint);
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call runs first, and its size is then replaced by this view's own width
        // and height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measuredHeight);
    }

    public void setProgressReachColor(int progressReachColor) {
        // Sets no redraw itself, so the new colour shows on the next invalidate.
        reachColor = progressReachColor;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}
