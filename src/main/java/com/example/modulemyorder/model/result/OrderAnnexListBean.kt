/*
 * Bundles an order's attachment list with its edit flag, order type and linked id, and can be
 * serialized as one object.
 */
package com.example.modulemyorder.model.result

import java.io.Serializable
import java.util.ArrayList

/**
 * A fresh instance has an empty list, edit off and order type "1"; only isChannel starts null.
 */
class OrderAnnexListBean : Serializable {
    //是否是编辑
    var isAnnexEdit:Boolean = false
    //附件列表
    var annexBeanList:ArrayList<SubscriptFormAnnexBean> = ArrayList()
    // 订单类型
    var orderType = "1"
    //附件关联id
    var bussinessId:String? = ""
    var isChannel:String? = null
}
