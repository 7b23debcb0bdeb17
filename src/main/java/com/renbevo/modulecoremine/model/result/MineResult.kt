package com.renbevo.modulecoremine.model.result

/**
 * Holds one row's icon resource, title and optional click action; status and the T payload start
 * null and are set only through their setters.
 */
class MineResult<T>(resId: Int, title: String, clickBack: (() -> Unit)?) {
    /**
     * @param [resId]资源图片
     * param title 内容
     * clickBack 点击事件
     */

    //点击事件
    private var clickBack: (() -> Unit)? = clickBack
    fun getClickBack() = clickBack
    fun setClickBack(click: (() -> Unit)?) {
        this.clickBack = click
    }

    //资源图片
    private var resId: Int = resId
    fun getResId() = resId
    fun setResId(resId: Int) {
        this.resId = resId
    }

    //标题
    private var title: String = title
    fun getTitle() = title
    fun setTitle(title: String) {
        this.title = title
    }

    private var status: String? = null
    fun getStatus() = status
    fun setStatus(status: String?) {
        this.status = status
    }

    /**
     * 数据
     */
    private var t: T? = null
    fun getT(): T? {
        return t
    }

    fun setT(t: T?) {
        this.t = t
    }


}
