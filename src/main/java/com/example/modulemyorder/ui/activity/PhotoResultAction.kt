/*
 * Runs after photos are picked.
 */
package com.example.modulemyorder.ui.activity

/**
 * 将新选的图片追加到已选列表，并刷新图片列表。
 */
class PhotoResultAction(private val activity: SubscriptionFormActivity, private val list: ArrayList<*>) : () -> Unit {

    override fun invoke() {
        val sppci = activity.postPhotoChooser
        if (sppci != null) {
            val selList = sppci.selList
            // Items are added without removing duplicates. The adapter refresh below runs even
            // when nothing was added.
            if (selList != null) {
                (selList as MutableList<Any?>).addAll(list)
            }
        }
        val adapter = activity.breakPriceAdapter
        adapter?.notifyDataSetChanged()
    }
}
