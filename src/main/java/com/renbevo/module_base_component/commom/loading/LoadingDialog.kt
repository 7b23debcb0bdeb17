/*
 * Builds a modal loading dialog. Builder collects the cancel and message options, then create()
 * inflates the loading layout, fills in or hides its text, starts the icon animation and wraps the
 * view in a LoadingDialog themed with CustomDialog. Each create() call makes a new dialog from the
 * builder's current settings, so one builder can be reused.
 */
package com.renbevo.module_base_component.commom.loading

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.R

class LoadingDialog : Dialog  {
    //定义上下文对象
    constructor(context : Context?) : super(context!!)
    //定义主题样式
    constructor(context : Context?,themeResId : Int) : super(context!!,themeResId)

    /**
     * The defaults give a dialog that back presses and outside touches cannot close, with a
     * visible message label that has no text until setMessage is called.
     */
    class Builder constructor(private val context : Context){
        //是否可以点击外部取消
        private var isCancelOutside = false
        //是否可以取消
        private var isCancelable = false
        //弹框文字
        private var message : String? = null
        // 是否显示消息
        private var isShowMessage = true

        fun setCancelable(isCancelable : Boolean) : Builder{
            this.isCancelable = isCancelable
            return this
        }

        fun setCancelOutside(isCancelOutside : Boolean) : Builder{
            this.isCancelOutside = isCancelOutside
            return this
        }

        fun setShowMessage(isShowMessage : Boolean) : Builder{
            this.isShowMessage = isShowMessage
            return this
        }

        fun setMessage(message: String?) : Builder{
            this.message = message
            return this
        }

        fun create() : LoadingDialog {
            //获取整体的视图
            val view = LayoutInflater.from(context).inflate(R.layout.base_layout_dialog_loading, null)
            //定义Dialog
            val loadingDialog = LoadingDialog(context,R.style.CustomDialog)
            val ivLoadingName = view.findViewById<View>(R.id.ivLoadingName) as TextView
            // When isShowMessage is true but message is still null, the label is shown with empty
            // text.
            if (isShowMessage){
                //设置数据
                ivLoadingName.text = message
                ivLoadingName.visibility = View.VISIBLE
            }else{
                ivLoadingName.visibility = View.GONE
            }

            //获取动画
            view.findViewById<ImageView>(R.id.ivLoadingIcon).clearAnimation()
            val animation = AnimationUtils.loadAnimation(view.findViewById<ImageView>(R.id.ivLoadingIcon).context,R.anim.base_dialog_loading_animation)
            //开始动画的播放
            view.findViewById<ImageView>(R.id.ivLoadingIcon).startAnimation(animation)
            //设置内容视图展示
            loadingDialog.setContentView(view)
            // The order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable,
            // so with isCancelOutside true the dialog ends up cancelable even if isCancelable is
            // false.
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }
    }
}
