/*
 * Loads the plots of the user's building, gathers all their products into one list and selects the
 * first, then fetches room status totals for that product and toggles a building's sell-control
 * flag. setBundle must run first: it loads the "productType" dictionary and fills buildingId,
 * buildingName and userId from personal info, which the requests depend on. loadPlotList hands its
 * result to collectProducts, which runs the caller's next callback only when plots exist.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.EditBuildingRequset
import com.renbevo.modulemanager.model.result.BuildingStatusTotal
import com.renbevo.modulemanager.model.result.MarketControlListResult
import com.renbevo.modulemanager.model.result.MarketControlPlotList
import com.renbevo.modulemanager.model.result.ProductDTOS

class MarketControlManagerListViewModel : ApiStoreViewModel() {

    var buildingName: String? = null
    var buildingId: String? = null
    var userId: String? = null
    var productList = ArrayList<ProductDTOS>()
    var product: ProductDTOS? = null
    var plotList: MarketControlPlotList? = null
    var roomStatusTotal: MarketControlListResult? = null
    var commonViewModel = CommonViewModel(this)

    var dictionaryList: ArrayList<DictionaryBean>? = null

    override fun isPage() = true

    override fun setBundle(savedInstanceState: Bundle?) {
        super.setBundle(savedInstanceState)
        dictionaryList = DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "productType")
        getPersonalInfo(this) {
            buildingId = it?.buildingId
            buildingName = it?.buildingName
            userId = it?.userId
        }
    }

    fun loadPlotList(next: () -> Unit) {
        // The plate-list request is filtered by buildingId only; a failure ends loading with
        // onFinishLoad(false).
        httpRequest(apiStores.getPlateList(
                getRequest(EditBuildingRequset(null, buildingId, null, null))),
                {
                    plotList = it
                    collectProducts(next)
                },
                { onFinishLoad(false) }, { }, MarketControlPlotList::class.java
        )
    }

    // Gathers the products of all plots and selects the first one
    private fun collectProducts(next: () -> Unit) {
        // Cleared first so that a repeated load does not append the same products twice.
        productList.clear()
        if (plotList?.isNotEmpty() == true) {
            plotList?.forEach {
                productList.addAll(it.productDTOS)
            }
            // Null when the plots exist but carry no products; later requests then send a null
            // product id.
            product = productList.firstOrNull()
            next()
        } else {
            // With no plots, next is never called and loading is ended here instead.
            onFinshLoad()
        }
    }

    fun getProductTypeLabel(): String? {
        // The first dictionary entry whose dictValue equals the selected product's productType
        // wins; null when there is no dictionary, no product match or no product.
        dictionaryList?.forEach {
            if (it.dictValue == product?.productType) {
                return it.dictLabelCn
            }
        }
        return null
    }

    fun loadRoomStatusTotal() {
        httpRequest(apiStores.getRoomStatusTotal(
                FormatUtils.toFieldMap(EditBuildingRequset(null, null, product?.productId, null))
        ),
                {
                    roomStatusTotal = it
                    onFinishLoad(true)
                }, { }, { }, MarketControlListResult::class.java)
    }

    fun editBuilding(child: BuildingStatusTotal, next: () -> Unit) {
        // Requests the opposite of the current state: true sends false, false sends true, and a
        // null state sends false.
        val flag = child.isSellControl?.let { !it } ?: false
        httpRequest(apiStores.editBuilding(
                getRequest(EditBuildingRequset(flag, buildingId, product?.productId,
                        child.buildingId))
        ),
                { next() }, { }, { }, String::class.java)
    }
}
