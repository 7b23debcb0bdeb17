/*
 * A title bar that inflates a fixed layout with back, title, right and extra-right slots and
 * styles those slots once, in the constructor, from XML attributes. The constructor first caches
 * the child views and the status bar height, then reads every attribute into fields before
 * recycling the TypedArray. It then uses backType and rightType to decide whether each slot shows
 * a drawable, text or both, and applies padding, colors and pixel text sizes. onMeasure forces the
 * bar's height to the title height plus that status bar height. Public setters later swap
 * drawables on the same TextViews through StringUtls.setTVDrawables.
 */
package com.renbevo.module_base_component.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil

/**
 * Property initializers declared below the constructor still run before the constructor body,
 * because there is no primary constructor, so fields such as view and statusBarHeight start at
 * their defaults before this body assigns them.
 */
class TitleView : LinearLayout {
    //返回方式  1：图片  2. 图片+文字  3：文字
    private var backType = 1
    //右侧位置 1：图片  2. 图片+文字  其他：文字
    private var rightType = 1
    private var backText: String = ""
    private var rightText: String = ""
    private var titleText: String = ""
    /**
     * These literal image sizes are only placeholders: the constructor always overwrites all six
     * with pixel sizes from attributes or dimension resources.
     */
    private var rightImageWidth = 16
    private var rightImageHeight = 16
    private var rightOtherImageWidth = 16
    private var rightOtherImageHeight = 16

    private var backImageWidth = 11
    private var backImageHeight = 19
    //标题文字是否加粗
    var boldStatus = true
    /**
     * Base bar height in pixels; the constructor swaps it for title_height_root when showBg is
     * set, and onMeasure adds statusBarHeight to it.
     */
    private var titleHeight = resources.getDimensionPixelOffset(R.dimen.title_height)

