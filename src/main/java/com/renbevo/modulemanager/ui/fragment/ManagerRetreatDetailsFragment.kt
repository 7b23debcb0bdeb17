/*
 * Lists retreat detail rows vertically from the view model's detailItems. First and refresh loads
 * both run initView, which builds a fresh adapter and reassigns both listeners. Callers hand a
 * subscript or contract result to the matching listener, which stores it in the view model and
 * redraws the whole list. Both listeners stay null until the first load.
 */
package com.renbevo.modulemanager.ui.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.adapter.DetailsAdapter
import com.example.modulemyorder.model.result.BackContractDetailsResult
import com.example.modulemyorder.model.result.BackSubscriptDetailsResult
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.BackDetailsModel
import kotlinx.android.synthetic.main.manager_fragment_retreat_details.*

/**
 * 退订-明细页面
 */
class ManagerRetreatDetailsFragment : ViewPagerChildBaseFragment<BackDetailsModel>() {

    var subscriptListener: ((BackSubscriptDetailsResult) -> Unit?)? = null
    var contractListener: ((BackContractDetailsResult) -> Unit?)? = null

    var adapter: DetailsAdapter? = null

    override fun canLoading(): Boolean = true

    override fun createViewModel(): BackDetailsModel = BackDetailsModel()

    override fun getLayoutRes(): Int = R.layout.manager_fragment_retreat_details

    override fun fristLoading() {
        initView()
    }

    override fun refreshLoading() {
        initView()
    }

    // The lint warning is silenced because each listener redraws every row with
    // notifyDataSetChanged.
    @SuppressLint("NotifyDataSetChanged")
    fun initView() {
        adapter = DetailsAdapter(viewModel?.detailItems)
        rvRetreatDetails.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvRetreatDetails.adapter = adapter

        // Reassigned on each initView, replacing any listener set from outside.
        subscriptListener = {
            viewModel?.setBackSubscriptDetails(it)
            adapter?.notifyDataSetChanged()

        }
        contractListener = {
            viewModel?.setBackContractDetails(it)
            adapter?.notifyDataSetChanged()

        }
    }

}
