/*
 * Binds house-type records to rows of a RecyclerView list through the base adapter's view-holder
 * hook. Each bind fills the cover image, title, area, price and orientation text, then reuses or
 * first builds a nested horizontal tag list inside the row. Two callbacks given at construction
 * carry taps outward: one for the cover image, which needs both ids, and one for the whole row.
 * The spacing value is computed once from the context and shared by every nested tag list.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter as ChooseCustomerTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.HouseTypeInfo
import kotlinx.android.synthetic.main.es_item_choose_house_type.view.*

import java.util.ArrayList

class ChooseHouseTypeAdapter(
    context: Context,
    list: ArrayList<HouseTypeInfo>?,
    detailClick: (buildId: String, houseTypeId: String) -> Unit,
    onClick: (HouseTypeInfo) -> Unit
) :
    BaseRecycleAdapter<HouseTypeInfo>(context, list) {
    /**
     * Held as mutable properties, the two handlers are read when a row is tapped, not when it is
     * bound, so replacing one after construction affects rows already on screen.
     */
    var detailClick: (buildId: String, houseTypeId: String) -> Unit = detailClick
    var onClick: (HouseTypeInfo) -> Unit = onClick
    /**
     * Gap in pixels between tags, converted from 4dp once per adapter rather than on every bind.
     */
    var spacing: Int = context.dp2pxAuto(4f)

    override fun createViewHolder(view: View): BaseRecycleViewHolder<HouseTypeInfo> {
        return object : BaseRecycleViewHolder<HouseTypeInfo>(view) {
            override fun upData(i: Int, child: HouseTypeInfo) {
                itemView.run {
                    GlideUtils.loadLimit(
                        child.houseTypeAnnexList.firstOrNull()?.url,
                        ivHomePagerListIcon,
                        120
                    )
                }
                itemView.tvHomePagerListTitle.text = StringUtls.getFitString(child.houseTypeName)
                itemView.tvHomePagerListArea.text =
                    "${itemView.context.getString(R.string.es_estate_building_surface)}${child.floorArea}㎡"

                val price: String
                // With no total price the unit label is hidden and a fixed placeholder string is
                // shown instead, so the price field is never left blank.
                if (StringUtls.isNotEmpty(child.totalPrice)) {
                    price = StringUtls.double2Str(child.totalPrice)!!
                    itemView.tvHomePagerListUnit.visibility = View.VISIBLE
                } else {
                    itemView.tvHomePagerListUnit.visibility = View.GONE
                    price = "待定"
                }
                itemView.tvHomePagerListPrice.text = price
                itemView.ivHomePagerListHot.visibility =
                    if (child.ifHot) View.VISIBLE else View.GONE
                itemView.tvHomePagerListDirection.text = StringUtls.getFitString(child.orientationName)

                val list = itemView.rvItemChooseHouseTypeTag
                // The nested adapter, layout manager and decoration are set up only the first time
                // a recycled row is bound; adding the decoration again on each bind would stack
                // extra spacing between tags.
                var adapter = list.adapter
                if (adapter == null) {
                    adapter = ChooseCustomerTagAdapter(itemView.context, ArrayList<TagInterface>())
                    list.adapter = adapter
                    list.layoutManager =
                        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    list.addItemDecoration(SpaceItemDecoration(spacing, 0, 0))
                }
                // Rebinding clears the nested adapter's list and refills it from this item, so
                // tags from the row's previous item never remain; a null tag list leaves the row
                // with no tags.
                adapter?.run {
                    (this as ChooseCustomerTagAdapter).dataList?.run {
                        (this as ArrayList<TagInterface>).clear()
                        child.getTagList()?.let { this.addAll(it) }
                    }
                    notifyDataSetChanged()
                }


                itemView.ivHomePagerListIcon.setOnClickListener {
                    // A tap on the image is ignored unless both the houses id and the house type
                    // id are present.
                    if (child.housesId != null && child.houseTypeId != null) {
                        detailClick(child.housesId!!, child.houseTypeId!!)
                    }
                }
                // Setting the listeners on every bind replaces those left from the row's previous
                // item, so each tap reports the item currently shown.
                itemView.setOnClickListener {
                    onClick(child)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.es_item_choose_house_type
}
