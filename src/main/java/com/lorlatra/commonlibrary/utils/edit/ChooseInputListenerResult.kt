package com.lorlatra.commonlibrary.utils.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Receives the focused input's offset and view through callback and serves them to the keyboard
 * workaround as KeyboardOffsetCallback.
 */
class ChooseInputListenerResult(data:Any?): InputTarget,KeyboardOffsetCallback{
    // scroll offset of the focused input
    private  var offset:Int=0

    /**
     * Weak, so this holder does not keep the list alive. getRecyclerView returns null once the
     * list is collected.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>?=null

    // view to keep above the keyboard
    private var offView: View? = null

    /**
     * Never vetoes, so padding and scrolling always apply.
     */
    override fun shouldSkipScroll(isKeyboardShow: Boolean, keyboardHeight:Int): Boolean {
        return  false
    }
    override fun getOffView(): View? {
        return offView
    }

    override fun getRecyclerView(): View? {
        return recyclerViewRef?.get()
    }

    override fun getOffset(): Int {
        return offset
    }

    fun getOffViewValue(): View? {
        return offView
    }

    fun getOffsetValue(): Int {
        return offset
    }

    fun getRecyclerViewRef(): WeakReference<RecyclerView>? {
        return recyclerViewRef
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setRecyclerViewRef(ref: WeakReference<RecyclerView>?) {
        this.recyclerViewRef = ref
    }

    fun setOffView(view: View?) {
        this.offView = view
    }



    // data bound to this block
    override var data: Any? = data
    // stores the offset and view of the input that took focus
    override  var callback: ((Int,View?) -> Unit)?={
            offset: Int, view: View?->
        setOffset(offset)
        setOffView(view)
    }

}
