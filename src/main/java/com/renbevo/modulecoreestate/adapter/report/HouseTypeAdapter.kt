/*
 * Shows HouseTypeInfo entries as cards in a BaseRecycleAdapter, each built from
 * es_item_choose_house_type. The view holder's upData fills the image, title, sales-status tag,
 * floor area, a type-dependent orientation or storey-height line and the price, then refreshes a
 * nested horizontal tag list. That nested CustomerTagAdapter is created once per item view and
 * reused on every later bind of the same view. A tap anywhere on the card passes the bound item to
 * onClick.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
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

class HouseTypeAdapter(context: Context, list: ArrayList<HouseTypeInfo>?, var onClick: (HouseTypeInfo) -> Unit) : BaseRecycleAdapter<HouseTypeInfo>(context, list) {

    //item 间隔
    var itemSpacing: Int = context.dp2pxAuto(4f)

    override fun getLayoutRes(): Int {
        return R.layout.es_item_choose_house_type
    }

    // All per-item binding happens in the anonymous holder's upData, which sets each view from the
    // item it is given so that a recycled card is overwritten with the new item's data.
    override fun createViewHolder(view: View): BaseRecycleViewHolder<HouseTypeInfo> {
        return object : BaseRecycleViewHolder<HouseTypeInfo>(view) {
            override fun upData(position: Int, child: HouseTypeInfo) {
                itemView.apply {
                    val houseTypeAnnexList = child.houseTypeAnnexList
                    // Only the first annex image is shown. A null or empty annex list clears the
                    // image.
                    if (houseTypeAnnexList != null && houseTypeAnnexList.size > 0) {
                        GlideUtils.loadLimit(houseTypeAnnexList[0].url, ivHomePagerListIcon, 120)
                    } else {
                        ivHomePagerListIcon.setImageDrawable(null)
                    }
                    // The title puts houseTypeName in full-width parentheses after pattern, so a
                    // pattern "P" and a name "A" give "P（A）".
                    tvHomePagerListTitle.text = "${StringUtls.getFitString(child.pattern)}（${StringUtls.getFitString(child.houseTypeName)}）"
                    tvItemCustomerTagContent.text = "${StringUtls.getFitString(child.salesStatusName)}"
                    // The sales-status text picks the tag background: "在售" and "售罄" each get their
                    // own drawable, and any other value, including null, falls to
                    // clib_shape_tag_sell.
                    when (child.salesStatusName) {
                        "在售" -> {
                            tvItemCustomerTagContent.setBackgroundResource(R.drawable.clib_shape_tag_4a6ddb)
                        }
                        "售罄" -> {
                            tvItemCustomerTagContent.setBackgroundResource(R.drawable.clib_shape_tag_over)
                        }
                        else -> {
                            tvItemCustomerTagContent.setBackgroundResource(R.drawable.clib_shape_tag_sell)
                        }
                    }
                    // A non-empty floorArea is prefixed with the es_estate_building_surface string
                    // and suffixed with "㎡"; an empty or missing one shows the fixed text "建面待定"
                    // instead.
                    if (StringUtls.isNotEmpty(child.floorArea)) {
                        tvHomePagerListArea.text = "${context.getString(R.string.es_estate_building_surface)}${StringUtls.getFitString(child.floorArea)}㎡"
                    } else {
                        tvHomePagerListArea.text = "建面待定"
                    }
                    // Residence always shows orientationName, office and shop show a "层高" line
                    // only when storyHeight is set, and stall hides the line. A type outside these
                    // four leaves both the direction and the price views as they were.
                    when (child.type) {
                        "residence" -> {
                            tvHomePagerListDirection.visibility = View.VISIBLE
                            tvHomePagerListDirection.text = StringUtls.getFitString(child.orientationName)

                            // tvYue is made visible only together with a real price and is hidden
                            // whenever the "总价待定" fallback is shown, so the two never appear at
                            // once.
                            if (StringUtls.isNotEmpty(child.totalPrice)) {
                                val price = StringUtls.double2Str(child.totalPrice)!!
                                tvYue.visibility = View.VISIBLE
                                tvHomePagerListPrice.text = "$price" + "万/套"
                            } else {
                                tvYue.visibility = View.GONE
                                tvHomePagerListPrice.text = "总价待定"
                            }
                        }
                        "office" -> {
                            if (StringUtls.isNotEmpty(child.storyHeight)) {
                                tvHomePagerListDirection.visibility = View.VISIBLE
                                tvHomePagerListDirection.text = "层高：${StringUtls.getFitString(child.storyHeight)}m"
                            } else {
                                tvHomePagerListDirection.visibility = View.GONE
                            }

                            if (StringUtls.isNotEmpty(child.totalPrice)) {
                                val price = StringUtls.double2Str(child.totalPrice)!!
                                tvYue.visibility = View.VISIBLE
                                tvHomePagerListPrice.text = "$price" + "万/套"
                            } else {
                                tvYue.visibility = View.GONE
                                tvHomePagerListPrice.text = "总价待定"
                            }
                        }
                        "shop" -> {
                            // Shop follows exactly the same height and price rules as office, with
                            // the same "万/套" suffix.
                            if (StringUtls.isNotEmpty(child.storyHeight)) {
                                tvHomePagerListDirection.visibility = View.VISIBLE
                                tvHomePagerListDirection.text = "层高：${StringUtls.getFitString(child.storyHeight)}m"
                            } else {
                                tvHomePagerListDirection.visibility = View.GONE
                            }

                            if (StringUtls.isNotEmpty(child.totalPrice)) {
                                val price = StringUtls.double2Str(child.totalPrice)
                                tvYue.visibility = View.VISIBLE
                                tvHomePagerListPrice.text = "$price" + "万/套"
                            } else {
                                tvYue.visibility = View.GONE
                                tvHomePagerListPrice.text = "总价待定"
                            }
                        }
                        "stall" -> {
                            tvHomePagerListDirection.visibility = View.GONE
                            // Stall is priced per unit with the "万/个" suffix instead of "万/套".
                            if (StringUtls.isNotEmpty(child.totalPrice)) {
                                val price = StringUtls.double2Str(child.totalPrice)
                                tvYue.visibility = View.VISIBLE
                                tvHomePagerListPrice.text = "$price" + "万/个"
                            } else {
                                tvYue.visibility = View.GONE
                                tvHomePagerListPrice.text = "总价待定"
                            }
                        }
                    }

                    val mTagList = rvItemChooseHouseTypeTag
                    var adapter = mTagList.adapter as CustomerTagAdapter?
                    if (adapter == null) {
                        adapter = CustomerTagAdapter(context, arrayListOf())
                        mTagList.adapter = adapter
                        mTagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        mTagList.addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
                    }
                    adapter?.apply {
                        (getDataList() as ArrayList<TagInterface>?)?.apply {
                            clear()
                            child.getTagList()?.let { addAll(it) }
                        }
                        notifyDataSetChanged()
                    }

                    // The listener is reassigned on each bind, so it captures the current child
                    // rather than the item this recycled view showed before.
                    setOnClickListener {
                        onClick.invoke(child)
                    }
                }
            }
        }
    }
}
