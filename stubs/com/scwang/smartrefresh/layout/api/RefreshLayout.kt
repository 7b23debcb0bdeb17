// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), written
// for this project: the interface handed to refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api

import android.view.ViewGroup
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

interface RefreshLayout {
    fun getLayout(): ViewGroup
    fun getState(): RefreshState
    fun setEnableRefresh(enabled: Boolean): RefreshLayout
    fun setEnableLoadMore(enabled: Boolean): RefreshLayout
    fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout
    fun autoRefresh(): Boolean
    fun autoLoadMore(): Boolean
    fun closeHeaderOrFooter(): RefreshLayout
    fun finishRefresh(): RefreshLayout
    fun finishRefresh(success: Boolean): RefreshLayout
    fun finishLoadMore(): RefreshLayout
    fun finishLoadMore(success: Boolean): RefreshLayout
    fun finishLoadMoreWithNoMoreData(): RefreshLayout
    fun setNoMoreData(noMoreData: Boolean): RefreshLayout
}
