/*
 * Data query for a building and data item, narrowed by a time flag that defaults to today.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MyDataRequest(var buildingId: String? = null, var dataId: String? = null) : BaseRequset() {
    var timeFlag: String? = "1"//1-当天 2-本周 3本月 4-本年
}
