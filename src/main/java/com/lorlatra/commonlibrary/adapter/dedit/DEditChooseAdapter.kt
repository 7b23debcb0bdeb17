/*
 * Renders a selectable list of ListShowInterface options as text rows and reports a tapped option
 * through onSelectListener. Highlighting depends on selectedMap, keyed by displayCode: a row whose
 * code is a key gets the main colour and the selected state. ChannelResult rows can show a marker
 * icon. When filterType is "status" and extraFilter is set, disabled DSelShowList rows are greyed
 * out. Before a tap is reported, checkClueConfirm may ask the user to confirm. Callers set the
 * public fields before rows are bound, since each bind reads them directly.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import java.util.ArrayList
import java.util.HashMap

class DEditChooseAdapter(context: Context?, dataList: ArrayList<ListShowInterface>?) : BaseRecycleAdapter<ListShowInterface>(context, dataList) {
    /**
     * Keys are displayCode values of the chosen options. When this is null, enabled rows get no
     * colour change and no row is marked selected.
     */
    var selectedMap: HashMap<String, ListShowInterface>? = null

    /**
     * 线索渠道，与所选渠道比较
     */
    var channelTip: String? = null
    /**
     * 是否线索到访，为"1"时选择不同渠道需弹窗确认
     */
    var clueVisitFlag: String? = null

    /**
     * The enable/disable handling runs only when this is "status" and extraFilter is non-null.
     */
    var filterType: String? = null
    var extraFilter: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_d_edit_choose
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListShowInterface> {

        return object : BaseRecycleViewHolder<ListShowInterface>(view) {
            override fun upData(i: Int, child: ListShowInterface) {

                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).text = StringUtls.getFitString(child.displayInfo)

                // The listener sits on the text view, not the whole row. The empty quit lambda
                // means cancelling the dialog leaves the selection untouched.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                    checkClueConfirm(child, {
                        onSelectListener?.invoke(child)
                    }, {

                    })
                }

                // The icon is hidden first so a recycled view does not keep the icon of an earlier
                // item. If both flags are "1", isTakeLook wins.
                itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
                if (child is ChannelResult) {
                    if (child.isTakeLook == "1") {
                        itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                        GlideUtils.load(null, itemView.findViewById<ImageView>(R.id.ivIcon), R.mipmap.choose_qu)
                    } else if (child.isNetAcquire == "1") {
                        itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                        GlideUtils.load(null, itemView.findViewById<ImageView>(R.id.ivIcon), R.mipmap.choose_wang)
                    }
                }

                // Example: filterType is "status", extraFilter is non-null and a DSelShowList item
                // is disabled. The row is disabled and grey, but if its displayCode is in
                // selectedMap, the main colour replaces the grey.
                if (filterType == "status" && extraFilter != null && child is DSelShowList) {
                    if (!child.isEnable()) {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isEnabled = false
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_CCCCCC))
                        selectedMap?.apply {
                            if (containsKey(child.displayCode)) {
                                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_main))
                            }
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isEnabled = true
                        selectedMap?.apply {
                            if (containsKey(child.displayCode)) {
                                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_main))
                            } else {
                                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_important))
                            }
                        }
                    }
                } else {
                    // Every other case re-enables the text view, which also resets a view recycled
                    // from a disabled row.
                    itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isEnabled = true
                    selectedMap?.apply {
                        if (containsKey(child.displayCode)) {
                            itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_main))
                        } else {
                            itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_important))
                        }
                    }
                }
                // The selected state is true only when selectedMap exists and contains this
                // displayCode.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isSelected = selectedMap?.containsKey(child.displayCode) ?: false
            }
        }
    }

    /**
     * Receives the option once any required confirmation has passed. While it is null, taps still
     * run the confirmation but report nothing.
     */
    var onSelectListener: ((data: ListShowInterface) -> Unit)? = null


    /**
     * 线索到访-弹窗确认信息
     */
    fun checkClueConfirm(child: ListShowInterface, next: () -> Unit, quit: () -> Unit) {
        LogUtil.e("fff","isClueVisit="+this.clueVisitFlag+"tip="+channelTip)
        // next runs at once unless clueVisitFlag is exactly "1" and
        // ChannelJsonUtils.containsChannelId finds displayCode absent from channelTip. Only in
        // that case does the dialog choose between next and quit.
        if (this.clueVisitFlag == "1") {
            if (!ChannelJsonUtils.containsChannelId(channelTip, child.displayCode)) {
                // context is force-unwrapped here, so this path requires an adapter built with a
                // non-null context.
                AlertDialog(context!!).builder().setTitle("渠道保存确认")
                        .setMsg(SpannableStringUtils.Builder("注意：该客户为线索转到访客户\n")
                                .append("您当前所选择的“来源渠道”与该客户的“线索渠道”不同")
                                .setForegroundColor(ContextCompat.getColor(context!!, R.color.clib_color_FF8242))
                                .setFontSize(14)
                                .append("\n请确认，是否保存已选渠道？")
                                .setForegroundColor(ContextCompat.getColor(context!!, R.color.clib_color_999999)).create()
                        )
                        .setMsgStyle().setPositiveButton("确认保存") {
                            next()
                        }
                        .setNegativeButton("取消") {
                            quit()
                        }
                        .show()
            } else {
                next()
            }
        } else {
            next()
        }
    }
}
