/*
 * Renders recommended buildings as list rows. Each row shows a cover image, name, sale status,
 * follow state, region, price range, floor area and a horizontal strip of custom tags.
 * BuildingViewHolder.upData rewrites every field on each bind because item views are reused for
 * other items. Price and area come from the first non-null of residence, stall and shop, and fall
 * back to office otherwise. Row taps go to detailOnClick and follow-button taps go to
 * attentionNext. The holder never changes focusOn itself, so the follow label changes only after
 * the row is rebound with new data.
 */
package com.renbevo.modulecoreestate.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoreestate.R
import kotlinx.android.synthetic.main.es_item_recommend_building.view.*
import java.util.ArrayList

/**
 * @Description :推荐楼盘Adapter
 */
class RecommendBuildingAdapter(
    context: Context,
    list: ArrayList<EsBuildingInfoResult>?,
    var detailOnClick: (EsBuildingInfoResult) -> Unit,
    var attentionNext: (EsBuildingInfoResult) -> Unit
) : BaseRecycleAdapter<EsBuildingInfoResult>(context, list) {
    /**
     * Gap between tag chips, converted from 4 dp to pixels once per adapter and shared by every
     * holder's tag-strip decoration.
     */
    var itemSpacing = context.dp2pxAuto(4f)

    override fun createViewHolder(view: View): BaseRecycleViewHolder<EsBuildingInfoResult> {
        // Each holder keeps a reference to this adapter to reach itemSpacing and the two click
        // callbacks.
        return BuildingViewHolder(view, this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_item_recommend_building
    }

    /**
     * Holds no per-row state of its own: everything it shows is taken from the item passed to
     * upData.
     */
    class BuildingViewHolder(private val view: View, private val recommendAdapter: RecommendBuildingAdapter) :
        BaseRecycleViewHolder<EsBuildingInfoResult>(view) {

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun upData(position: Int, child: EsBuildingInfoResult) {
            //楼盘封面图
            GlideUtils.loadBuildLimit(child.housesCover, itemView.ivHomePagerListIcon, 120)
            //楼盘名
            itemView.tvHomePagerListTitle.text = StringUtls.getFitString(child.housesName)
            //售卖状态
            itemView.tvBuildingSaleStatus.text =
                StringUtls.getFitString(TagBean.getSalesStatusEnTab(child.salesStatus)?.tagName)
            //是否已关注
            if (child.focusOn == "1") {
                // Only the exact string "1" counts as followed, and the selected state mirrors
                // that flag. Any other value, including null, shows 关注 unselected.
                itemView.tvAttention.text = "已关注"
                itemView.tvAttention.isSelected = true
            } else {
                itemView.tvAttention.text = "关注"
                itemView.tvAttention.isSelected = false
            }
            // The region line reads city-area, so city "C" and area "D" give "C-D". Rows without a
            // city hide the view even when an area name exists.
            if (StringUtls.isNotEmpty(child.cityName)) {
                itemView.tvHomePagerListArea.text = "${StringUtls.getFitString(child.cityName)}-${StringUtls.getFitString(child.areaName)}"
                itemView.tvHomePagerListArea.visibility = View.VISIBLE
            } else {
                //区域
                itemView.tvHomePagerListArea.visibility = View.GONE
            }
            //售卖状态
            when (TagBean.getSalesStatusEnTab(child.salesStatus)?.tagName) {
                "在售" -> itemView.tvBuildingSaleStatus.setBackgroundResource(R.drawable.clib_shape_tag_4a6ddb)
                "售罄" -> itemView.tvBuildingSaleStatus.setBackgroundResource(R.drawable.es_shape_tag_over)
                else -> itemView.tvBuildingSaleStatus.setBackgroundResource(R.drawable.es_shape_tag_sell)
            }
            when {
                //住宅
                child.residence != null -> {
                    //价格
                    if (StringUtls.isNotEmpty(child.residence?.referenceTotalPriceMin) && StringUtls.isNotEmpty(child.residence?.referenceTotalPriceMax)) {
                        // A residence price needs both bounds; "80" and "120" give "约80-120万/套".
                        // The colour and 11 sp size are set on the builder before the range is
                        // appended.
                        itemView.tvHomePagerListPrice.text = SpannableStringUtils.Builder("约")
                            .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_000000))
                            .setFontSize(11)
                            .append(StringUtls.getFitString(child.residence?.referenceTotalPriceMin)).append("-")
                            .append(StringUtls.getFitString(child.residence?.referenceTotalPriceMax)).append("万/套").create()
                    } else {
                        // 待定 also appears when only one of the two residence bounds is filled.
                        itemView.tvHomePagerListPrice.text = "待定"
                    }
                    //建面
                    if (StringUtls.isEmpty(child.residence?.floorAreaMin)
                        && StringUtls.isEmpty(child.residence?.floorAreaMax)
                    ) {
                        // Area shows 待定 only when both bounds are empty. If just one exists, the
                        // other still passes through getFitString, so the range can be
                        // half-filled.
                        itemView.tvHomePagerListDirection.text = "待定"
                    } else {
                        itemView.tvHomePagerListDirection.text = SpannableStringUtils.Builder("约").append(StringUtls.getFitString(child.residence?.floorAreaMin))
                            .append("-").append(StringUtls.getFitString(child.residence?.floorAreaMax)).append("㎡").create()
                    }
                }
                // Unlike the residence branch, a stall shows a range when either bound is present,
                // and it is priced per unit with 万/个.
                child.stall != null -> {
                    if (StringUtls.isNotEmpty(child.stall?.referenceTotalPriceMin) || StringUtls.isNotEmpty(child.stall?.referenceTotalPriceMax)) {
                        itemView.tvHomePagerListPrice.text = SpannableStringUtils.Builder("约")
                            .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_000000))
                            .setFontSize(11)
                            .append(StringUtls.getFitString(child.stall?.referenceTotalPriceMin)).append("-")
                            .append(StringUtls.getFitString(child.stall?.referenceTotalPriceMax)).append("万/个").create()
                    } else {
                        itemView.tvHomePagerListPrice.text = "待定"
                    }
                    //建面
                    if (StringUtls.isEmpty(child.stall?.floorAreaMin)
                        && StringUtls.isEmpty(child.stall?.floorAreaMax)
                    ) {
                        itemView.tvHomePagerListDirection.text = "待定"
                    } else {
                        //建面
                        itemView.tvHomePagerListDirection.text = SpannableStringUtils.Builder("约").append(StringUtls.getFitString(child.stall?.floorAreaMin))
                            .append("-").append(StringUtls.getFitString(child.stall?.floorAreaMax)).append("㎡").create()
                    }
                }
                //商业
                child.shop != null -> {
                    if (StringUtls.isNotEmpty(child.shop?.referenceTotalPriceMin) || StringUtls.isNotEmpty(child.shop?.referenceTotalPriceMax)) {
                        // Shop and office bounds go through StringUtls.stringToInt before display.
                        // Residence and stall bounds pass through getFitString instead.
                        itemView.tvHomePagerListPrice.text = SpannableStringUtils.Builder("约")
                            .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_000000))
                            .setFontSize(11)
                            .append(StringUtls.stringToInt(child.shop?.referenceTotalPriceMin).toString()).append("-")
                            .append(StringUtls.stringToInt(child.shop?.referenceTotalPriceMax).toString()).append("万/套").create()
                    } else {
                        itemView.tvHomePagerListPrice.text = "待定"
                    }
                    if (StringUtls.isEmpty(child.shop?.floorAreaMin)
                        && StringUtls.isEmpty(child.shop?.floorAreaMax)
                    ) {
                        itemView.tvHomePagerListDirection.text = "待定"
                    } else {
                        //建面
                        itemView.tvHomePagerListDirection.text = SpannableStringUtils.Builder("约").append(StringUtls.getFitString(child.shop?.floorAreaMin))
                            .append("-").append(StringUtls.getFitString(child.shop?.floorAreaMax)).append("㎡").create()
                    }
                }
                //写字楼
                else -> {
                    // This branch runs whenever residence, stall and shop are all null, including
                    // when office is null too. Office fields are read only with safe calls.
                    if (StringUtls.isNotEmpty(child.office?.referenceTotalPriceMin) || StringUtls.isNotEmpty(child.office?.referenceTotalPriceMax)) {
                        itemView.tvHomePagerListPrice.text = SpannableStringUtils.Builder("约")
                            .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_000000))
                            .setFontSize(11)
                            .append(StringUtls.stringToInt(child.office?.referenceTotalPriceMin).toString()).append("-")
                            .append(StringUtls.stringToInt(child.office?.referenceTotalPriceMax).toString()).append("万/套").create()
                    } else {
                        itemView.tvHomePagerListPrice.text = "待定"
                    }
                    if (StringUtls.isEmpty(child.office?.floorAreaMin)
                        && StringUtls.isEmpty(child.office?.floorAreaMax)
                    ) {
                        itemView.tvHomePagerListDirection.text = "待定"
                    } else {
                        //建面
                        itemView.tvHomePagerListDirection.text = SpannableStringUtils.Builder("约").append(StringUtls.getFitString(child.office?.floorAreaMin))
                            .append("-").append(StringUtls.getFitString(child.office?.floorAreaMax)).append("㎡").create()
                    }
                }
            }
            //设置楼盘自定义标签
            if (itemView.rvItemChooseHouseTypeTag.adapter == null) {
                // The tag strip is set up only on a holder's first bind, and later binds reuse its
                // adapter. This keeps the spacing decoration from being added again, since each
                // added RecyclerView decoration adds its own offsets.
                itemView.rvItemChooseHouseTypeTag.adapter = CustomerTagAdapter(itemView.context, arrayListOf())
                itemView.rvItemChooseHouseTypeTag.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                itemView.rvItemChooseHouseTypeTag.addItemDecoration(SpaceItemDecoration(recommendAdapter.itemSpacing, 0, 0))
            }
            // The inner adapter's own list is cleared and refilled in place from
            // child.getTagList(), so it keeps the same list object. The unchecked cast requires
            // getDataList to return an ArrayList.
            itemView.rvItemChooseHouseTypeTag.adapter?.let {
                (it as CustomerTagAdapter).getDataList()?.let { its ->
                    val tagList = its as ArrayList<TagInterface>
                    tagList.clear()
                    tagList.addAll(child.getTagList())
                }
                // The refresh runs even when getDataList returns null, in which case the strip
                // just redraws what it already holds.
                it.notifyDataSetChanged()
            }
            // Both listeners are reassigned on every bind, so a reused view reports the item it
            // currently shows rather than one bound earlier.
            itemView.setOnClickListener { onDetailClick(recommendAdapter, child, it) }
            itemView.tvAttention.setOnClickListener { onAttentionClick(recommendAdapter, child, it) }
        }

        private fun onDetailClick(recommendAdapter: RecommendBuildingAdapter, child: EsBuildingInfoResult, it: View?) {
            // Passes the bound item itself, not its position, to the owner's callback.
            recommendAdapter.detailOnClick.invoke(child)
        }

        private fun onAttentionClick(recommendAdapter: RecommendBuildingAdapter, child: EsBuildingInfoResult, it: View?) {
            // attentionNext fires only when Utils.isFastDoubleClick() returns true. Otherwise the
            // tap is dropped without any visible change.
            if (!Utils.isFastDoubleClick()) {
                return
            }
            recommendAdapter.attentionNext.invoke(child)
        }
    }
}
