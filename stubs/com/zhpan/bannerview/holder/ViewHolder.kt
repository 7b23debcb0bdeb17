// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.holder.ViewHolder), written for this
// project: names the layout of a banner page and binds one item into it.
package com.zhpan.bannerview.holder

import android.view.View

interface ViewHolder<T> {
    fun getLayoutId(): Int
    fun onBind(itemView: View, data: T?, position: Int, size: Int)
}
