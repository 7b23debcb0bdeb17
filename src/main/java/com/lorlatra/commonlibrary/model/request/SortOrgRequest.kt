/*
 * Request holding an ordered array of ids; ids stays null until assigned.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SortOrgRequest: BaseRequset() {

    //按顺序的id
    var ids:Array<String>? = null
}
