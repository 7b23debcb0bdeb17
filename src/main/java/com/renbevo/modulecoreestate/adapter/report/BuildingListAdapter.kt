/*
 * Binds each EsBuildingInfoResult into a row of es_layout_create_building for a vlayout list whose
 * rows run in a single linear column. Name, highlight and a composed address fill the text views,
 * the cover image is loaded through GlideUtils, and a horizontal tag list is rebuilt on every
 * bind. Tapping either the detail button or the cover reports the building's housesId through
 * detailClick.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.CommonTagAdapter
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import kotlinx.android.synthetic.main.es_layout_create_building.view.*

class BuildingListAdapter(var context: Context, list: ArrayList<EsBuildingInfoResult>?, var detailClick: (String) -> Unit) : VLayoutBaseAdapter<EsBuildingInfoResult>(list) {
    var selectedType: String? = "1"

    override fun getLayoutRes() = R.layout.es_layout_create_building


    override fun displayInfo(itemView: View, position: Int, item: EsBuildingInfoResult) {

        itemView.esIvCreateBuildName.text = StringUtls.getFitString(item.housesName)
        itemView.esTvCreateeBuildOrientation.text = StringUtls.getFitString(item.housesLightSpot)
        // The address joins areaName and streetName with "-", then adds two spaces before
        // detailedAddress, so the parts "A", "B" and "C" give "A-B  C".
        itemView.esTvCreateeBuildPrice.text = StringUtls.getFitString(item.areaName) + "-" + StringUtls.getFitString(item.streetName) + "  " + StringUtls.getFitString(item.detailedAddress)

        itemView.buGoToBuildingDetail.setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the
            // tap is dropped.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // A null housesId makes the tap do nothing, so detailClick only ever receives a
            // non-null id.
            item.housesId?.let { itemId ->
                detailClick(itemId)
            }
        }

        itemView.iv_HousesCover.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            if (item.housesId != null) {
                item.housesId?.let { itemId ->
                    detailClick(itemId)
                }
            }


        }

        // DEFAULT_BUILD_RES_ERROR is passed for both resource arguments, and the last argument is
        // 6dp converted to pixels for this context by DensityUtils.
        GlideUtils.load(item.housesCover, itemView.iv_HousesCover, GlideUtils.DEFAULT_BUILD_RES_ERROR, GlideUtils.DEFAULT_BUILD_RES_ERROR, DensityUtils.dp2px(context, 6f))

        // A new CommonTagAdapter and horizontal LinearLayoutManager are set on every bind, so a
        // recycled row never shows the previous building's tags.
        val tagAdapter = CommonTagAdapter(item.getHouseTagList())
        itemView.esIcCreateeBuildType?.apply {
            layoutManager = LinearLayoutManager(itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        }

        itemView.esIcCreateeBuildType?.let {
            it.adapter = tagAdapter
        }
    }

    // LinearLayoutHelper makes vlayout place this adapter's rows one after another in a linear
    // run.
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
