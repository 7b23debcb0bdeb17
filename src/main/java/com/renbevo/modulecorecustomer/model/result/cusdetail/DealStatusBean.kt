/*
 * Describes one row for a multi-type list adapter: either a deal status row or a buyer row, with
 * buyer entries held in buyList.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

data class DealStatusBean(
    var dealStatus :Int,// 1：成交状态
    var titleNma :String,
    var dealTime :String? = "",
    var unitPrice:String = "",
    var totalPrice:String = "",
    var dealPerson:String? = ""
):MultiItemEntity{

    var buyList = ArrayList<BuyierBean>()

    override fun getItemType(): Int {
        // Only dealStatus 1 gives the status type; any other value maps to the buyer type 2. For
        // example, dealStatus 0 or 3 both give 2.
        return if(dealStatus == deal_type_status){
            deal_type_status
        }else{
            deal_type_buyies
        }
    }
    companion object{
        const val deal_type_status = 1
        const val deal_type_buyies = 2
    }

}
