/*
 * Fires the callback only if the view's search text still matches the text captured when this
 * runnable was posted.
 */
package com.lorlatra.commonlibrary.view

/** 延时搜索 */
internal class DelayedSearchRunnable(private val view: OrderSearchView, private val text: String, private val callback: (String) -> Unit) : Runnable {
    override fun run() {
        if (view.search == text) {
            callback.invoke(text)
        }
    }
}
