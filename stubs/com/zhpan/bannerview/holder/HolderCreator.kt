// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.holder.HolderCreator), written for
// this project: makes the holder of each banner page.
package com.zhpan.bannerview.holder

fun interface HolderCreator<VH : ViewHolder<*>> {
    fun createViewHolder(): VH
}
