/*
 * For each ContractCertificateCustomer row, shows the item's info list in a nested vertical
 * RecyclerView. The nested CertificateTextAdapter and its layout manager are created only on the
 * first bind of a row view. Later binds of that recycled view reuse them and only swap in the new
 * item's data.
 */
package com.example.modulemyorder.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.ContractCertificateCustomer

import java.util.ArrayList

class CertificateInfoAdapter(list: ArrayList<ContractCertificateCustomer>?) : BaseQuickAdapter<ContractCertificateCustomer, BaseViewHolder>(R.layout.ord_item_certificates_info, list) {
    override fun convert(helper: BaseViewHolder?, item: ContractCertificateCustomer?) {
        helper?.itemView?.apply {
            item?.let { item ->
                if (findViewById<RecyclerView>(R.id.rvItemCertificateShowText).adapter == null) {
                    // The adapter starts with no data. The block below fills it on the first bind
                    // and on every later bind alike.
                    var adapter = CertificateTextAdapter(null)
                    findViewById<RecyclerView>(R.id.rvItemCertificateShowText).apply {
                        var layoutManager = LinearLayoutManager(context)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        this.layoutManager = layoutManager
                        this.adapter = adapter
                    }
                }
                findViewById<RecyclerView>(R.id.rvItemCertificateShowText).adapter.apply {
                    if (this != null) {
                        // This cast holds because the only adapter this code puts on the nested
                        // list is the CertificateTextAdapter made above.
                        this as CertificateTextAdapter
                        // The whole nested list is replaced, so no entries from the item this view
                        // showed before are left behind.
                        setNewData(item.getInfoList(context))
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
