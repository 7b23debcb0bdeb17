/*
 * Binds each building record into one row of a linear vlayout section, showing the cover image,
 * alias, area and street, surface, price and two horizontal tag strips. The adapter keeps one
 * buyNeed flag that the toggle icon in every row reads on bind and writes on tap. Taps on the row
 * body go out through detailClick, and taps on the customer-need area go out through needOnClick,
 * leaving navigation to the caller.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.TagAdapter
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsBuildingInfoResult
import com.renbevo.modulecoreestate.model.result.EsCustomerDemandResult

import kotlinx.android.synthetic.main.es_layout_create_building.view.*

import java.util.ArrayList

class EsCreateBuildingAdapter(list: ArrayList<EsBuildingInfoResult>?, var detailClick: (buildingId: String) -> Unit, var needOnClick: () -> Unit) : VLayoutBaseAdapter<EsBuildingInfoResult>(list) {

    var customerDemand: EsCustomerDemandResult? = null

    /**
     * Only "2" selects the toggle icon when a row is bound, so any other value, including null,
     * leaves it unselected.
     */
    var buyNeed: String? = "1" // 1 未展示  2 展示
    override fun getLayoutRes() = R.layout.es_layout_create_building

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun displayInfo(itemView: View, viewType: Int, item: EsBuildingInfoResult) {
        GlideUtils.loadLimit(item.albumCoverPicture, itemView.esIvCreateBuildCover, 150)
        itemView.esIvCreateBuildName.text = StringUtls.getFitString(item.buildingAlias)
        itemView.esTvCreateeBuildOrientation.text = StringBuilder().append(StringUtls.getFitString(item.areaName)).append("  ").append(StringUtls.getFitString(item.streetName)).toString()
        itemView.esTvCreateeBuildSurface.text = itemView.context.getString(R.string.es_estate_building_surface) + item.getBuildingSurface()
        StringUtls.getFitPriceStr(itemView.esTvCreateeBuildPrice, item.referenceAveragePrice, item.referenceAveragePriceType, itemView.context.getString(R.string.es_estate_average_price))

        itemView.esRlCreateBuildLayout.setOnClickListener {
            // A row whose buildingId is null ignores the tap rather than calling detailClick.
            item.buildingId?.let { buildingId -> detailClick(buildingId) }

        }

        // The selection is reset from buyNeed on every bind, so a recycled view does not keep the
        // previous row's toggle state.
        itemView.esIvBuyNeedVisible.isSelected = buyNeed == "2"
        itemView.esIvBuyNeedVisible.setOnClickListener {
            // The icon flips first and buyNeed is then derived from its new state: one tap from
            // unselected sets "2", and a second tap returns it to "1". Other rows already on
            // screen are not rebound, so their icons keep the state they were bound with.
            itemView.esIvBuyNeedVisible.isSelected = !itemView.esIvBuyNeedVisible.isSelected
            if (itemView.esIvBuyNeedVisible.isSelected) {
                buyNeed = "2"
            } else {
                buyNeed = "1"
            }
        }

        itemView.esLlCreateeCustomerNeed.setOnClickListener {
            needOnClick()
        }

        // A new TagAdapter and LinearLayoutManager are created on every bind, so each strip shows
        // the current item's list rather than a recycled row's list. The ?. calls skip a strip
        // whose view is absent.
        val houseTypeAdapter = TagAdapter(itemView.context, item.houseTagList)
        itemView.esIcCreateeBuildType?.apply {
            layoutManager = LinearLayoutManager(itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }

        }
        itemView.esIcCreateeBuildType?.adapter = houseTypeAdapter

        val esTagAdapter = TagAdapter(itemView.context, item.tagList)
        itemView.esIcCreateeBuildTag?.apply {
            layoutManager = LinearLayoutManager(itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }

        }
        itemView.esIcCreateeBuildTag?.adapter = esTagAdapter

    }

}
