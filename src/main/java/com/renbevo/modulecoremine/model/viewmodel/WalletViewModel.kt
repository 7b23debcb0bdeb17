/*
 * Holds wallet state for the mine screens: account data, paged withdrawal records, values read
 * from the bundle, and a withdrawal request. Each page load first fetches the account and then
 * uses its acCustomerId to request that page of records. Records build up across pages and are
 * cleared when the pager reports the first page.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.enum_.WalletWithdrawTypeEnum
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoremine.model.request.WalletRequest
import com.renbevo.modulecoremine.model.result.WalletListChildResult
import com.renbevo.modulecoremine.model.result.WalletListResult
import com.renbevo.modulecoremine.model.result.WalletResult
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel

class WalletViewModel : MineBaseViewModel() {
    var walletResult: WalletResult? = null
    var walletStatus: String?= null
    var walletMoney: Double?= null
    var startTime: String?= null
    var walletWechat: String ?= null

    /**
     * 提现记录列表
     */
    var withdrawalRecords: ArrayList<WalletListChildResult> = ArrayList()
    /**
     * Sent as the amount by withdraw. It starts at 0.0 until a caller sets it.
     */
    var withdrawAmount: Double? = 0.0
    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        // The record request needs acCustomerId from the account response, so it runs only inside
        // the account callback.
        getWalletInfo{
            getWithdrawalRecordList(page, rows)
        }
    }

    /**
     * 获取账户
     */
    private fun getWalletInfo(next: () -> Unit) {
        val apiStores = apiStores
        val getRequest = WalletRequest()
        httpRequest(apiStores.getAcCustomer(getRequest(getRequest)), {
            this.walletResult = it
            next()
        }, {}, {}, WalletResult::class.java)
    }

    /**\
     * 获取提现记录信息列表
     */
    private fun getWithdrawalRecordList(page: Int, rows: Int) {
        val apiStores = apiStores
        val walletRequest = WalletRequest()
        walletRequest.page = page
        walletRequest.rows = rows
        walletRequest.acCustomerId = walletResult?.acCustomerId
        httpRequest(apiStores.getWithdrawalRecordList(getRequest(walletRequest)), {
            // A first-page load replaces the list, and later pages append to it.
            if (mIPage?.isFirstPage() == true){
                withdrawalRecords.clear()
            }
            it?.list?.let {
                withdrawalRecords.addAll(it)
            }
            // True is passed once the accumulated count reaches total. For example, 40 held with a
            // total of 40 gives true, and 20 held gives false.
            it?.total?.let { total ->
                this.mIPage?.setLoadStatus(withdrawalRecords.size >= total)
            }
            onFinishLoad(true)
        }, {}, {}, WalletListResult::class.java)
    }

    fun formatWalletMoney():String {
       // Formats with two decimals in the default locale, so 12.5 gives "12.50".
       return String.format("%.2f", walletMoney)
    }
    fun withdraw(next: (atard: WalletListChildResult?) -> Unit){
        val apiStores = apiStores
        val getRequest = WalletRequest()
        getRequest.amount = withdrawAmount
        httpRequest(apiStores.withdraw(getRequest(getRequest)), {
            next(it)
        }, {
            // On failure, the wallet detail screen opens with the withdrawal-failed type and an
            // amount of 0.0.
            RoutePaths.instance.openWalletDetail(WalletWithdrawTypeEnum.提现申请失败.type, 0.0, null, null)
        }, {}, WalletListChildResult::class.java)
    }
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            // Each key is read only when present, so a missing key keeps the field's previous
            // value.
            if (bundle.containsKey("WalletStatus")) {
                walletStatus = bundle.getString("WalletStatus")
            }
            if (bundle.containsKey("WalletMoney")) {
                walletMoney = bundle.getDouble("WalletMoney")
            }
            if (bundle.containsKey("start_time")) {
                startTime = bundle.getString("start_time")
            }
            if (bundle.containsKey("WalletWechat")) {
                walletWechat = bundle.getString("WalletWechat")
            }
        }
    }
}
