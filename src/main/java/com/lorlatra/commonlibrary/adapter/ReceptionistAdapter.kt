/*
 * Shows a mixed list of building-group headers and receptionist rows, picking each layout by the
 * item type registered in init. Every item is cast to VisiteuildingBean, so the list may hold only
 * that type even though it is declared as ReceptionistItem. Both row kinds forward a tap to next
 * with the bean.
 */
package com.lorlatra.commonlibrary.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import java.util.ArrayList

class ReceptionistAdapter(
    list: ArrayList<ReceptionistItem>,
    var next: (VisiteuildingBean) -> Unit
) : BaseMultiItemQuickAdapter<ReceptionistItem, BaseViewHolder>(list) {

    /**
     * These numbers must match the values tested in convert's when; a type with no branch there
     * gets its click listener but no bound text.
     */
    init {
        // 8996: building group, 8997: receptionist
        addItemType(8996, R.layout.clib_item_receptionist_group)
        addItemType(8997, R.layout.clib_item_receptionist)
    }

    override fun convert(holder: BaseViewHolder?, item: ReceptionistItem?) {
        if (holder == null) return
        // Throws if item is null or not a VisiteuildingBean, since this is an unchecked cast to a
        // non-null type.
        val bean = item as VisiteuildingBean
        // Set before the type switch, so group headers and receptionist rows both report taps.
        holder.itemView.setOnClickListener {
            next.invoke(bean)
        }
        when (holder.itemViewType) {
            8996 -> {
                holder.itemView.findViewById<TextView>(R.id.tvBuildingName).run {
                    this.text = StringUtls.getFitString(bean.buildingAlias)
                }
            }
            8997 -> {
                holder.itemView?.run {
                    findViewById<TextView>(R.id.tvNameWorkNo).run {
                        // Name and work number are joined by a single space, each passed through
                        // StringUtls.getFitString.
                        this.text = "${StringUtls.getFitString(bean.userName)} ${StringUtls.getFitString(bean.workNo)}"
                    }
                    findViewById<TextView>(R.id.tvPhone).run {
                        this.text = StringUtls.getFitString(bean.phone)
                    }
                    // Loads the avatar URL into ivAvatar through GlideUtils.loadLimitCycleUser,
                    // passing 50 as its last argument.
                    GlideUtils.loadLimitCycleUser(bean.avatarUrl, findViewById<ImageView>(R.id.ivAvatar), 50)
                }
            }
        }
    }

}
