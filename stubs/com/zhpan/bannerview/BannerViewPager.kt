// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.BannerViewPager, the ViewPager based
// API), written for this project. Pages the items given to create(); each page's view comes from a
// holder of the HolderCreator. Supports the multi-page style (neighbours revealed by revealWidth,
// pageMargin apart), auto play with an interval, looping, and an indicator (a built-in
// IndicatorView under the pages, or the one given to setIndicatorView).
package com.zhpan.bannerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.constants.PageStyle
import com.zhpan.bannerview.holder.ViewHolder
import com.zhpan.indicator.IndicatorView
import com.zhpan.indicator.base.IIndicator
import com.zhpan.indicator.option.IndicatorOptions

open class BannerViewPager<T, VH : ViewHolder<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager(context)
    private val indicatorLayout = FrameLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private val list = ArrayList<T>()
    private var holderCreator: HolderCreator<VH>? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var indicator: IIndicator? = null
    private var customIndicator = false
    private val indicatorOptions = IndicatorOptions()
    private var indicatorVisibility = View.VISIBLE
    private var autoPlay = true
    private var canLoop = true
    private var interval = 3000
    private var pageStyle = PageStyle.NORMAL
    private var pageMargin = 0
    private var revealWidth = 0
    private var roundCorner = 0

    /**
     * Auto play keeps running here while the user drags a page; the library's banner pauses it on
     * touch down and resumes it on release.
     */
    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (list.size > 1) {
                val next = viewPager.currentItem + 1
                // Looping here jumps from the last page straight back to the first without
                // animation, and a swipe cannot go past either end. The library instead gives its
                // adapter a very large virtual page count when looping, so pages scroll on without
                // end.
                if (next < list.size) {
                    viewPager.currentItem = next
                } else if (canLoop) {
                    viewPager.setCurrentItem(0, false)
                }
                handler.postDelayed(this, interval.toLong())
            }
        }
    }

    init {
        val density = resources.displayMetrics.density
        indicatorOptions.normalSliderWidth = 8 * density
        indicatorOptions.checkedSliderWidth = 8 * density
        indicatorOptions.sliderGap = 8 * density
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(indicatorLayout, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
            bottomMargin = (10 * density).toInt()
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    fun setHolderCreator(holderCreator: HolderCreator<VH>?): BannerViewPager<T, VH> {
        this.holderCreator = holderCreator
        return this
    }

    fun setIndicatorSlideMode(slideMode: Int): BannerViewPager<T, VH> {
        indicatorOptions.slideMode = slideMode
        return this
    }

    fun setIndicatorStyle(indicatorStyle: Int): BannerViewPager<T, VH> {
        indicatorOptions.indicatorStyle = indicatorStyle
        return this
    }

    fun setIndicatorSliderColor(normalColor: Int, checkedColor: Int): BannerViewPager<T, VH> {
        indicatorOptions.normalSliderColor = normalColor
        indicatorOptions.checkedSliderColor = checkedColor
        return this
    }

    fun setIndicatorSliderGap(gap: Int): BannerViewPager<T, VH> {
        indicatorOptions.sliderGap = gap.toFloat()
        return this
    }

    fun setIndicatorSliderWidth(normalWidth: Int, checkedWidth: Int): BannerViewPager<T, VH> {
        indicatorOptions.normalSliderWidth = normalWidth.toFloat()
        indicatorOptions.checkedSliderWidth = checkedWidth.toFloat()
        return this
    }

    fun setIndicatorHeight(height: Int): BannerViewPager<T, VH> {
        indicatorOptions.sliderHeight = height.toFloat()
        return this
    }

    /** Uses [indicator] (a view of the layout) instead of the built-in one. */
    fun setIndicatorView(indicator: IIndicator?): BannerViewPager<T, VH> {
        if (indicator is View) {
            customIndicator = true
            this.indicator = indicator
        }
        return this
    }

    /** Visibility of the built-in indicator. */
    fun setIndicatorVisibility(visibility: Int): BannerViewPager<T, VH> {
        indicatorVisibility = visibility
        indicatorLayout.visibility = visibility
        return this
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?): BannerViewPager<T, VH> {
        pageChangeListener = listener
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): BannerViewPager<T, VH> {
        this.autoPlay = autoPlay
        if (!autoPlay) stopLoop()
        return this
    }

    fun setCanLoop(canLoop: Boolean): BannerViewPager<T, VH> {
        this.canLoop = canLoop
        return this
    }

    fun setInterval(interval: Int): BannerViewPager<T, VH> {
        this.interval = interval
        return this
    }

    fun setPageStyle(pageStyle: Int): BannerViewPager<T, VH> {
        this.pageStyle = pageStyle
        applyPageStyle()
        return this
    }

    fun setPageMargin(pageMargin: Int): BannerViewPager<T, VH> {
        this.pageMargin = pageMargin
        applyPageStyle()
        return this
    }

    fun setRevealWidth(revealWidth: Int): BannerViewPager<T, VH> {
        this.revealWidth = revealWidth
        applyPageStyle()
        return this
    }

    fun setRoundCorner(radius: Int): BannerViewPager<T, VH> {
        roundCorner = radius
        return this
    }

    private fun applyPageStyle() {
        // Only MULTI_PAGE gets the padded layout in this stub, and it neither scales nor overlaps
        // the neighbouring pages. Every other value, including the library's overlap and scale
        // multi-page styles, is laid out as NORMAL.
        if (pageStyle == PageStyle.MULTI_PAGE) {
            clipChildren = false
            viewPager.clipToPadding = false
            viewPager.clipChildren = false
            val side = revealWidth + pageMargin
            viewPager.setPadding(side, 0, side, 0)
            viewPager.pageMargin = pageMargin
        } else {
            viewPager.setPadding(0, 0, 0, 0)
            viewPager.pageMargin = pageMargin
        }
    }

    fun getList(): List<T> = list

    fun getCurrentItem(): Int = viewPager.currentItem

    fun setCurrentItem(item: Int) {
        if (item in 0 until list.size) viewPager.currentItem = item
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (item in 0 until list.size) viewPager.setCurrentItem(item, smoothScroll)
    }

    /** Shows [data] (first call) or replaces the pages with it (later calls). */
    fun create(data: List<T>?) {
        stopLoop()
        list.clear()
        data?.let { list.addAll(it) }
        val current = viewPager.currentItem
        viewPager.adapter = BannerAdapter()
        setupIndicator()
        if (list.isNotEmpty()) viewPager.setCurrentItem(current.coerceIn(0, list.size - 1), false)
        startLoop()
    }

    fun refreshData(data: List<T>?) = create(data)

    private fun setupIndicator() {
        if (!customIndicator && indicator == null) {
            val view = IndicatorView(context)
            indicatorLayout.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            indicator = view
        }
        indicatorLayout.visibility = indicatorVisibility
        indicatorOptions.pageSize = list.size
        indicatorOptions.currentPosition = viewPager.currentItem.coerceIn(0, maxOf(0, list.size - 1))
        indicator?.setIndicatorOptions(indicatorOptions)
        indicator?.notifyDataChanged()
    }

    fun startLoop() {
        if (autoPlay && list.size > 1) {
            handler.removeCallbacks(autoPlayTask)
            handler.postDelayed(autoPlayTask, interval.toLong())
        }
    }

    fun stopLoop() {
        handler.removeCallbacks(autoPlayTask)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    private inner class BannerAdapter : PagerAdapter() {
        override fun getCount(): Int = list.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val holder = holderCreator?.createViewHolder()
                ?: throw IllegalStateException("setHolderCreator must be called before create")
            val view = LayoutInflater.from(container.context).inflate(holder.getLayoutId(), container, false)
            holder.onBind(view, list[position], position, list.size)
            if (roundCorner > 0) com.zhpan.bannerview.provider.ViewStyleSetter(view).setRoundRect(roundCorner)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
