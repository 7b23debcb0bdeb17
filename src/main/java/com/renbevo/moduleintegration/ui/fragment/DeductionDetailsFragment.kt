/*
 * Shows the deduction detail page: a zero-score date, a final score and a list of score entries.
 * setupViews binds a DeductionDetailsAdapter to the view model's dateIndexMap and scoreDetails,
 * then refreshLoading stores detailCallback. Invoking the callback fills both header texts from
 * deductionDetail and hands the whole result to the view model's fillDetails.
 */
package com.renbevo.moduleintegration.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.DeductionDetailsAdapter
import com.renbevo.moduleintegration.model.result.AppealDetailsResult
import com.renbevo.moduleintegration.model.viewmodel.DeductionDetailsModel

/**
 * @description  扣分明细
 */
class DeductionDetailsFragment : ViewPagerChildBaseFragment<DeductionDetailsModel>() {
    override fun getLayoutRes(): Int = R.layout.integration_fragment_deduction_details

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun createViewModel(): DeductionDetailsModel? {
        return DeductionDetailsModel()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        setupViews()
    }

    var detailAdapter: DeductionDetailsAdapter? = null
    private fun setupViews() {
        // mActivity!! throws if the host activity is not set when setupViews runs.
        detailAdapter = DeductionDetailsAdapter(
            mActivity!!,
            viewModel?.dateIndexMap,
            viewModel?.scoreDetails
        )
        getRvInfo()?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        getRvInfo()?.adapter = detailAdapter
        refreshLoading()
    }

    override fun refreshLoading() {
        // Like view!! below, this needs a live view. The two TextViews are set before fillDetails,
        // so they update even if fillDetails never calls back.
        detailCallback = { details ->
            view!!.findViewById<TextView>(R.id.tvDate).text =
                StringUtls.getFitString(
                    details.deductionDetail.zeroScoreDate
                )
            view!!.findViewById<TextView>(R.id.tvYesTodayMark).text =
                StringUtls.getFitString(
                    details.deductionDetail.finalScore
                )
            viewModel?.fillDetails(details) {
                // The list redraws only when fillDetails runs this lambda.
                detailAdapter?.notifyDataSetChanged()
            }
        }
    }

    var detailCallback: ((AppealDetailsResult) -> Unit)? = null

}
