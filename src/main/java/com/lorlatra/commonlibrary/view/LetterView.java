/*
 * Draws a vertical strip of letters separated by small filled dots and turns touches on it into
 * letter selections. Each letter occupies a slot of letterHeight, and with more than one letter
 * the slots are separated by a gap of two dot radii. onMeasure, onDraw, indexAt and getChooseY all
 * use this same pitch, so a change to the spacing must be made in all four. A touch maps its y
 * position to a slot, highlights it and reports the letter to the listener, then reports null when
 * the gesture ends.
 */
package com.lorlatra.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.commonlibrary.R;

import java.util.List;

public class LetterView extends View {

    //控件内显示的字母
    private List<String> letters;
    // 每个字母所占的竖直高度
    private float letterHeight;
    // 字母的大小
    private float letterSize;
    // 当前选中的字母的索引index值
    private int selectedIndex = -1;
    // 前一个选中的位置
    private int chooseIndex = -1;
    // 绘制字母的画笔
    private Paint textPaint;

    // 字母之间分隔圆点的半径
    private float radius;
    // 绘制分隔圆点的画笔
    private Paint circlePaint;
    private boolean pending;
    // 用于监听字母变化
    private OnLetterChangedListener listener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the text size and slot height from styled attributes, with dimension resources as
        // fallbacks; the array is recycled before the paints are built from letterSize.
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.clib_LetterView,
                        defStyle, 0);
        letterSize = ta.getDimension(R.styleable.clib_LetterView_clib_letter_size
                , getResources().getDimensionPixelOffset(R.dimen.font_10));
        letterHeight = ta.getDimension(R.styleable.clib_LetterView_clib_letter_height
                , getResources().getDimensionPixelOffset(R.dimen.dp24));
        ta.recycle();
        initPaints();
    }

    /**
     * With several letters the pitch is letterHeight + 2 * radius, and a y inside a dot gap gives
     * -1. Example: letterHeight 24 and radius 3 give a pitch of 30, so y 50 gives index 1 because
     * it lies within 30 to 54, while y 56 falls in the gap. A negative y truncates to index 0 and
     * is rejected by the first bound. The result can pass the last index; the caller checks that.
     */
    private int indexAt(float y) {
        if (getLetterSize() > 1) {
            int index = (int) (y / (letterHeight + radius * 2));
            if (y < (letterHeight + radius * 2) * index
                    || y > (letterHeight + radius * 2) * index + letterHeight) {
                return -1;
            }
            return index;
        }
        // With zero or one letter there is no gap, so only a negative y is refused.
        return y < 0 ? -1 : (int) (y / letterHeight);
    }

    private int getLetterSize() {
        return letters == null ? 0 : letters.size();
    }

    public void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(letterSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setTextSize(letterSize);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(Color.parseColor("#4A6DDB"));
        // The dot radius is set here as well; the gap between slots is twice this value.
        radius = getResources().getDimensionPixelOffset(R.dimen.dp3);
    }

    /**
     * Highlights a letter from code without calling the listener; out-of-range indexes and a
     * missing list are ignored.
     */
    public void setSelectedIndex(int index) {
        if (letters == null)
            return;
        if (index >= 0 && index < letters.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    /**
     * Gives the y of the centre of slot chooseIndex, since the formula reduces to chooseIndex *
     * (letterHeight + 2 * radius) + letterHeight / 2; for example 2 * 30 + 12 = 72 with
     * letterHeight 24 and radius 3. chooseIndex holds the selection from before the latest touch,
     * or -1 after a gesture ends.
     */
    public int getChooseY() {
        if (chooseIndex != -1) {
            return (int) (chooseIndex * letterHeight + (chooseIndex - 1) * 2 * radius + radius * 2 + letterHeight / 2);
        } else return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters != null) {
            for (int i = 0; i < letters.size(); ++i) {
                if (i == selectedIndex) {
                    textPaint.setColor(Color.parseColor("#21D1A2"));
                } else {
                    textPaint.setColor(Color.parseColor("#CCCCCC"));
                }

                if (i > 0) {
                    // Each dot is centred in the gap above letter i, one radius below the bottom
                    // of the previous slot.
                    canvas.drawCircle(getWidth() / 2, i * letterHeight + (i - 1) * 2 * radius + radius, radius, circlePaint);
                }

                // The text is centred horizontally by its measured width, with the baseline half a
                // text size below the slot's midpoint.
                canvas.drawText(letters.get(i),
                        (getWidth() - textPaint
                                .measureText(letters.get(i))) / 2,
                        i * (letterHeight + radius * 2) + letterHeight / 2 + letterSize / 2, textPaint);
            }
        }
    }

    /**
     * 计算控件
     * Measure the view and its content to determine the measured width and the
     * measured height.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the
     *                          parent.
     * @param heightMeasureSpec vertical space requirements as imposed by the
     *                          parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        // wrap_content
        if (modeW == MeasureSpec.EXACTLY) {
            width = sizeW;
        } else {
            // Without an exact width the view is as wide as one slot is tall, plus padding.
            width = (int) (letterHeight + getPaddingLeft() + getPaddingRight());
        }
        int height = 0;
        // wrap_content
        if (modeH != MeasureSpec.EXACTLY) {
            // Height is n slots plus n - 1 gaps; for example 3 letters with letterHeight 24 and
            // radius 3 give 72 + 12 = 84, plus padding.
            height = (int) (letterHeight * getLetterSize() + (getLetterSize() > 1 ? radius * 2 * ( getLetterSize() - 1) : 0) + getPaddingTop() + getPaddingBottom());
        } else {
            height = sizeH;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no list the view declines the gesture, so it receives no further events from it.
        if (letters == null)
            return false;
        //当前所触摸的字母在数组字母中的索引
        int currentIndex = indexAt(event.getY());
        // A touch below the last letter clears the highlight and consumes the event; the listener
        // is called only when the gesture ends there, with null.
        if (currentIndex >= letters.size()) {
            selectedIndex = -1;
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                selectedIndex = -1;
                chooseIndex = -1;
                if (listener != null) {
                    listener.onLetterChanged(null);
                }
            }
            invalidate();
            return true;
        }

        switch (event.getAction()) {
            //按下、移动时
            case MotionEvent.ACTION_DOWN:
                //处理单次只点击的情况
            case MotionEvent.ACTION_MOVE:
                // A touch in a dot gap or above the strip yields -1, so the listener is skipped
                // and the highlight is cleared. chooseIndex keeps the previous selection only when
                // a listener is set.
                if (listener != null && currentIndex != -1) {
                    chooseIndex = selectedIndex;
                    String str = letters.get(currentIndex);
                    listener.onLetterChanged(str);
                }
                selectedIndex = currentIndex;
                invalidate();
                break;
            //抬起时
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                selectedIndex = -1;
                chooseIndex = -1;
                if (listener != null) {
                    listener.onLetterChanged(null);
                }
                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        // Consuming ACTION_DOWN keeps the later MOVE and UP events coming to this view.
        return true;
    }

    public void setData(List<String> letters) {
        // The measured height follows the letter count, so a new list asks for a new layout too.
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    /**
     * 设置监听器
     */
    public void setUpdateListView(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 监听接口
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