    /**
     * Both shorter constructors chain to the three-argument one, so all setup happens there.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it this LinearLayout's default params.
        view = View.inflate(context, R.layout.layout_title_view, null)

        addView(view)
        // Public references kept for callers; the code below looks the same views up again by id
        // instead of using these fields.
        tvRight = view?.findViewById<TextView>(R.id.tvRight)
        tvBack = view?.findViewById<TextView>(R.id.tvBack)
        rlBack = view?.findViewById<RelativeLayout>(R.id.rlLeft)
        rlRight = view?.findViewById<RelativeLayout>(R.id.rlRight)
        tvTitle = view?.findViewById<TextView>(R.id.tvTitle)
        rlOtherRight = view?.findViewById<RelativeLayout>(R.id.rlRightOther)
        tvRightOther = view?.findViewById<TextView>(R.id.tvRightOther)
        //导入状态栏布局
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            StatusBarUtil.setTabStausBarPadding(findViewById<RelativeLayout>(R.id.rlRoot))
        }

        // A null context throws here, although the constructors accept Context?.
        val array = context!!.obtainStyledAttributes(attrs, R.styleable.TitleView)
        // The default back icon is set before the loop so that a backImage attribute can override
        // it.
        backImage = ContextCompat.getDrawable(context, R.mipmap.icon_btn_return_blue)
        // getIndex walks only the attributes actually set; the drawables and strings are read here
        // and all other attributes are read after the loop with explicit defaults.
        if (array.indexCount > 0) {
            for (i in 0 until array.indexCount) {
                val attr = array.getIndex(i)
                when (attr) {
                    R.styleable.TitleView_backImage -> backImage = array.getDrawable(attr)
                    R.styleable.TitleView_rightImage -> rightImage = array.getDrawable(attr)
                    R.styleable.TitleView_rightOtherImage -> rightOtherImage =
                        array.getDrawable(attr)
                    R.styleable.TitleView_rootBg -> rootBg = array.getDrawable(attr)
                    R.styleable.TitleView_titleText -> titleText = array.getString(attr) + ""
                    R.styleable.TitleView_backText -> backText = array.getString(attr) + ""
                    R.styleable.TitleView_rightText -> rightText = array.getString(attr) + ""
                }
            }
        }
        backType = array.getInt(R.styleable.TitleView_backType, backType)
        boldStatus = array.getBoolean(R.styleable.TitleView_titleBoldStatus, boldStatus)
        showBg = array.getBoolean(R.styleable.TitleView_showBg, showBg)
        // The default is 0, not the field's initial 1, so without a rightType attribute the right
        // slot takes the text-only branch.
        rightType = array.getInt(R.styleable.TitleView_rightType, 0)

        // getDimensionPixelSize returns pixels, so every size read here is later applied with
        // COMPLEX_UNIT_PX to avoid scaling twice.
        rightTextSize = array.getDimensionPixelSize(
            R.styleable.TitleView_rightTextSize,
            resources.getDimensionPixelOffset(R.dimen.font_14)
        )
        rightImageWidth = array.getDimensionPixelSize(
            R.styleable.TitleView_rightImageWidth,
            resources.getDimensionPixelOffset(R.dimen.dp16)
        )
        rightImageHeight = array.getDimensionPixelSize(
            R.styleable.TitleView_rightImageHeight,
            resources.getDimensionPixelOffset(R.dimen.dp16)
        )
        rightOtherImageWidth = array.getDimensionPixelSize(
            R.styleable.TitleView_rightOtherImageWidth,
            resources.getDimensionPixelOffset(R.dimen.dp16)
        )
        rightOtherImageHeight = array.getDimensionPixelSize(
            R.styleable.TitleView_rightOtherImageHeight,
            resources.getDimensionPixelOffset(R.dimen.dp16)
        )
        backImageWidth = array.getDimensionPixelSize(R.styleable.TitleView_backImageWidth,resources.getDimensionPixelOffset(R.dimen.dp11))
        backPadding = array.getDimensionPixelSize(R.styleable.TitleView_backPadding,0)
        nextPadding = array.getDimensionPixelSize(R.styleable.TitleView_nextPadding,0)
        backImageHeight =array.getDimensionPixelSize(R.styleable.TitleView_backImageHeight,resources.getDimensionPixelOffset(R.dimen.dp19))
        backTextSize = array.getDimensionPixelSize(R.styleable.TitleView_backTextSize,resources.getDimensionPixelOffset(R.dimen.font_14))
        titleTextSize = array.getDimensionPixelSize(R.styleable.TitleView_titleTextSize,resources.getDimensionPixelOffset(R.dimen.font_18))
        rightTextColor = array.getColor(R.styleable.TitleView_rightTextColor,ContextCompat.getColor(context,R.color.color_text_important))
        backTextColor = array.getColor(R.styleable.TitleView_backTextColor,ContextCompat.getColor(context,R.color.color_text_important))
        titleTextColor = array.getColor(R.styleable.TitleView_titleTextColor,ContextCompat.getColor(context,R.color.color_text_important))
        // Must come after the last read; the array must not be used after it is recycled.
        array.recycle()

        // showBg switches to the taller height, inflates the vBack stub and lets StatusBarUtil
        // adjust the vTitleBg view it contains.
        if (showBg){
            titleHeight = resources.getDimensionPixelOffset(R.dimen.title_height_root)
            (findViewById<ViewStub>(R.id.vBack)).inflate()
            StatusBarUtil.setTabStausBar(findViewById(R.id.vTitleBg))
        }

        // Type 1 clears the text and shows only the icon, type 2 shows backText plus the icon, and
        // any other value shows text with no icon set here.
        when (backType) {
            1 -> {
                view?.findViewById<TextView>(R.id.tvBack)?.setText("")
                StringUtls.setTVDrawables(view?.findViewById(R.id.tvBack), backImage, 0, backImageWidth, backImageHeight)
            }
            2 -> {
                view?.findViewById<TextView>(R.id.tvBack)?.setText(backText)
                StringUtls.setTVDrawables(view?.findViewById(R.id.tvBack), backImage, 0, backImageWidth, backImageHeight)
            }
            else -> {
                view?.findViewById<TextView>(R.id.tvBack)?.text = backText
            }
        }
        // Same scheme as the back slot, but the drawable goes through mode 2 instead of 0, using
        // the right-side sizes.
        when (rightType) {
            1 -> {
                view?.findViewById<TextView>(R.id.tvRight)?.setText("")
                StringUtls.setTVDrawables(
                    view!!.findViewById<TextView>(R.id.tvRight),
                    rightImage,
                    2,
                    rightImageWidth,
                    rightImageHeight
                )
            }
            2 -> {
                view?.findViewById<TextView>(R.id.tvRight)?.setText(rightText)
                StringUtls.setTVDrawables(
                    view!!.findViewById<TextView>(R.id.tvRight),
                    rightImage,
                    2,
                    rightImageWidth,
                    rightImageHeight
                )
            }
            else -> {
                view?.findViewById<TextView>(R.id.tvRight)?.text = rightText
            }
        }
        // Padding is applied after the text and drawables are set; both helpers skip a zero value.
        applyBackPadding()
        applyNextPadding()
        view?.findViewById<TextView>(R.id.tvBack)?.setTextColor(backTextColor)
        view?.findViewById<TextView>(R.id.tvTitle)?.setTextColor(titleTextColor)
        view?.findViewById<TextView>(R.id.tvRight)?.setTextColor(rightTextColor)
        view?.findViewById<TextView>(R.id.tvBack)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,backTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvTitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvRight)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvTitle)?.text = titleText

        // When false, the title keeps whatever typeface the layout gives it.
        if (boldStatus) {
            view?.findViewById<TextView>(R.id.tvTitle)?.setTypeface(Typeface.DEFAULT_BOLD)
        }
        // The back area finishes the host only when the context is an Activity itself; a wrapped
        // context makes the click do nothing.
        view?.findViewById<RelativeLayout>(R.id.rlLeft)?.setOnClickListener {
            if (context is Activity) {
                context.finish()
            }
        }

        // The extra right slot appears only when a rightOtherImage attribute was given; otherwise
        // it is GONE and takes no space.
        if (rightOtherImage != null) {
            view?.findViewById<TextView>(R.id.tvRightOther)?.visibility =
                VISIBLE
            StringUtls.setTVDrawables(
                view!!.findViewById<TextView>(R.id.tvRightOther),
                rightOtherImage,
                0, rightOtherImageWidth, rightOtherImageHeight
            )
        } else {
            view?.findViewById<TextView>(R.id.tvRightOther)?.visibility = GONE
        }

        // Only a supplied rootBg replaces rlRoot's background; otherwise the layout's own
        // background stays.
        if (rootBg != null) {
            findViewById<RelativeLayout>(R.id.rlRoot).background = rootBg
        }

    }


    /**
     * Non-null once the constructor has run; onMeasure uses it to tell whether setup finished.
     */
    var view: View? = null
    var tvRight : TextView? = null
    var tvBack : TextView? = null
    //返回布局
    var rlBack : View? = null
    //右侧布局
    var rlRight : View? = null
    var tvTitle : TextView? = null
    var rlOtherRight : View? = null
    var tvRightOther : TextView? = null
    private var statusBarHeight = 0
    private var backImage: Drawable? = null
    private var rightImage: Drawable? = null
    private var rightOtherImage: Drawable? = null
    private var rootBg: Drawable? = null
    private var showBg = false
    private var rightTextSize = 0
    /**
     * Changing this after construction has no effect until applyBackPadding is called again.
     */
    var backPadding = 0
    var nextPadding = 0
    private var backTextSize = 0
    private var titleTextSize = 0
    private var rightTextColor = 0
    private var backTextColor = 0
    private var titleTextColor = 0
    /**
     * Pads tvBack equally on all four sides, so with backPadding 8 each side gets 8px; a value of
     * 0 cannot reset earlier padding.
     */
    fun applyBackPadding(){
        if (backPadding!=0){
            view?.findViewById<TextView>(R.id.tvBack)?.setPadding(backPadding,backPadding,backPadding,backPadding)
        }
    }
    /**
     * The padding goes on the TitleView itself, not on tvRight; tvRight's layoutParams only gate
     * whether it is applied.
     */
    fun applyNextPadding(){
        if (nextPadding!=0 && view?.findViewById<TextView>(R.id.tvRight)?.layoutParams!=null){
            setPadding(nextPadding,nextPadding,nextPadding,nextPadding)
        }
    }
    /**
     * Reuses the back icon size resolved in the constructor, so a new icon is drawn at the same
     * size as the attribute one.
     */
    fun setBackImage(res:Int){
        StringUtls.setTVDrawables(view!!.findViewById<TextView>(R.id.tvBack), ContextCompat.getDrawable(context,res), 0,backImageWidth, backImageHeight)
    }

