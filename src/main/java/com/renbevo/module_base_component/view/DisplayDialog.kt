/*
 * Builds a full-screen dialog that hosts a caller's view inside a frame, which can be aligned
 * within a relative root. Construction stretches the window to the screen and styles the status
 * bar when given an Activity. It then inflates the root layout. Once the decor view has a size, it
 * sets the root's height to that height less any shown navigation bar, and system UI visibility
 * changes redo this sizing. Builder-style methods return the dialog for chaining, and clicks on
 * the root and frame dismiss it by default. An optional Observable can dismiss it from outside; on
 * dismiss, its listener detaches the dialog and clears the stored view and callback.
 */
package com.renbevo.module_base_component.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil

import java.util.Observable
import java.util.Observer

/**
 * themeResId is nullable but forced non-null here, so passing null throws during construction; the
 * default is the alert dialog style.
 */
open class DisplayDialog(context: Context, themeResId: Int? = R.style.AlertDialogStyle) :
    Dialog(context, themeResId!!), Observer {

    /**
     * Gates the default dismiss-on-click binding of the root and frame; it is called from the init
     * block, so an override runs before the subclass's own properties are initialized and must not
     * read them.
     */
    open fun shouldAdjustLayout(): Boolean {
        return true
    }

    /**
     * Whether a touch outside closes the dialog; called from the init block like shouldAdjustLayout.
     */
    open fun isCancelableOutside(): Boolean = true

    /**
     * The view passed to addCustomView; it is cleared on dismiss only when bindObservable has
     * installed the dismiss listener.
     */
    var showView: View? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Set to 1 during construction when an Activity context has a non-dark status bar; otherwise
     * stays 0.
     */
    var statusBarMode = 0
    /**
     * Decor height captured once the decor is measured; stays 0 until then, and each root-height
     * computation subtracts the navigation bar offset from it.
     */
    var screenHeight = 0

    init {
        var act: Activity? = null
        if (context is Activity) {
            act = context
            val bar = act.actionBar
            LogUtil.w("123", "bar = ${bar != null}")
            val rootView = act.findViewById<View>(android.R.id.content) as ViewGroup
            val height2 = act.window.decorView.measuredHeight
            LogUtil.w("123", "height_ac = ${rootView.measuredHeight}")
        }

        // Status bar styling runs only for an Activity context: the status bar is made
        // translucent, and if switching to dark status bar content fails, a fixed color is set
        // instead.
        window?.let { window ->
            if (context is Activity) {
                if (!StatusBarUtil.isDark) {
                    statusBarMode = 1
                }
                LogUtil.w("123", "isDark = $statusBarMode")
                StatusBarUtil.setTranslucentStatus(window)
                if (!StatusBarUtil.setStatusBarDarkTheme((context as Activity?)!!, true)) {
                    StatusBarUtil.setStatusBarColor(
                        (context as Activity?)!!, 0x55000000
                    )
                }
            }

            window.decorView.setOnSystemUiVisibilityChangeListener { visibility -> //根据导航栏显示重新调整对话内容
                resizeRootForVisibility(visibility)
            }
            // Zero decor padding plus MATCH_PARENT width and height make the window cover the
            // screen, so the root layout's own height decides where the content ends.
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.height = WindowManager.LayoutParams.MATCH_PARENT
            } else params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }

        LogUtil.w("123", "stabar size = ${StatusBarUtil.getStatusBarHeight(context)}")
        // setContentView must come before every findViewById below, since the root and frame views
        // live in this layout.
        setContentView(R.layout.system_dialog_root)

        //处理沉浸式状态栏
        StatusBarUtil.setTabStausBarPadding(findViewById(R.id.systemFlDialogRoot))

        //默认居中显示
        setAlignment(ALIGN_CENTER)

        //点击空白区域自动隐藏
        setCanceledOnTouchOutside(isCancelableOutside())

        window?.decorView?.also { decorView ->
            decorView.addOnLayoutChangeListener(LayoutChangeLogger())
            // Utils.getWidthAndHeight delivers the decor size later, so the root is sized here
            // rather than directly. Example: a height of 2340 with a shown 120-pixel bar gives a
            // 2220-pixel root. The frame is also set visible in this callback.
            Utils.getWidthAndHeight(decorView) { width, height ->
                val rootView = window!!.attributes
                LogUtil.w("123", "rootView.height = ${rootView.height}")
                val rect = Rect()
                val rect2 = Rect()
                LogUtil.w("123", "rect2.height = ${decorView.height}")
                decorView.getWindowVisibleDisplayFrame(rect)
                LogUtil.w("123", "rect.height = ${rect.height()}")
                screenHeight = height
                LogUtil.w("123", "height2 = ${getNavigationBarOffset()}")
                LogUtil.w("123", "mHeight = $screenHeight")
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    screenHeight - getNavigationBarOffset()
                )
                findViewById<RelativeLayout>(R.id.systemRlDialogRoot).layoutParams = params
                findViewById<FrameLayout>(R.id.systemFlDialogRoot).setVisibility(View.VISIBLE)
            }
        }
        //默认dialog点击事件隐藏
        if (shouldAdjustLayout()) {
            // Both root and frame dismiss on click; addCustomView gives the hosted view its own
            // listener, so taps on it are consumed and do not reach these.
            val bindDialogRoot: RelativeLayout = findViewById(R.id.systemRlDialogRoot)
            bindClickToDismiss(bindDialogRoot, null)
            val fl1: FrameLayout = findViewById(R.id.systemFlDialogRoot)
            bindClickToDismiss(fl1, null)
        }
    }

    /**
     * Stores the view and adds it to the frame; calling it twice adds both views while showView
     * keeps only the last one.
     */
    fun addCustomView(view: View): DisplayDialog {
        showView = view

        view.setOnClickListener { onEmptyClick(it) }

        findViewById<FrameLayout>(R.id.systemFlDialogRoot).addView(view)

        return this
    }

    /**
     * Returns 0 when Utils reports no navigation bar for the current screenHeight, otherwise the
     * bar height; before the decor is measured, screenHeight is still 0.
     */
    fun getNavigationBarOffset(): Int {
        val b = Utils.isNavigationBarShow(screenHeight, context, window)
        LogUtil.w("123", "b = $b")
        return if (!b) 0 else getNavigationBarHeight()
    }

    fun getNavigationBarHeight(): Int {
        return Utils.getNavigationBarHeight(context)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The callback is invoked only from onDialogDismissed, which bindObservable installs as the
     * dismiss listener.
     */
    fun withDismissCallback(callback: (() -> Unit)?): DisplayDialog {
        onDismissCallback = callback
        return this
    }

    /**
     * Compares the decor's visible rectangle with the display's real size; returns false when the
     * dialog has no window.
     */
    fun isKeyboardShown(): Boolean {
        val w = window ?: return false
        val r = Rect()
        w.decorView.getGlobalVisibleRect(r)

        val out = DisplayMetrics()
        w.windowManager.defaultDisplay.getRealMetrics(out)
        LogUtil.w("123", "bottome = ${r.bottom},out = ${out.heightPixels}")
        // The result is true whenever the decor's visible bottom is above the real display height
        // less any shown navigation bar. Example: bottom 1500 and height 2340 gives true.
        return r.bottom < out.heightPixels - getNavigationBarOffset()
    }

    /**
     * When visibility equals exactly SYSTEM_UI_FLAG_HIDE_NAVIGATION, the root takes the decor's
     * measured height, skipped while that height is 0; any other value, including combined flags,
     * resizes the root to screenHeight less the navigation offset.
     */
    private fun resizeRootForVisibility(visibility: Int) {

        if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            //根据导航栏显示重新调整对话内容
            window?.decorView?.let {
                val size = it.measuredHeight
                LogUtil.w("123", "size111222 = $size")
                if (size != 0) {
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, size
                    )
                    findViewById<RelativeLayout>(R.id.systemRlDialogRoot).layoutParams = params
                }
            }

        } else {
            LogUtil.w("123", "height = ${getNavigationBarOffset()}")
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - getNavigationBarOffset()
            )
            findViewById<RelativeLayout>(R.id.systemRlDialogRoot).layoutParams = params
        }

    }

    /**
     * 绑定点击事件
     */
    fun bindClickToDismiss(view: View, callback: (() -> Unit)?): DisplayDialog {
        // default dismiss dialog in clicking on it action
        view.setOnClickListener { onConfirmClick(callback, view) }
        // setOnClickListener replaces any listener the view had, so a later bindClickListener on
        // the same view drops the dismiss behavior.
        return this
    }

    /**
     * Any notification from a bound Observable dismisses the dialog, whatever the argument.
     */
    override fun update(o: Observable?, arg: Any?) {
        dismiss()
    }

    /**
     * 设置位置
     */
    fun setAlignment(align: Int): DisplayDialog {
        // adjust position
        val adjustView = findViewById<FrameLayout>(R.id.systemFlDialogRoot)
        // A frame without layout params is left untouched. Rules are only added, never removed,
        // and the constructor already applies ALIGN_CENTER, so later calls stack on
        // CENTER_IN_PARENT; for example, ALIGN_LEFT then keeps both ALIGN_PARENT_LEFT and
        // CENTER_IN_PARENT. Values outside 0 to 5 add nothing.
        val lp = adjustView.layoutParams as RelativeLayout.LayoutParams?
        if (lp != null) {
            when (align) {
                ALIGN_LEFT -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                }

                ALIGN_TOP -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                ALIGN_RIGHT -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                }

                ALIGN_BOTTOM -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                ALIGN_CENTER -> lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                ALIGN_FILL -> {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            // Setting the params again makes the frame lay out with the added rules.
            findViewById<FrameLayout>(R.id.systemFlDialogRoot).layoutParams = lp
        }

        return this
    }

    /**
     * The callback and dismiss run only when Utils.isFastDoubleClick returns true; otherwise the
     * click is ignored. The callback runs while the dialog is still showing.
     */
    private fun onConfirmClick(callback: (() -> Unit)?, it: View) {
        // add to avoid multi click
        if (!Utils.isFastDoubleClick()) return
        callback?.invoke()
        dismiss()
    }

    /**
     * 绑定一个事件
     */
    fun bindClickListener(view: View, callback: (() -> Unit)?): DisplayDialog {
        // simply bind a listener to inner view without dismiss action
        view.setOnClickListener { onActionClick(callback, it) }
        return this
    }

    /**
     * Same gating as onConfirmClick, but the dialog stays open.
     */
    private fun onActionClick(callback: (() -> Unit)?, it: View) {
        // add to avoid multi click
        if (!Utils.isFastDoubleClick()) return
        callback?.invoke()
    }

    private fun onEmptyClick(it: View) {
        // pass empty action to prevent any click out side attached views
    }

    /***
     * 绑定消失接收器
     */
    open fun bindObservable(observable: Observable?): DisplayDialog {
        // add observer in case of needing to dismiss externally
        observable?.addObserver(this)
        // Replaces any earlier dismiss listener and captures the observable so dismissal can
        // unregister this dialog; with a null observable, the listener only runs the callback and
        // clears state.
        setOnDismissListener { onDialogDismissed(this, observable, it) }
        return this
    }

    /**
     * Clearing the callback means a later dismiss runs none until withDismissCallback is called
     * again; clearing showView does not remove the view from the frame.
     */
    private fun onDialogDismissed(
        displayDialog: DisplayDialog, observable: Observable?, it: DialogInterface?
    ) {
        // handle dismiss callback if any
        displayDialog.onDismissCallback?.invoke()

        // remove observer to avoid leaking
        observable?.deleteObserver(displayDialog)
        displayDialog.onDismissCallback = null
        displayDialog.showView = null
    }

    /**
     * Alignment codes accepted by setAlignment.
     */
    companion object {
        const val ALIGN_LEFT = 0
        const val ALIGN_TOP = 1
        const val ALIGN_RIGHT = 2
        const val ALIGN_BOTTOM = 3
        const val ALIGN_CENTER = 4
        const val ALIGN_FILL = 5
    }
}
