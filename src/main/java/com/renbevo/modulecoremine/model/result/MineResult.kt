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
    var clickBack: (() -> Unit)? = clickBack

    //资源图片
    var resId: Int = resId

    //标题
    var title: String = title

    var status: String? = null

    /**
     * 数据
     */
    var t: T? = null


}
