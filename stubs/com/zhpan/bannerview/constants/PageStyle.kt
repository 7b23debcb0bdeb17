// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.constants.PageStyle), written for this
// project: the page styles.
package com.zhpan.bannerview.constants

object PageStyle {
    const val NORMAL = 0
    const val MULTI_PAGE = 1 shl 3
}
