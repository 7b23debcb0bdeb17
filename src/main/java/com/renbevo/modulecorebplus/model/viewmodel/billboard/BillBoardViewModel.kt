/*
 * Keeps two tab selections, each as an index and a code, and sends both codes with the building id
 * to fetch a paged list and a header result with a rank. setBundle fills userId and buildingId
 * from the personal info callback. The selection methods should run before a load so the requests
 * carry the chosen codes. onPageLoader calls getDragonTigerList and then reports load status to
 * the pager. postBillBoardHeaderInfo refreshes rank and daShengResults separately.
 */
package com.renbevo.modulecorebplus.model.viewmodel.billboard

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ChooseTabProvider
import com.renbevo.modulecorebplus.model.request.billboard.BillBroardHeaderRequest
import com.renbevo.modulecorebplus.model.result.billboard.BillBoardHeaderResult
import com.renbevo.modulecorebplus.model.result.billboard.BillBoardListResult
import com.renbevo.modulecorebplus.model.result.billboard.BillBoardResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class BillBoardViewModel : BaseBplusViewModel() {
    var userId: String? = null
    var buildingId: String? = null

    var listResults = arrayListOf<BillBoardListResult>()

    var daShengResults = arrayListOf<BillBoardHeaderResult>()

    /**
     * Defaults to "1" until selectSecondary runs, and is sent in both requests.
     */
    var secondaryCode: String? = "1"

    var primaryCode: String? = "1"

    var listProvider = ChooseTabProvider()

    var primaryshowList: ArrayList<ListShowInterface>

    var secondaryshowList: ArrayList<ListShowInterface>

    var secondaryIndex: Int = 0

    var primaryIndex: Int = 0

    /**
     * Stays "0" until a header response arrives, then becomes the returned rank or "" if it is
     * absent.
     */
    var rank = "0"

    init {
        // Both option lists come from listProvider, and the selection methods index into them.
        primaryshowList = listProvider.getMonthOptions()
        secondaryshowList = listProvider.getInteractionRateOptions()
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    override fun isPage(): Boolean {
        return true
    }


    /**
     * The index must be inside primaryshowList or ArrayList.get throws. The returned text is that
     * option's display info.
     */
    fun selectPrimary(index: Int): String {
        primaryIndex = index
       primaryCode = primaryshowList[index].getDisplayCode()
        return primaryshowList[primaryIndex].getDisplayInfo()
    }

    fun selectSecondary(index: Int): String {
        secondaryIndex = index
        secondaryCode = secondaryshowList[index].getDisplayCode()
        return secondaryshowList[secondaryIndex].getDisplayInfo()
    }


    /**--------------------------------------分页加载--------------------------------------*/
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // mIPage must already be set, or the !! throws. On the first page, stale rows are dropped
        // before the request.
        if (mIPage!!.isFirstPage()) {
            listResults.clear()
        }

        getDragonTigerList(
            next = {
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
            },
            error = {
                mIPage?.setLoadStatus(true)
                onFinishLoad(false)
            })
    }

    /**--------------------------------------龙虎榜--------------------------------------**/

    fun getDragonTigerList(
        next: () -> Unit,
        error: () -> Unit
    ) {
        // userId is passed as null here, while the header request sends it.
        val request = BillBroardHeaderRequest(buildingId, null, primaryCode, secondaryCode)
        // On success, listResults is replaced with the response rather than appended to, so it
        // holds one response at a time. A null body leaves it empty.
        httpRequest(
            apiStores.getDragonTigerList(getRequest(request)),
            next = {
                listResults.clear()
                it?.let { listResults.addAll(it) }
                next.invoke()
            },
            error = {
                error.invoke()
            },
            completed = {

            },
            cls = object : TypeToken<ArrayList<BillBoardListResult>>() {},
            isShow = isLoadingFirst
        )
    }

    fun postBillBoardHeaderInfo(next: () -> Unit) {
        val request =
            BillBroardHeaderRequest(buildingId, userId, primaryCode, secondaryCode)
        // The error block is empty, so on failure rank and daShengResults keep their old values
        // and next is not invoked.
        httpRequest(apiStores.getDragonTigerRank(getRequest(request)),
                next = {
                    rank = it?.rank?:""
                    //标题信息
                    daShengResults.clear()
                    it?.apply {
                        // The header rows come from the response's own createHeaderList.
                        daShengResults.addAll(createHeaderList())
                    }
                    next.invoke()
                },
                error = {

                },
                completed = {

                },
                cls = BillBoardResult::class.java)
    }
/**--------------------------------------龙虎榜--------------------------------------**/


    fun doNothing() {}
}
