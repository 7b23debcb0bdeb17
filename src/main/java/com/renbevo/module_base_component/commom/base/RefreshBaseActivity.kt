/*
 * Gives list screens a shared setup for a SmartRefreshLayout around a RecyclerView, found by fixed
 * ids, and drives paging through the view model's getMIPage() object. initListener wires
 * pull-to-refresh to loadPage(true) and load-more to loadPage(false), picks the layout manager and
 * can inflate a title bar. After a page arrives, subclasses call closeHeaderOrFooter, which stops
 * the header or footer animation and decides whether load-more stays on. Boolean hooks such as
 * isPage, isRefresh, isLoadMore and isVLayout let a subclass switch each part off.
 */
package com.renbevo.module_base_component.commom.base

import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.view.empty.EmptyViewHelper

abstract class RefreshBaseActivity<T : CoreViewModel<*>> :
    BaseActivity<T>() {

    /**
     * Set only inside createLayoutManager when isVLayout() is true, so it stays null until
     * initListener has run on such a screen.
     */
    var vLayoutAdapter: DelegateAdapter? = null

    /**
     * Runs before the refresh page load, so a subclass can reset its own state first.
     */
    var onRefreshNext: (() -> Unit)? = null

    override fun initListener() {
        if (isPage()) {
            getSrInfo()?.run {
                //刷新
                setEnableRefresh(isRefresh())
                //不自动加载更多
                setEnableLoadMore(false)
                //刷新
                setOnRefreshListener {
                    onRefreshNext?.invoke()
                    getViewModel()?.getMIPage()?.loadPage(true)
                }
                //加载更多
                setOnLoadMoreListener {
                    getViewModel()?.getMIPage()?.loadPage(false)
                }
                // This sits inside the srInfo block, so the RecyclerView gets its layout manager
                // here only when isPage() is true and getSrInfo() finds a view.
                getRvInfo()?.run {
                    layoutManager = createLayoutManager()
                }
            }
        }

        if (isShowTitle()) {
            // A ViewStub is replaced by its layout on inflate, so this must run only once, and
            // tvTitle can only be found after it.
            findViewById<ViewStub>(R.id.vsTitle).inflate()
            findViewById<TitleView>(R.id.tvTitle).setTitleName(getTitleName())
        }
    }

    /**
     * Returns null when mActivity is null, which leaves the RecyclerView with no layout manager.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return if (mActivity == null) {
            null
        } else if (isVLayout()) {
            val virtualLayoutManager = VirtualLayoutManager(this)
            vLayoutAdapter = DelegateAdapter(virtualLayoutManager, false)
            virtualLayoutManager
        } else {
            LinearLayoutManager(mActivity)
        }
    }

    open fun isShowTitle(): Boolean = false

    open fun isVLayout(): Boolean = false

    open fun getTitleName(): String = ""

    open fun isPage() = true

    open fun isRefresh() = true

    open fun isLoadMore() = true

    fun getRvParent(): View {
        return findViewById<RelativeLayout>(R.id.rlRvParent)
    }

    open fun getSrInfo(): SmartRefreshLayout? {
        return findViewById(R.id.srInfo)
    }

    open fun getRootView(): View? = findViewById<LinearLayout>(R.id.llRoot)

    open fun getRvInfo(): RecyclerView? {
        return findViewById(R.id.rvInfo)
    }

    fun getTitleView(): TitleView? {
        return findViewById(R.id.tvTitle)
    }

    /**
     * Keeps swipes on a horizontally scrollable list: while the list can scroll sideways in either
     * direction, both views ask their parents not to intercept, and ACTION_UP or a list that
     * cannot scroll sideways releases that request.
     */
    fun initRecycleViewStatus(rvInfo: RecyclerView) {
        rvInfo.isFocusableInTouchMode = false
        //分页,处理如果横向recycleview只能在滑动区域滑动不会收缩刷新和加载更多的布局
        rvInfo.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                getRvInfo()?.requestDisallowInterceptTouchEvent(false)
                getSrInfo()?.requestDisallowInterceptTouchEvent(false)
            } else if (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) {
                getSrInfo()?.requestDisallowInterceptTouchEvent(true)
                getRvInfo()?.requestDisallowInterceptTouchEvent(true)
            } else {

                getRvInfo()?.requestDisallowInterceptTouchEvent(false)
                getSrInfo()?.requestDisallowInterceptTouchEvent(false)

            }

            // Returning false leaves the event to the RecyclerView's own scrolling.
            false
        }
    }

    /**
     * 结束下拉刷新和加载更多
     */
    fun closeHeaderOrFooter() {
        getSrInfo()?.closeHeaderOrFooter()

        // Load-more starts disabled in initListener, and this is the only place shown that turns
        // it on.
        if (isLoadMore()) {
            val miPage = getViewModel()?.getMIPage()

            miPage?.run {
                // For example, totalPage 3 with currPageIndex 3 disables load-more, while
                // currPageIndex 2 enables it.
                if (totalPage <= currPageIndex) {
                    getSrInfo()?.setEnableLoadMore(false)
                } else {
                    getSrInfo()?.setEnableLoadMore(true)
                }
            }
        }

    }

    open fun getNoDataRoot(): LinearLayout? {
        return findViewById(R.id.llNoDataRoot)
    }

    /**
     * 初始化无数据展示视图
     */
    open fun initEmptyView(
        imgRes: Int,
        str: String,
        topWeight: Int = 0,
        bottomWeight: Int = 0
    ) {
        // Nothing happens if llNoDataRoot is absent; both weights default to 0 here, against 1 in
        // the fragment version.
        getNoDataRoot()?.run {
            EmptyViewHelper.bindEmptyView(this, imgRes, str, topWeight, bottomWeight)
        }
    }
}
