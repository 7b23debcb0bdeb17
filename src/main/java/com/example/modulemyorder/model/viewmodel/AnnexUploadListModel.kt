/*
 * Pages through the attachment-upload list for one order. setBundle reads the order fields from
 * the bundle and fills buildingId from the personal-info callback. The pager then calls
 * onPageLoader, which builds a request whose results accumulate in uploadItems, with the first
 * page replacing the earlier content. The server total decides when all items are loaded, and
 * onFinishLoad reports success or failure back to the pager.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.CheckAnnexListRequest
import com.example.modulemyorder.model.result.AnnexUploadBean
import com.example.modulemyorder.model.result.AnnexUploadListBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.StringUtls

class AnnexUploadListModel : MyOrderViewModel() {

    var orderCode: String? = null
    var buildingId: String? = null
    var orderType: String? = null
    var permissionType: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (bundle.containsKey("orderCode")) {
                orderCode = bundle.getString("orderCode")
            }
            if (bundle.containsKey("orderType")) {
                orderType = bundle.getString("orderType")
            }
            if (bundle.containsKey("permissionType")) {
                permissionType = bundle.getString("permissionType")
            }
        }
        // buildingId comes only from this callback, not from the bundle; each request sends
        // whatever value it holds when the request is built.
        getPersonalInfo {
            buildingId = it?.buildingId
        }
    }


    /**
     * Returning true makes the pager call onPageLoader for each page.
     */
    override fun isPage(): Boolean {
        return true
    }


    var uploadItems = arrayListOf<AnnexUploadBean>()


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Passes an empty next, because the pager is already notified through onFinishLoad.
        getCheckAnnexList(pageIndex, pageSize) {}
    }

    fun getCheckAnnexList(index: Int, size: Int, next: () -> Unit) {
        val r = CheckAnnexListRequest()
        r.appName = "houseaide"
        // The !! throws if there is no application instance.
        r.appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
        r.page = index
        r.rows = size
        r.housesId = buildingId
        r.orderCode = orderCode

        // "1" maps to SUBSCRIPTION; every other value, including null, maps to CONTRACT.
        if (orderType == "1") {
            r.orderType = "SUBSCRIPTION"
        } else {
            r.orderType = "CONTRACT"
        }
        httpRequest(
            getApiStores().getCheckAnnexList(getRequest(r)),
            next = {
                if (mIPage?.isFirstPage() == true) {
                    // Clearing on the first page makes a refresh replace the list instead of
                    // appending to it.
                    uploadItems.clear()
                }
                it?.let {
                    it.list?.let { list ->
                        uploadItems.addAll(list)
                    }

                    val total = StringUtls.stringToInt(it.total)
                    // For example, with total "25" and 20 rows per page, page one gives 20 items,
                    // which is false; page two adds 5 items, and 25 >= 25 gives true. A null body
                    // leaves this value unchanged.
                    mIPage?.loadStatus = uploadItems.size >= total
                }

                onFinishLoad(true)
                next()
            },
            error = {
                onFinishLoad(false)
            },
            completed = {

            },
            cls = AnnexUploadListBean::class.java
        )
    }
}
