/*
 * A base for pager pages that run two deferred one-shot jobs behind flags. changeLoad asks
 * changeStart whether to reload, and changeLoading then runs changeStartEnd once the fragment is
 * attached and its activity is not finishing. onRefreshStart sets isOnRefresh, and
 * onRefreshLoading runs refreshLoading once the fragment is added. Requests that arrive before
 * that stay pending until onActivityCreated.
 */
package com.renbevo.module_base_component.commom.base

import android.os.Bundle

import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.utils.LogUtil

abstract class ViewPagerChildBaseFragment<T : CoreViewModel<*>> : RefreshBaseFragment<T>(),
        ViewPagerChildCallBack {
    var changeStatus = false//修改状态
    var isOnRefresh = false

    /**
     * 改变加载状态
     * @param any Any，开始加载需要加载的参数
     */
    override fun changeLoad(any: Any?) {
        changeStatus = changeStart(any)
        changeLoading()
    }

    /**
     * 改变加载界面
     */
    @Synchronized
    override fun changeLoading() {
        // The flag is cleared before changeStartEnd, so later calls do nothing until changeLoad
        // sets it again; the lock is this fragment instance.
        if (changeStatus && mActivity != null && isAdded && !mActivity!!.isFinishing) {
            changeStatus = false
            changeStartEnd()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Carries out any changeLoad or onRefreshStart that arrived before the fragment was ready.
        fristLoading()
        changeLoading()
        LogUtil.w("456", "onRefreshLoading22222")
        onRefreshLoading()
    }

    /**
     * 可以重新刷新之前初始化之前所加载的View
     */
    override fun onRefreshLoading() {
        LogUtil.w("456", "onRefreshLoading1111")
        LogUtil.w("456", "onRefreshLoading isOnRefresh =$isOnRefresh ，isAdded =$isAdded")
        // If isAdded is false the flag stays set, so a page selected before attachment refreshes
        // later from onActivityCreated.
        if (isOnRefresh && isAdded) {
            isOnRefresh = false
            refreshLoading()
        }
    }

    /**
     * 设置ViewPager设置 刷新
     */
    override fun onRefreshStart() {
        isOnRefresh = true
        onRefreshLoading()

    }

    /**
     * 刷新加载View
     * @param   any Any 请求的条件（点击某一位置就需要刷新某条数据）
     */
    override fun changeStart(any: Any?): Boolean {
        // Returning true makes every changeLoad lead to changeStartEnd; an override returning
        // false skips the reload.
        return true
    }

    /**
     * 根据实际情况，重新加载数据
     */
    override fun changeStartEnd() {}

    override fun isDarkStatusBar(): Boolean {
        // Pager hosts read this for the visible page, so pages are dark unless overridden.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w("456", "onRefreshLoading22222 isHidden = $isHidden")

    }

    override fun isPage(): Boolean {
        return false
    }
}
