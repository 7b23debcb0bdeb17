/*
 * Holds the state for a return-order detail screen. setBundle reads the return code and order
 * type, then one of two loaders fetches details for that code. Each loader clears the shared
 * suggestions and selectedImages lists, stores the response, turns any audit message into one
 * OrderSuggestBean, appends parsed attachment images, and passes the response to the caller's
 * callback. Both loaders write the same lists, so the lists show whichever response arrived last.
 * setBundle must run before a loader, or backCode is null in the request.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.BackContractDetailRequest
import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.result.BackContractDetailsResult
import com.example.modulemyorder.model.result.BackSubscriptDetailsResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.LogUtil
import java.util.ArrayList

class ReturnPurchaseOrderViewModel : MyOrderViewModel() {

  var backCode: String? = null
  var orderType: String? = null
  var backContractDetailsResult: BackContractDetailsResult? = null
  var suggestions = ArrayList<OrderSuggestBean>()
  var selectedImages = ArrayList<ImageItem>()
  var backSubscriptDetailsResult: BackSubscriptDetailsResult? = null

  /**
   * A key missing from the bundle leaves that field's earlier value in place. A null bundle
   * changes nothing beyond the superclass call.
   */
  override fun setBundle(bundle: Bundle?) {
    super.setBundle(bundle)
    if (bundle != null) {
      if (bundle.containsKey("backCode")) {
        backCode = bundle.getString("backCode")
      }
      if (bundle.containsKey("order_type")) {
        orderType = bundle.getString("order_type")
      }
    }
  }

  /**
   * Adds at most one suggestion per call, and only when the reject reason is non-empty. A
   * whitespace-only reason still counts, while annexList is skipped when blank.
   */
  private fun setBackSuggest(result: BackContractDetailsResult?) {
    if (!result?.auditRejectReason.isNullOrEmpty()) {
      suggestions.add(
          OrderSuggestBean().apply {
            this.type = 0
            this.orderType = 1
            this.name = result?.auditName
            this.time = result?.auditDate
            this.reason = result?.auditRejectReason
            this.businessResult = result?.businessResult
            this.businessResultName = result?.businessResultName
            this.code = result?.backCode
          }
      )
    }
    // Parsed images are appended to selectedImages, which loadBackContractDetails clears before
    // each load.
    if (!result?.annexList.isNullOrBlank()) {
      selectedImages.addAll(ChannelJsonUtils.parseImageItems(result?.annexList))
      LogUtil.e("fff", "setBackSuggest  selList===" + selectedImages.size)
    }
  }

  /**
   * Only the success callback does any work. The other two callbacks are empty, so the outcomes
   * they handle never call next and leave the cleared lists empty.
   */
  fun loadBackContractDetails(next: (BackContractDetailsResult?) -> Unit) {
    suggestions.clear()
    selectedImages.clear()
    httpRequest(
        apiStores.backSubscriptDetails(
            FormatUtils.toFieldMap(ContractDetailsRequest(backCode))
        ),
        {
          // The response is stored and the lists are rebuilt before next runs, so the caller sees
          // filled lists.
          backContractDetailsResult = it
          setBackSuggest(backContractDetailsResult)
          next(it)
        },
        {},
        {},
        BackContractDetailsResult::class.java
    )
  }

  fun loadBackSubscriptDetails(next: (BackSubscriptDetailsResult) -> Unit) {
    suggestions.clear()
    selectedImages.clear()
    // backCode is converted to Int here, so a non-numeric code throws NumberFormatException before
    // any request is sent. A null code passes null.
    val request = BackContractDetailRequest(backCode?.toInt())

    httpRequest(
        apiStores.backContractDetails(getRequest(request)),
        {
          backSubscriptDetailsResult = it
          setBackContractSuggest(backSubscriptDetailsResult)
          next(backSubscriptDetailsResult!!)
        },
        {},
        {},
        BackSubscriptDetailsResult::class.java
    )
  }

  /**
   * Follows the same rule as setBackSuggest, but takes the audit fields from
   * orContractWebInfoBackVO and the business result from orContractBaseInfoVO. A null result or
   * null nested object makes the check false, so nothing is added.
   */
  private fun setBackContractSuggest(backSubscriptDetailsResult: BackSubscriptDetailsResult?) {
    if (!backSubscriptDetailsResult?.orContractWebInfoBackVO?.message.isNullOrEmpty()) {
      suggestions.add(
          OrderSuggestBean().apply {
            this.type = 0
            this.orderType = 1
            this.name = backSubscriptDetailsResult?.orContractWebInfoBackVO?.auditName
            this.time = backSubscriptDetailsResult?.orContractWebInfoBackVO?.auditDate
            this.reason = backSubscriptDetailsResult?.orContractWebInfoBackVO?.message
            this.businessResult =
                backSubscriptDetailsResult?.orContractBaseInfoVO?.status?.toInt()
            this.businessResultName =
                backSubscriptDetailsResult?.orContractBaseInfoVO?.statusName
            this.code = backSubscriptDetailsResult?.orContractWebInfoBackVO?.backCode
          }
      )
    }
    // Attachments come from the nested web-info object, and a blank or null string skips parsing.
    if (!backSubscriptDetailsResult?.orContractWebInfoBackVO?.orAnnexList.isNullOrBlank()) {
      selectedImages.addAll(
          ChannelJsonUtils.parseImageItems(
              backSubscriptDetailsResult?.orContractWebInfoBackVO?.orAnnexList
          )
      )
      LogUtil.e(
          "fff",
          "setBackContractSuggest  selList===" + selectedImages.size
      )
    }
  }
}
