/*
 * Binds AIPortraitResult items into cards built from item_small_ai_business_card and reports a tap
 * through next with the position and the item. Each bind in upData sets the margins first, then
 * the selection styling, then the creation state, then the image. Later steps can override the
 * rlTabRootDefault visibility chosen by earlier ones. Position 0 is special: it gets a wider left
 * margin, and when its portraitUrl is empty it shows an add-image placeholder instead of loading a
 * URL.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.makeramen.roundedimageview.RoundedImageView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.businesscard.AIPortraitResult

/**
 * next is a var that the click listener reads when the tap happens, not when the item is bound, so
 * a caller that replaces it after creation changes what later taps call.
 */
class AiPortraitAdapter(
    context: Context,
    list: java.util.ArrayList<AIPortraitResult>?,
    var next : (index : Int, child : AIPortraitResult)->Unit,
    ) : BaseRecycleAdapter<AIPortraitResult>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<AIPortraitResult> {
        return object : BaseRecycleViewHolder<AIPortraitResult>(view) {
            override fun upData(position: Int, child: AIPortraitResult) {
                //第一个图片需要特殊处理
                if (position == 0) {
                    // Both branches build LinearLayout params from the current ones, which keeps
                    // width and height, and then set all four margins. A view bound at position 0
                    // and later at another position therefore loses the 38dp left margin. For
                    // example, position 0 gets left 38dp and right 10dp, while position 3 gets
                    // left 0 and right 10dp.
                    val layoutParams = LinearLayout.LayoutParams(itemView.layoutParams)
                    layoutParams.setMargins(context!!.dp2pxAuto(38F), 0, context!!.dp2pxAuto(10F), 0)
                    itemView.layoutParams = layoutParams
                } else {
                    val layoutParams = LinearLayout.LayoutParams(itemView.layoutParams)
                    layoutParams.setMargins(0, 0, context!!.dp2pxAuto(10F), 0)
                    itemView.layoutParams = layoutParams
                }
                //设置选中状态
                if (child.isSelect) {
                    // Selected items hide the default tab overlay and get the bordered rounded
                    // background. Unselected items show the overlay and have their background set
                    // to transparent.
                    itemView.findViewById<RelativeLayout>(R.id.rlTabRootDefault).visibility = View.GONE
                    itemView.findViewById<ConstraintLayout>(R.id.clPhotoRoot).setBackgroundResource(R.drawable.clib_shape_rec_board_4a6ddb_r8)
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.rlTabRootDefault).visibility = View.VISIBLE
                    itemView.findViewById<ConstraintLayout>(R.id.clPhotoRoot).setBackgroundResource(R.color.transparent)
                }
                //处理图片生成显示状态
                when {
                    // This runs after the selection step, so a created item hides rlTabRootDefault
                    // even when it is unselected. rlTabRoot is visible only for created items.
                    child.isCreate -> {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRootDefault).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot).visibility =View.VISIBLE
                    }

                    else -> {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot).visibility = View.GONE
                    }
                }
                // This check comes last, so at position 0 an empty URL hides the default overlay
                // whatever the selection or creation state, and the placeholder is shown instead
                // of a load. At any other position an empty URL still goes to GlideUtils.load.
                if (StringUtls.isEmpty(child.portraitUrl) && position == 0) {
                    itemView.findViewById<RelativeLayout>(R.id.rlTabRootDefault).visibility =View.GONE
                    itemView.findViewById<RoundedImageView>(R.id.iv_img).setImageResource(R.mipmap.es_small_add_image)
                }else{
                    //处理图视显示效果
                    GlideUtils.load(child.portraitUrl, itemView.findViewById<RoundedImageView>(R.id.iv_img))
                }
                // The listener is replaced on every bind and captures that bind's position and
                // child. next runs only when Utils.isFastDoubleClick() returns true.
                itemView.setOnClickListener { view ->
                    if (Utils.isFastDoubleClick()) {
                        next.invoke(position,child)
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_small_ai_business_card
    }
}
