// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// for this project. A layout around one content view (a list): pulling down while the content is
// at its top (an app bar in it fully expanded) starts a refresh, pulling up at its bottom starts a
// load-more; the listeners are called and the state holds until finishRefresh()/finishLoadMore() end it.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

open class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshLayout {

    private var enableRefresh = true
    private var enableLoadMore = true
    private var noMoreData = false
    private var state = RefreshState.None
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = 60f * resources.displayMetrics.density
    private var downY = 0f
    private var dragOffset = 0f

    override fun getLayout(): ViewGroup = this

    override fun getState(): RefreshState = state

    fun isRefreshing(): Boolean = state == RefreshState.Refreshing

    fun isLoading(): Boolean = state == RefreshState.Loading

    override fun setEnableRefresh(enabled: Boolean): RefreshLayout {
        enableRefresh = enabled
        return this
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        enableLoadMore = enabled
        return this
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout {
        refreshListener = listener
        return this
    }

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout {
        loadMoreListener = listener
        return this
    }

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout {
        refreshListener = listener
        loadMoreListener = listener
        return this
    }

    override fun autoRefresh(): Boolean {
        if (state != RefreshState.None || !enableRefresh) return false
        startRefresh()
        return true
    }

    override fun autoLoadMore(): Boolean {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) return false
        startLoadMore()
        return true
    }

    /** Ends whichever of refresh and load-more is running, or springs back a pull. */
    override fun closeHeaderOrFooter(): RefreshLayout {
        when (state) {
            RefreshState.Refreshing, RefreshState.PullDownToRefresh -> finishRefresh()
            RefreshState.Loading, RefreshState.PullUpToLoad -> finishLoadMore()
            else -> moveContent(0f)
        }
        return this
    }

    override fun finishRefresh(): RefreshLayout = finishRefresh(true)

    override fun finishRefresh(success: Boolean): RefreshLayout {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh) {
            state = RefreshState.None
            moveContent(0f)
        }
        return this
    }

    override fun finishLoadMore(): RefreshLayout = finishLoadMore(true)

    override fun finishLoadMore(success: Boolean): RefreshLayout {
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad) {
            state = RefreshState.None
            moveContent(0f)
        }
        return this
    }

    override fun finishLoadMoreWithNoMoreData(): RefreshLayout {
        finishLoadMore(true)
        noMoreData = true
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return this
    }

    private fun startRefresh() {
        state = RefreshState.Refreshing
        noMoreData = false
        refreshListener?.onRefresh(this)
    }

    private fun startLoadMore() {
        state = RefreshState.Loading
        loadMoreListener?.onLoadMore(this)
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    /** The content is not at its top while it can scroll up, or while an app bar in it is (partly) collapsed. */
    private fun View.canScrollUp(): Boolean = canScrollVertically(-1) ||
        (this is ViewGroup && (0 until childCount).any { (getChildAt(it) as? AppBarLayout)?.let { bar -> bar.top < 0 } == true })

    private fun moveContent(offset: Float) {
        dragOffset = offset
        content()?.translationY = offset
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (state != RefreshState.None) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val view = content() ?: return false
                if (dy > touchSlop && enableRefresh && !view.canScrollUp()) {
                    state = RefreshState.PullDownToRefresh
                    return true
                }
                if (dy < -touchSlop && enableLoadMore && !noMoreData && !view.canScrollVertically(1)) {
                    state = RefreshState.PullUpToLoad
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                return state == RefreshState.None
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                if (state == RefreshState.None) {
                    val view = content()
                    if (dy > touchSlop && enableRefresh && view?.canScrollUp() != true) {
                        state = RefreshState.PullDownToRefresh
                    } else if (dy < -touchSlop && enableLoadMore && !noMoreData &&
                        view?.canScrollVertically(1) != true
                    ) {
                        state = RefreshState.PullUpToLoad
                    }
                }
                when (state) {
                    RefreshState.PullDownToRefresh -> moveContent(dy.coerceAtLeast(0f) / 2)
                    RefreshState.PullUpToLoad -> moveContent(dy.coerceAtMost(0f) / 2)
                    else -> {}
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = Math.abs(dragOffset) >= triggerDistance / 2 &&
                    event.actionMasked == MotionEvent.ACTION_UP
                when (state) {
                    RefreshState.PullDownToRefresh ->
                        if (pulled) startRefresh() else { state = RefreshState.None; moveContent(0f) }
                    RefreshState.PullUpToLoad ->
                        if (pulled) startLoadMore() else { state = RefreshState.None; moveContent(0f) }
                    else -> {}
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
