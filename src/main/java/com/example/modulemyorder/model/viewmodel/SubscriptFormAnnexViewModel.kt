/*
 * Holds the attachment list for a subscription form screen, built on the shared order view model.
 */
package com.example.modulemyorder.model.viewmodel

import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel

class SubscriptFormAnnexViewModel : MyOrderViewModel() {

    /**
     * @Description:附件信息集合
    */
    var annexes: ArrayList<SubscriptFormAnnexBean>  = ArrayList()
}
