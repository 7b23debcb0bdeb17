/*
 * Wraps banner records in a non-null list that starts empty.
 */
package com.lorlatra.commonlibrary.model.result

data class HomeBannerResultList(
    var list:ArrayList<HomeBannerResult> = ArrayList()
)
