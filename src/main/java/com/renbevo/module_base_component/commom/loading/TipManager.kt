/*
 * Base for overlays placed over a root view group. The constructor inflates a tip frame into the
 * root and makes it clickable so touches do not reach the views beneath. It then fills the frame
 * through refresh() with the subclass's createView(). show() and hide() toggle the frame's
 * visibility and record it in viewStatus, which canBack() reads so a back press closes the overlay
 * first.
 */
package com.renbevo.module_base_component.commom.loading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renbevo.module_base_component.R

abstract class TipManager constructor(private var rootView : ViewGroup? = null) {

    var viewStatus = false
    var groupView : View? = null

    init {
        if (rootView != null) {
            // With attachToRoot true, inflate returns rootView itself, so groupView is the root
            // and later findViewById calls search its whole hierarchy.
            groupView = LayoutInflater.from(rootView?.context).inflate(R.layout.base_layout_tip_base, rootView, true)
            groupView?.findViewById<FrameLayout>(R.id.flLayoutTipBaseRoot)?.isClickable = true
            // This runs during the superclass constructor, so createView() executes before any
            // subclass property initializers.
            refresh()
        }
    }

    abstract fun createView() : View?

    fun clear(){
        if (groupView != null && rootView != null)
        (groupView?.findViewById<View>(R.id.flLayoutTipBaseRoot)?.parent as? View)?.let { rootView?.removeView(it) }
    }

    open fun refresh() : TipManager{
        val view = createView()
        if (view != null) {
            groupView?.findViewById<FrameLayout>(R.id.flLayoutTipBaseRoot)?.removeAllViews()
            groupView?.findViewById<FrameLayout>(R.id.flLayoutTipBaseRoot)?.addView(view)
        }
        return this
    }

    @Synchronized
    open fun show() : TipManager{
        groupView?.findViewById<FrameLayout>(R.id.flLayoutTipBaseRoot)?.visibility = View.VISIBLE
        viewStatus = true
        return this
    }

    @Synchronized
    open fun hide() : TipManager{
        groupView?.findViewById<FrameLayout>(R.id.flLayoutTipBaseRoot)?.visibility = View.GONE
        viewStatus = false
        return this
    }

    @Synchronized
    fun canBack() : Boolean {
        if (viewStatus){
            hide()
            return false
        } else{
            return true
        }
    }

}
