/*
 * Serializable holder for one attachment entry: title, business and attachment ids, a filing
 * value, the picked images in selList with a photo cap, and a chooseNext callback slot. toString
 * serializes only selList as JSON, so converting the bean to text shows none of the other fields.
 */
package com.example.modulemyorder.model.result

import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.utils.json.GsonUtils

import java.io.Serializable

class SubscriptFormAnnexBean : Serializable {
    var isShow: Boolean = true
    var title: String? = null
    var businessId: String? = null
    var itemType: Boolean = false
    var backupStatus: String? = null
    var backupDate: String? = null//备案号填写值
    var attachAddress: String? = null
    var attachId: String? = null
    var attachType: String? = null
    var chooseNext: ((Int, Int, SubscriptFormAnnexBean) -> Unit)? = null
    var selList: ArrayList<ImageItem> = arrayListOf()

    var maxPhotos = 10

    /**
     *  1：为编辑（默认）  2 为查看
     */
    var operateType = 1
    fun changeStatus(itemType: Boolean) {
        this.itemType = itemType
    }

    override fun toString(): String {
        return GsonUtils().toJson(selList)
    }

}
