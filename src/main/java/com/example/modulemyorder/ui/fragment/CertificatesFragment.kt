/*
 * Shows a vertical list of certificates in a view-pager page, backed by a CertificateInfoMode view
 * model. initListener builds the adapter over the view model's certificateList and attaches it to
 * the RecyclerView. A refresh asks the view model for certificate data, and when its callback runs
 * the adapter redraws. The adapter and view model share that one list, so fetched data appears
 * only if it lands in that same list object.
 */
package com.example.modulemyorder.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.CertificateInfoAdapter
import com.example.modulemyorder.model.viewmodel.CertificateInfoMode
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment

class CertificatesFragment : ViewPagerChildBaseFragment<CertificateInfoMode>() {

    var adapter: CertificateInfoAdapter? = null
    var callback: ((certificatesData: String) -> Unit)? = null

    override fun canLoading(): Boolean {
        return true
    }

    /**
     * Left empty, so the first load fetches nothing and certificates are requested only through
     * refreshLoading.
     */
    override fun fristLoading() {
    }

    override fun refreshLoading() {
        loadCertificatesInfo()
    }

    private fun loadCertificatesInfo() {
        // If getViewModel returns null, the safe call skips the request and the list is not
        // redrawn.
        getViewModel()?.getCertificateInfo {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.ord_fragment_certificates
    }

    override fun createViewModel(): CertificateInfoMode {
        return CertificateInfoMode()
    }

    override fun initListener() {
        super.initListener()
        adapter = CertificateInfoAdapter(getViewModel()?.certificateList)
        requireView().findViewById<RecyclerView>(R.id.rvCertificatesInfo).layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.rvCertificatesInfo).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
