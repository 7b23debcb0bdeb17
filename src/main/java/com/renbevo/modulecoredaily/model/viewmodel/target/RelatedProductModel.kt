/*
 * Loads the products linked to one building and flags those the caller had already chosen.
 * setBundle must run first to supply the chosen ids and the building id that loadProductList
 * reads. The result list is rebuilt in place, and the callback runs on success or error so the
 * caller can refresh either way.
 */
package com.renbevo.modulecoredaily.model.viewmodel.target

import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.RelatedProductRequest
import com.renbevo.modulecoredaily.model.result.target.RelatedProductResult

class RelatedProductModel : DailyViewModel() {

    var productList = arrayListOf<RelatedProductResult>()

    var productIds = arrayListOf<Int>()
    var buildingId: String? = null

    fun loadProductList(next: () -> Unit) {
        // With a null or empty building id no request is sent and next is never called, so the
        // caller gets no refresh.
        if (StringUtls.isNotEmpty(buildingId)) {
            val apiStores = this.apiStores
            val request = RelatedProductRequest()
            request.housesId = buildingId
            httpRequest(apiStores.productListByHousesId(FormatUtils.toFieldMap(request)),
                    {
                        // Clearing first keeps repeated loads from appending duplicates.
                        productList.clear()
                        // Mark the products that were already chosen
                        it?.forEach { r ->
                            if (productIds.contains(r.productId)) {
                                r.hasSelected = true
                            }
                            productList.add(r)
                        }
                        next()
                    },
                    { next() },
                    {},
                    object : TypeToken<ArrayList<RelatedProductResult>>() {}
            )
        } else {
            toast("楼盘id为空")
        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle ?: return
        if (bundle.containsKey("productId")) {
            // This replaces the list rather than merging, so earlier selections are dropped.
            productIds = bundle.getIntegerArrayList("productId") as ArrayList<Int>
        }

        if (bundle.containsKey("buildingId")) {
            buildingId = bundle.getString("buildingId")
        }
    }
}
