/*
 * Turns a back-contract or back-subscription details result into the list of labelled rows held in
 * detailItems, which is what a details screen reads. setBundle stores the order type taken from
 * the bundle. Either setter rebuilds detailItems from scratch, so the list always shows the rows
 * of whichever setter ran last.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.result.BackContractDetailsResult
import com.example.modulemyorder.model.result.BackSubscriptDetailsResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel

class BackDetailsModel : ApiStoreViewModel() {
    /**
     * Holds the "order_type" string from the bundle; it stays null if no bundle is given or the
     * key is absent.
     */
    var orderType: String? = null

    /**
     * Rows of label and value pairs; both setters clear the list and refill it with five rows.
     */
    var detailItems: ArrayList<ProductTypeBean> = ArrayList()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            // Only overwrites orderType when the key exists, so a bundle without it keeps any
            // earlier value.
            if (bundle.containsKey("order_type")) {
                orderType = bundle.getString("order_type")
            }
        }
    }

    /**
     * Builds the five contract rows in order: applicant, reason, date, auditor and audit time; a
     * null result still yields five rows, each value built from null.
     */
    fun setBackContractDetails(result: BackContractDetailsResult?) {
        // Clearing first stops rows from an earlier call, or from the subscription setter, from
        // piling up.
        detailItems.clear()
        detailItems.apply {
            add(
                ProductTypeBean(
                    "申请人：",
                    StringUtls.getFitString(result?.createName)
                )
            )
            add(
                ProductTypeBean(
                    "退签原因：",
                    StringUtls.getFitString(result?.backReason)
                )
            )
            // createTime is formatted with the "yyyy-MM-dd" pattern, and unlike the other rows it
            // is not passed through StringUtls.
            add(
                ProductTypeBean(
                    "退签日期：",
                    DateUtils.formatTime(
                        "yyyy-MM-dd",
                        result?.createTime
                    )
                )
            )
            // The audit rows go through getFitStringReplace, while the applicant and reason rows
            // use getFitString.
            add(
                ProductTypeBean(
                    "审核人：",
                    StringUtls.getFitStringReplace(result?.auditName)
                )
            )
            add(
                ProductTypeBean(
                    "审核时间：",
                    StringUtls.getFitStringReplace(result?.auditDate)
                )
            )
        }
    }

    /**
     * Builds the same five-row layout as the contract setter, with the reason and date labels of
     * the subscription flow.
     */
    fun setBackSubscriptDetails(result: BackSubscriptDetailsResult?) {
        detailItems.clear()

        detailItems.apply {
            // All values come from the nested orContractWebInfoBackVO; if either the result or
            // this object is null, every value is built from null.
            val info = result?.orContractWebInfoBackVO
            add(
                ProductTypeBean(
                    "申请人：",
                    StringUtls.getFitString(info?.createName)
                )
            )
            add(
                ProductTypeBean(
                    "退购原因：",
                    StringUtls.getFitString(info?.backReason)
                )
            )
            // Here the formatted createDate is wrapped once more in getFitString, which the
            // contract date row does not do.
            add(
                ProductTypeBean(
                    "退购日期：",
                    StringUtls.getFitString(
                        DateUtils.formatTime(
                            "yyyy-MM-dd",
                            info?.createDate
                        )
                    )
                )
            )
            add(
                ProductTypeBean(
                    "审核人：",
                    StringUtls.getFitStringReplace(info?.auditName)
                )
            )
            add(
                ProductTypeBean(
                    "审核时间：",
                    StringUtls.getFitStringReplace(info?.auditDate)
                )
            )
        }
    }

}
