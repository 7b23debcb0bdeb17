/*
 * Draws a horizontal progress bar whose track fills the padded area and whose filled part ends at
 * an x position scaled from progress over max. The secondary constructor reads styled attributes
 * into the public fields and measures the height of one reference character for later title
 * centering. On each draw, onDraw rebuilds both rectangles, paints the track in backColor, then
 * paints the fill in either solid startColor or a cached startColor-to-endColor gradient, and
 * finally draws the optional white title. When a dimension's spec is AT_MOST, onMeasure uses
 * minWidth or minHight instead of the spec size.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.dp2pxAuto

class GradientProgressView : View {
    var title = ""
    var max = 100f
    var minSize = 0f
    var progress = 0f
    var backColor:Int? = null
    var startColor:Int? = null
    var endColor:Int? = null
    var mode = 0
    var shapeMode = 0
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }
    /**
     * Sets pixel defaults and the paint first, because the attribute loop can override the colors
     * and mode fields and needs titleSize already applied to the paint.
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int){
        context?.also {
            minHight = it.dp2pxAuto( 10f)
            minWidth = it.dp2pxAuto( 100f)
            titleMargin = it.dp2pxAuto( 20f)
            titleSize = it.dp2pxAuto( 12f).toFloat()
        }
         titleColor =  -1
            backColor = Color.parseColor("#0D4A6DDB")
            startColor = Color.parseColor("#FF4A6DDB")
             endColor = Color.parseColor("#FF718EEB")

        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.textSize = titleSize!!

         val arrayAttributes = context!!.obtainStyledAttributes(attrs, R.styleable.clib_GradientProgressView)
         val count = arrayAttributes.indexCount
         if (count > 0) {
             for (i in 0 until count) {
                 val index = arrayAttributes.getIndex(i)
                 when {
                     index == R.styleable.clib_GradientProgressView_clib_firstColor -> {
                         // The track color comes from the firstColor attribute.
                         backColor =  arrayAttributes.getColor(R.styleable.clib_GradientProgressView_clib_firstColor, Color.parseColor("#0D4A6DDB"))
                     }
                     index == R.styleable.clib_GradientProgressView_clib_startColor -> {
                         startColor =  arrayAttributes.getColor(arrayAttributes.getIndex(i),  Color.parseColor("#FF4A6DDB"))
                     }
                     index == R.styleable.clib_GradientProgressView_clib_endColor -> {
                         endColor =  arrayAttributes.getColor(arrayAttributes.getIndex(i),  Color.parseColor("#FF718EEB"))
                     }
                     index == R.styleable.clib_GradientProgressView_clib_mode -> {
                         mode = arrayAttributes.getInt(R.styleable.clib_GradientProgressView_clib_mode, 0)
                     }
                     index == R.styleable.clib_GradientProgressView_clib_shapeMode -> {
                         shapeMode = arrayAttributes.getInt(R.styleable.clib_GradientProgressView_clib_shapeMode, 0)
                     }
                     index == R.styleable.clib_GradientProgressView_clib_title -> {
                         title =  "${arrayAttributes.getString(R.styleable.clib_GradientProgressView_clib_title)}"
                     }
                     index == R.styleable.clib_GradientProgressView_clib_progress -> {
                         progress =  arrayAttributes.getFloat(R.styleable.clib_GradientProgressView_clib_progress,  0f)
                     }
                     index == R.styleable.clib_GradientProgressView_clib_max -> {
                         max =  arrayAttributes.getFloat(R.styleable.clib_GradientProgressView_clib_max,  100f)
                     }
                     index == R.styleable.clib_GradientProgressView_clib_minSize -> {
                         // The attribute is given in dp and stored in pixels; an absent attribute
                         // never reaches this branch, so minSize stays 0.
                         minSize =  context.dp2pxAuto(arrayAttributes.getFloat(R.styleable.clib_GradientProgressView_clib_minSize,  100f)).toFloat()
                     }
                 }
             }
         }
        //计算文字的宽高
        textRect = Rect().also {
            // Only the glyph height is used, in onDraw, to place the title baseline.
            mPaint.getTextBounds(
                "田",
                0,
                1,
                it
            )
        }

    }

      /**
       * These properties are declared below initAttributes, but their initializers run before any
       * constructor body, so initAttributes can already use mPaint and these defaults.
       */
      var textRect:Rect?= null
      var minWidth  = 100
      var minHight  = 10
      var titleMargin  = 20
      var titleColor:Int?  = null
      var titleSize:Float?  = null
      var mGradient:LinearGradient?= null

      var fristRect = RectF()
      var secondRect = RectF()
      var mPaint = Paint()

/**
 * The gradient is built once, from the bounds fristRect holds at first access, and reused
 * afterwards. It runs from the top-left to the bottom-right corner.
 */
val linearGradient get() :LinearGradient{
    mGradient ?:run {
        mGradient = LinearGradient(fristRect.left,fristRect.top,fristRect.right,fristRect.bottom, intArrayOf(startColor!!,endColor!!), null, Shader.TileMode.CLAMP)
    }
    return mGradient!!
}


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
       fristRect.set(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (width - paddingRight).toFloat(),
                (height - paddingBottom).toFloat()
            )
    // The fill's right edge starts at minSize and spans the rest of the width in proportion to
    // progress. For example, width 300, paddingRight 0, minSize 20, progress 50 and max 100 give
    // 20 + 0.5 × 280 = 160. max must be non-zero.
    val secondX =   minSize + progress/max*(width - paddingRight - minSize)

        secondRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            secondX,
            (height - paddingBottom).toFloat()
        )
        // A shapeMode of 1 gives square corners; any other value uses half the height as the
        // radius, which makes pill-shaped ends.
        val  radius = if(shapeMode == 1) 0f else fristRect.height() / 2
        canvas?.also {
            // The shader is cleared first so that the gradient left from the previous draw does
            // not paint over the track.
            mPaint.shader = null
            mPaint.color = backColor!!
            it.drawRoundRect(fristRect,radius,radius,mPaint)
             if(mode == 1){
                 mPaint.color = startColor!!
             }else{
                 // With a shader set, the shader supplies the colors, while the white color keeps
                 // the paint's alpha fully opaque.
                 mPaint.color = Color.WHITE
                 mPaint.shader = linearGradient
             }
            it.drawRoundRect(secondRect,radius,radius,mPaint)

            if(title.isNotEmpty()){
                mPaint.shader = null
                mPaint.color =  Color.WHITE
                // The baseline sits half a glyph height below the vertical center. For example, a
                // track from 0 to 30 with a 12 px glyph gives 15 + 6 = 21. The x position is
                // titleMargin and ignores paddingLeft.
                it.drawText(title, titleMargin.toFloat(), fristRect.bottom  - fristRect.height()/2  + textRect!!.height()/2, mPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specModeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val specModeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val specSizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specSizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST 时使用最小宽高
        val mHeight = if (specModeHeight == MeasureSpec.AT_MOST) minHight else specSizeHeight
        val mWidth = if (specModeWidth == MeasureSpec.AT_MOST) minWidth else specSizeWidth

        // An EXACTLY spec is used as given. An AT_MOST spec uses the minimum size, and an
        // UNSPECIFIED spec uses the spec size; both of these also add padding.
        setMeasuredDimension(
            if (specModeWidth == MeasureSpec.EXACTLY) mWidth else mWidth + paddingLeft + paddingRight,
            if (specModeHeight == MeasureSpec.EXACTLY) mHeight else mHeight + paddingTop + paddingBottom
        )
    }


}
