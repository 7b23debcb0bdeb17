/*
 * Sums five counters over the whole list and writes each total as text into the matching
 * HomeDataResult entry.
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult
import com.renbevo.module_base_component.utils.StringUtls

class MyDataGroupResult:BaseListResult<MyDataResult>(){

    //对我的数据操作
    fun upDateHomeDataResult(child:HomeDataResult){
        // Slot order is interact, retain, followViews, subscription, sign; a null list leaves all
        // zeros.
        val result = arrayListOf(0,0,0,0,0)
        list?.let {
            for(item in it){
                result[0] += StringUtls.stringToInt(item.interact)
                result[1] += StringUtls.stringToInt(item.retain)
                result[2] += StringUtls.stringToInt(item.followViews)
                result[3] += StringUtls.stringToInt(item.subscription)
                result[4] += StringUtls.stringToInt(item.sign)
            }
        }
        // numList must hold at most five entries, one per slot; interact values 2 and 3 give entry
        // 0 "5".
        child.numList.forEachIndexed { index, _ ->
            child.numList[index].num = result[index].toString()
        }
    }
}
