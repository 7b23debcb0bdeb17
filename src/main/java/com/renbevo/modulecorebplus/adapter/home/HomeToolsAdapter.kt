/*
 * Binds the tool tabs from UserTabResult: name, icon loaded through Glide, an unread dot and a
 * flag icon. Each tab's nullable next callback runs on click. For five tab names, the click first
 * goes through checkBuildingSwitch. That method reads the building name stored in
 * SharedPreferences and clears it. If a name was stored, the user must confirm in an AlertDialog
 * before next runs. Because the stored value is used up by the first gated click, later gated
 * clicks go straight through until a new name is stored.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult

class HomeToolsAdapter(context: Context, dataList: ArrayList<UserTabResult>?, var permissionType: String?) :
    BaseRecycleAdapter<UserTabResult>(context, dataList) {

    var itemWidth = 0

    override fun getLayoutRes(): Int = R.layout.bplus_item_user_tools_tab

    override fun createViewHolder(view: View): BaseRecycleViewHolder<UserTabResult> {
        return object : BaseRecycleViewHolder<UserTabResult>(view) {

            override fun upData(position: Int, child: UserTabResult) {
                // Computed once. The first bind converts 30dp to pixels with dp2pxAuto, and later
                // binds skip this while itemWidth is nonzero.
                if (itemWidth == 0) {
                    itemWidth = dp2pxAuto(itemView.context, 30f)
                }

                itemView.findViewById<TextView>(R.id.tvItemUserTabName).text = child.name
                // Sets the text size to 12 in DIP units on every bind, overriding any size given
                // in the layout.
                itemView.findViewById<TextView>(R.id.tvItemUserTabName).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                // imgRes is the source. The same commonlibrary dt_tools_tab image is passed for
                // both fallback arguments.
                GlideUtils.load(
                    child.imgRes,
                    itemView.findViewById<ImageView>(R.id.ivUserTabIcon),
                    com.renbevo.commonlibrary.R.mipmap.dt_tools_tab,
                    com.renbevo.commonlibrary.R.mipmap.dt_tools_tab
                )

                itemView.findViewById<TextView>(R.id.tvLayoutTabBarCycle).visibility =
                    if (child.isUnRead) View.VISIBLE else View.GONE

                // flag 1 shows the new icon and 2 shows the hot icon. Any other value hides
                // ivFlag, so a recycled row never keeps a flag icon from an earlier tab.
                when (child.flag) {
                    1 -> {
                        itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.ivFlag)
                            .setImageResource(R.mipmap.clib_icon_new)
                    }

                    2 -> {
                        itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.ivFlag)
                            .setImageResource(R.mipmap.clib_icon_hot)
                    }

                    else -> itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.GONE
                }

                // A new listener is set on each bind, so the closure always refers to the child
                // now shown in this row.
                itemView.findViewById<RelativeLayout>(R.id.rlShareTabItem).setOnClickListener {
                    // The click continues only when Utils.isFastDoubleClick() returns true.
                    // Otherwise it returns before any check or callback.
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    //需要拦截的模块
                    val showDialog = child.name == "推楼盘" || child.name == "置业计划书" ||
                            child.name == "递名片" || child.name == "发文章" || child.name == "霸屏神器"

                    // Only the five names listed above go through the building check; every other
                    // tab invokes next directly. A tab whose next is null does nothing on click
                    // either way.
                    if (showDialog) {
                        checkBuildingSwitch(itemView.context) {
                            // next runs only on true. That happens when no building name was
                            // stored, or when the user pressed the confirm button.
                            if (it) {
                                child.next?.invoke()
                            }
                        }
                    } else {
                        child.next?.invoke()
                    }

                }
            }

        }
    }

    /**
     * Reads the string stored under "d_building_change" and clears the key at once, before any
     * dialog is shown. If the value is non-empty by StringUtls.isNotEmpty, a dialog names the
     * building and calls next(true) on confirm or next(false) on cancel. If it is empty,
     * next(true) is called at once. For example, a stored name causes one dialog, and the next
     * gated click finds the key already empty and skips the dialog. When context is null, no
     * dialog appears and next is never called, even though the stored name has already been
     * cleared.
     */
    private fun checkBuildingSwitch(context: Context?, next: (Boolean) -> Unit) {

        //获取最新暂存楼盘
        val building = SharedPreferenceUtil.getValue(
            BaseApplication.getInstance()?.baseContext,
            "d_building_change",
            ""
        ).toString()

        //清楚暂存数据
        SharedPreferenceUtil.setValue(
            BaseApplication.getInstance()?.baseContext,
            "d_building_change",
            ""
        )

        if (StringUtls.isNotEmpty(building)) {
            //弹窗提醒
            context?.let {
                AlertDialog(it, true).builder()
                    .setTitle("")
                    .setMsg("您已切换至“$building”\n确认要为此案场进行推广？")
                    .setPositiveButton("确定") {
                        next.invoke(true)
                    }
                    .setNegativeButton("取消") {
                        next.invoke(false)
                    }
                    .show()
            }
        } else {
            //不需要弹窗直接执行下一步
            next.invoke(true)
        }

    }
}
