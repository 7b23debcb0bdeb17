/*
 * Builds a confirm-style dialog on top of DisplayDialog. The constructor inflates a fixed layout
 * and attaches it. Chained setters then fill the title, content and two buttons, and each setter
 * makes its view visible. The style fields are plain state that only applyStyle reads, so assign
 * them before calling it. Call applyStyle after the button setters, because it picks the divider
 * from the buttons' visibility at that moment.
 */
package com.lorlatra.commonlibrary.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.view.DisplayDialog

class EnterModelDialog(context: Context) : DisplayDialog(context) {

    /**
     * init { } 代码块内不要写其他初始化方法!!!  其他初始化方法写在applyStyle()
     */
    init {
        val customView = layoutInflater.inflate(R.layout.clib_dialog_enter_model, null)
        addCustomView(customView)
    }
    /**
     * A value of zero keeps the layout's text color; any other value is applied as a color int,
     * but only when applyStyle runs.
     */
    var leftColor = 0
    var rightColor = 0
    /**
     * The bold flags take effect only in applyStyle; false leaves the layout's typeface as it is.
     */
    var isLeftBold = false
    var isRightBold = false

    fun applyStyle(): EnterModelDialog {
        if (leftColor != 0)
            showView?.findViewById<TextView>(R.id.tvDialogEnterModelLeft)?.setTextColor(leftColor)
        if (rightColor != 0)
            showView?.findViewById<TextView>(R.id.tvDialogEnterModelRight)?.setTextColor(rightColor)

        if (isLeftBold) {
            showView?.findViewById<TextView>(R.id.tvDialogEnterModelLeft)?.typeface = Typeface.DEFAULT_BOLD
        }
        if (isRightBold) {
            showView?.findViewById<TextView>(R.id.tvDialogEnterModelRight)?.typeface = Typeface.DEFAULT_BOLD
        }

        // 左右按钮都显示时才显示中间分割线
        showView?.apply {
            // The divider is only ever switched on here, never hidden. For example, if only
            // setRightButton was called and the left view is not visible, the line keeps its
            // layout visibility.
            if (findViewById<TextView>(R.id.tvDialogEnterModelLeft).isVisible && findViewById<TextView>(R.id.tvDialogEnterModelRight).isVisible) {
                findViewById<View>(R.id.vDialogEnterModelLine).visibility = View.VISIBLE
            }
        }

        return this
    }

    fun setContent(s: String): EnterModelDialog {
        showView?.findViewById<TextView>(R.id.tvDialogEnterModelContent)?.apply {
            text = s
            visibility = View.VISIBLE
        }
        return this
    }

    fun setTitleText(s: String): EnterModelDialog {
        showView?.findViewById<TextView>(R.id.tvDialogEnterModelTitle)?.apply {
            text = s
            visibility = View.VISIBLE
        }
        return this
    }

    /**
     * The button becomes visible, and bindClickToDismiss ties its click to the dialog with
     * callBack passed through, which may be null.
     */
    fun setLeftButton(text: String, callBack: (() -> Unit)?): EnterModelDialog {
        showView?.findViewById<TextView>(R.id.tvDialogEnterModelLeft)?.apply {
            setText(text)
            visibility = View.VISIBLE
            bindClickToDismiss(this, callBack)
        }
        return this
    }

    fun setRightButton(text: String, callBack: (() -> Unit)?): EnterModelDialog {
        showView?.findViewById<TextView>(R.id.tvDialogEnterModelRight)?.apply {
            setText(text)
            visibility = View.VISIBLE
            bindClickToDismiss(this, callBack)
        }
        return this
    }
}