    /**
     * Always sizes the icon to 35dp square, independent of the rightOtherImage size attributes.
     */
    fun setOtherRightImage(res:Int){
        StringUtls.setTVDrawables(view!!.findViewById<TextView>(R.id.tvRightOther), ContextCompat.getDrawable(context,res), 0,context.resources.getDimensionPixelOffset(R.dimen.dp35), context.resources.getDimensionPixelOffset(R.dimen.dp35))
    }

    /**
     * Width and height are given in dp and converted with dp2pxAuto, while mode is passed straight
     * to setTVDrawables.
     */
    fun setRightImage(
        drawableRes: Int,
        mode: Int,
        drawableWidth: Int,
        drawableHeight: Int
    ) {
        StringUtls.setTVDrawables(
            view!!.findViewById<TextView>(R.id.tvRight),
            ContextCompat.getDrawable(context, drawableRes),
            mode, dp2pxAuto(context, drawableWidth), dp2pxAuto(context, drawableHeight)
        )
    }

    /**
     * A null name leaves the current title unchanged instead of clearing it.
     */
    fun setTitleName(name: String?) {
        if (name != null) {
            view?.findViewById<TextView>(R.id.tvTitle)?.setText(name)
        }
    }

    /**
     * Attaches a 10dp-square icon to the title through mode 2, the same mode the right slot uses.
     */
    fun setTitleRightImage(res: Int) {
        StringUtls.setTVDrawables(
            view!!.findViewById<TextView>(R.id.tvTitle),
            ContextCompat.getDrawable(context, res), 2, context.resources.getDimensionPixelOffset(R.dimen.dp10),
            context.resources.getDimensionPixelOffset(R.dimen.dp10)
        )
    }

    /**
     * The height spec is replaced with EXACTLY, so the parent's height is ignored; with
     * titleHeight 132 and statusBarHeight 72 the bar measures 204px tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (view != null) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(titleHeight + statusBarHeight, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun reset(){
    }
}
