/*
 * Callbacks for a ViewPager child page. The host uses them to trigger the first load, reloads,
 * pull-to-refresh and load-more, and to ask about the status bar and loading state.
 */
package com.renbevo.module_base_component.commom.pinterface

interface ViewPagerChildCallBack {
    /**
     * setCurrentItem 设置时才回调，主动滑动不会回调
     */
    fun fristLoading()

    /**
     * 刷新数据
     */
    fun refreshLoading()

    /**
     * 下拉刷新
     */
    fun onRefreshStart()

    /**
     * 上拉加载
     */
    fun onRefreshLoading()

    /**
     * 状态栏是否是深色的
     */
    fun isDarkStatusBar(): Boolean

    /**
     * 是否可主动加载
     */
    fun canLoading(): Boolean

    /**
     * 改变开始方法
     */
    fun changeStart(any: Any?): Boolean

    /**
     * 改变加载方法
     */
    fun changeLoad(any: Any?)

    /**
     * 改变结束方法
     */
    fun changeStartEnd()

    /**
     * 改变加载
     */
    fun changeLoading()
}
