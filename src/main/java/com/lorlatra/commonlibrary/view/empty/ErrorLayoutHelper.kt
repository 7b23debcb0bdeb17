/*
 * Builds an error or empty layout and adds it on top of a container. Builder picks the container,
 * withLayout stores the layout id and the clickable beans, and inflateErrorView inflates the
 * layout, wires each bean's id to its next() and adds the result. withLayout must be called before
 * inflateErrorView, since with a layout id of zero inflation does nothing. hide and show only
 * toggle a passed view.
 */
package com.lorlatra.commonlibrary.view.empty

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.lorlatra.commonlibrary.model.result.EmptyViewBean

class ErrorLayoutHelper {

    fun createBuilder(activity: Activity): Builder {
        return Builder(activity)
    }


    /**
     * With no view, the container is the activity's content root; a view that is given must be a
     * ViewGroup, or the cast throws.
     */
    class Builder(mActivity: Activity, view: View? = null) {
        var beans = ArrayList<EmptyViewBean>()
        var activity: Activity? = mActivity
        var container: ViewGroup?
        var layoutRes = 0
        var errorView: View? = null

        init {
            container = if (view != null) {
                view as ViewGroup
            } else {
                mActivity?.findViewById<View>(android.R.id.content) as ViewGroup?
            }
        }


        fun withLayout(
            @LayoutRes layoutRes1: Int,
            vararg emptyViewBeans: EmptyViewBean
        ): Builder {
            this.layoutRes = layoutRes1
            // Clearing first means each call replaces the bean list instead of extending it.
            beans.clear()
            beans.addAll(emptyViewBeans)
            return this
        }

        //按钮监听
        private fun onBeanClick(click: EmptyViewBean, v: View) {
            click.next()
        }

        //填充错误布局
        fun inflateErrorView() {
            if (layoutRes != 0) {
                // attachToRoot false keeps inflation from adding the view; it is added once below,
                // with explicit params.
                errorView =
                    LayoutInflater.from(activity).inflate(layoutRes, container, false)
                // The RelativeLayout params make the error view fill the container in both
                // directions.
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                //绑定控件
                if (beans.size > 0) {
                    // A bean whose id is not in the layout gets no listener; only a warning is
                    // logged.
                    for (gt in beans) {
                        val view: View? = errorView?.findViewById(gt.id)
                        if (view != null) {
                            view.setOnClickListener { v ->
                                this.onBeanClick(
                                    gt,
                                    v
                                )
                            }
                        } else {
                            Log.w(
                                "NewbieGuide",
                                "can't find the view by id : " + gt.id
                                        + " which used to remove guide page"
                            )
                        }
                    }

                }
                // Each call adds a new view, and errorView keeps only the latest one, so calling
                // twice stacks two layouts.
                container?.addView(errorView, params)
            }
        }


        /**
         * Takes any view, for example errorView; a null view is ignored.
         */
        fun hide(view: View?) {
            if (view != null) {
                view.visibility = View.GONE
            }
        }

        fun show(view: View?) {
            if (view != null) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
