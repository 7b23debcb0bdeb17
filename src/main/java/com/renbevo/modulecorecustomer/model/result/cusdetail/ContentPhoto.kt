/*
 * Item with an empty title and a request key, item type 4, holding a list of picked images and a
 * urls string; only the urls string is added to the request map.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.edit.BaseResult

class ContentPhoto(
    key: String
) : BaseResult("",key) {

    var imageList : ArrayList<ImageItem> = ArrayList()

    var urls:String?=null

    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        // Nothing is written when requestKey is null or urls is null or empty, so the map keeps
        // only what super.setRequest put there.
        requestKey?.let {
            if (!urls.isNullOrEmpty()){
                map[it] = urls!!
            }
        }
    }

    override fun getItemType(): Int {
        return 4
    }
}
