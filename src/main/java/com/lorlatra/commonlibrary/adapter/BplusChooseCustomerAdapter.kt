/*
 * Binds each CustomerBean to a row with a circular avatar, nickname, name, phone and a horizontal
 * tag strip, and passes a tapped row's item to the callback given at construction. The tag strip
 * is a nested RecyclerView that is configured the first time a row view is bound; on later binds
 * only its data is replaced. itemSpacing is shared by all rows and is filled on the first bind,
 * before any tag strip is configured.
 */
package com.lorlatra.commonlibrary.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.CustomerBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import de.hdodenhof.circleimageview.CircleImageView

class BplusChooseCustomerAdapter(list: ArrayList<CustomerBean>?, next: ((CustomerBean) -> Unit)) :
    BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.clib_item_bplus_choose_customer, list) {
    var onItemClick: (CustomerBean) -> Unit
    /**
     * Spacing between tags, in pixels. 0 means it has not been computed yet, because the
     * constructor has no Context to convert dp with.
     */
    var itemSpacing = 0

    init {
        onItemClick = next
    }

    override fun convert(holder: BaseViewHolder?, item: CustomerBean?) {
        holder?.itemView?.let { itemView ->
            itemView.setOnClickListener {
                // A null item gets a listener that does nothing.
                item?.let {
                    onItemClick(item)
                }
            }
            // Computed from the first bound row's context and then kept for every later row.
            if (itemSpacing == 0) {
                itemSpacing = itemView.context.dp2pxAuto(4f)
            }
            GlideUtils.loadLimitCycleUser(
                item?.headPortrait,
                itemView.findViewById<CircleImageView>(R.id.ivItemBplusCustomerIcon),
                70
            )
            itemView.findViewById<TextView>(R.id.tvItemBplusCustomerNickName).text = StringUtls.getFitString(item?.nickName)
            itemView.findViewById<TextView>(R.id.tvItemBplusCustomerName).text = StringUtls.getFitString(item?.name)
            itemView.findViewById<TextView>(R.id.tvItemBplusCustomerPhone).text = StringUtls.getFitString(item?.phone)
            itemView.findViewById<RecyclerView>(R.id.rvItemBplusCustomerTag).apply {
                // A recycled row view already has an adapter, so this setup runs once per view.
                // Running it on every bind would stack another SpaceItemDecoration gap each time.
                if (adapter == null) {
                    adapter = CommonTagAdapter<TagInterface>(ArrayList())
                    layoutManager = LinearLayoutManager(
                        itemView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
                }
                (adapter as CommonTagAdapter<TagInterface>?)?.let {
                    (it.data as ArrayList<TagInterface>?)?.apply {
                        // Clearing first keeps a previous customer's tags from staying visible. A
                        // null item or null tags leaves the strip empty.
                        clear()
                        item?.takeIf { it.tags != null }?.apply {
                            addAll(tags!!)
                        }
                    }
                    it.notifyDataSetChanged()
                }
            }

        }
    }
}
