/*
 * Builds a Dialog around one content view. The Builder only records settings in its fields, and
 * nothing reaches a dialog until create(). create() sets the content, the cancel flags and the
 * window's gravity and size, then looks up each recorded view id in the content to apply its text
 * and click listeners. Ids not found in the content are skipped.
 */
package com.renbevo.module_base_component.commom.basedialog

import android.app.Dialog
import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevo.module_base_component.R

/**
 * A dialog around one content view, built with Builder: size, gravity, cancel rules, texts and
 * click listeners of the views in the content.
 */
class BaseDialog(context: Context, themeResId: Int = R.style.AlertDialogStyle) : Dialog(context, themeResId) {

    /**
     * Defaults: wrap-content size, centred, back key and outside touch cancel.
     */
    class Builder(private val context: Context?) {
        /**
         * Left null, create() shows an empty View instead.
         */
        private var contentView: View? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity = Gravity.CENTER
        private var cancelable = true
        private var canceledOnTouchOutside = true
        /**
         * Keyed by view id, so a second setText for the same id replaces the first; the same holds
         * for both listener arrays.
         */
        private val texts = SparseArray<CharSequence?>()
        private val clickListeners = SparseArray<View.OnClickListener>()
        /**
         * The listeners here receive the built dialog, which does not exist until create(), so
         * they are wrapped there.
         */
        private val dialogClickListeners = SparseArray<(BaseDialog, View) -> Unit>()

        fun setContentView(view: View?): Builder {
            contentView = view
            return this
        }

        fun setContentView(layoutId: Int): Builder {
            // With no parent given, the layout root's own layout_width and layout_height are not
            // kept; the dialog's size comes from width and height instead. Throws when the Builder
            // was made with a null context.
            contentView = LayoutInflater.from(context!!).inflate(layoutId, null)
            return this
        }

        /**
         * Values are window layout sizes: pixels, or MATCH_PARENT or WRAP_CONTENT.
         */
        fun setWithAndHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun setFullWidth(): Builder {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            return this
        }

        fun fromGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /**
         * Text of the TextView with this id in the content.
         */
        fun setText(viewId: Int, text: CharSequence?): Builder {
            texts.put(viewId, text)
            return this
        }

        fun setOnClickListener(viewId: Int, listener: View.OnClickListener): Builder {
            clickListeners.put(viewId, listener)
            return this
        }

        /**
         * A click on the view with this id calls listener with the dialog and the view.
         */
        fun setDialogOnClickListener(viewId: Int, listener: (BaseDialog, View) -> Unit): Builder {
            dialogClickListeners.put(viewId, listener)
            return this
        }

        fun create(): BaseDialog {
            // A null context throws here.
            val dialog = BaseDialog(context!!)
            val view = contentView ?: View(context)
            dialog.setContentView(view)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // The attributes are changed on the copy read from the window, then assigned back so
            // the window applies the new size.
            dialog.window?.let { window ->
                window.setGravity(gravity)
                val params = window.attributes
                params.width = width
                params.height = height
                window.attributes = params
            }
            for (i in 0 until texts.size()) {
                view.findViewById<TextView>(texts.keyAt(i))?.text = texts.valueAt(i)
            }
            for (i in 0 until clickListeners.size()) {
                view.findViewById<View>(clickListeners.keyAt(i))?.setOnClickListener(clickListeners.valueAt(i))
            }
            // Runs after the plain listeners, so for an id set both ways the dialog listener
            // replaces the plain one.
            for (i in 0 until dialogClickListeners.size()) {
                val listener = dialogClickListeners.valueAt(i)
                view.findViewById<View>(dialogClickListeners.keyAt(i))?.setOnClickListener { clicked ->
                    listener(dialog, clicked)
                }
            }
            return dialog
        }
    }
}
