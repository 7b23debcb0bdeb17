/*
 * Mirrors the activity base for fragments: once the view exists, onViewCreated wires the
 * SmartRefreshLayout's refresh and load-more to the view model's getMIPage().loadPage(true) and
 * loadPage(false), installs the RecyclerView layout manager and may inflate the title stub. Every
 * view lookup goes through the fragment's view, so these helpers return null before the view is
 * created or after it is destroyed. closeHeaderOrFooter is called after each page load and uses
 * the page object's isLast() to toggle load-more.
 */
package com.renbevo.module_base_component.commom.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.view.empty.EmptyViewHelper

abstract class RefreshBaseFragment<T : CoreViewModel<*>> :
    BaseFragment<T>() {

    var vLayoutAdapter: DelegateAdapter? = null

    var onRefreshNext: (() -> Unit)? = null

    open fun createEmptyViewHolder(): EmptyViewHelper? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isPage()) {
            getSrInfo()?.run {
                //刷新
                setEnableRefresh(isRefresh())
                //不自动加载更多
                setEnableLoadMore(false)
                //刷新
                setOnRefreshListener {
                    // The subclass hook runs before the page reload is requested.
                    onRefreshNext?.invoke()
                    getViewModel()?.getMIPage()?.loadPage(true)
                }
                //加载更多
                setOnLoadMoreListener {
                    getViewModel()?.getMIPage()?.loadPage(false)
                }
            }
            // Unlike the activity version, the layout manager is set whenever isPage() is true,
            // even when no refresh layout is found.
            getRvInfo()?.run {
                layoutManager = createLayoutManager()
            }
        }

        // The casts throw if the view or either id is missing, and a second call fails because the
        // stub has already been replaced.
        if (isShowTitle()) {
            (getView()?.findViewById<ViewStub>(R.id.vsTitle) as ViewStub).inflate()
            (getView()?.findViewById<TitleView>(R.id.tvTitle) as TitleView).setTitleName(getTitleName())
        }
    }

    /**
     * Uses getMActivity() as the context. A null activity yields no layout manager, and when
     * isVLayout() is true this also fills vLayoutAdapter as a side effect.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        val activity = getMActivity()
        return if (activity == null) {
            null
        } else if (isVLayout()) {
            val virtualLayoutManager = VirtualLayoutManager(activity)
            vLayoutAdapter = DelegateAdapter(virtualLayoutManager, false)
            virtualLayoutManager
        } else {
            LinearLayoutManager(activity)
        }
    }

    open fun isShowTitle(): Boolean = false

    open fun isVLayout(): Boolean = false

    open fun getTitleName(): String = ""

    open fun isPage() = true

    open fun isRefresh() = true

    open fun isLoadMore() = true

    open fun getSrInfo(): SmartRefreshLayout? {
        return view?.findViewById(R.id.srInfo)
    }

    open fun getRootView(): View? = view?.findViewById(R.id.llRoot)

    open fun getRvInfo(): RecyclerView? {
        return view?.findViewById(R.id.rvInfo)
    }

    fun getTitleView(): TitleView? {
        return view?.findViewById(R.id.tvTitle)
    }

    /**
     * 结束下拉刷新和加载更多
     */
    fun closeHeaderOrFooter() {
        getSrInfo()?.closeHeaderOrFooter()

        if (isLoadMore()) {
            val miPage = getViewModel()?.getMIPage()

            miPage?.run {
                // Load-more is enabled only while isLast() is false; onViewCreated starts it
                // disabled.
                if (isLast()) {
                    getSrInfo()?.setEnableLoadMore(false)
                } else {
                    getSrInfo()?.setEnableLoadMore(true)
                }
            }
        }

    }

    open fun getNoDataRoot(): LinearLayout? {
        return view?.findViewById(R.id.llNoDataRoot)
    }

    /**
     * 初始化无数据展示视图
     */
    open fun initEmptyView(imgRes: Int, str: String, topWeight: Int = 1, bottomWeight: Int = 1) {
        // Weights default to 1 here, against 0 in the activity version; nothing happens if
        // llNoDataRoot is absent.
        getNoDataRoot()?.run {
            EmptyViewHelper.bindEmptyView(this, imgRes, str, topWeight, bottomWeight)
        }
    }
}
