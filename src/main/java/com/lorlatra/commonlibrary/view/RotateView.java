/*
 * TextView drawn on a canvas rotated about the view's centre, with a fixed extra string painted
 * near the top left of the rotated canvas.
 */
package com.lorlatra.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateView extends TextView {

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);//绕着控件中心点逆时针旋转45度
        canvas.drawText("long", 10, 10, new Paint());//绘制文本
        // Called after the rotation, so the TextView's own text is drawn rotated as well.
        super.onDraw(canvas);

    }
}
