/*
 * Renders a mixed list of TargetInterface entries in two row layouts: item type 0 shows a case
 * target list, and type 1 shows a consultant target table. convert dispatches on getItemType, and
 * both paths first fill a shared title-and-icon header through bindHeader. Consultant rows drive a
 * name column and a data column from the same list. Three tabs swap both columns between the clue,
 * money and area lists and toggle an empty-data placeholder. Each bind builds new inner adapters
 * and layout managers instead of reusing existing ones.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.TargetInterface
import com.renbevo.modulecoredaily.model.result.target.TargetManagementCaseDetails
import com.renbevo.modulecoredaily.model.result.target.TargetManagementConsultantDetails

class TargetAdapter(dataList: ArrayList<TargetInterface>?) :
    BaseMultiItemQuickAdapter<TargetInterface, BaseViewHolder>(dataList) {

    /**
     * The type numbers registered here must match the values getItemType returns, which convert
     * also switches on.
     */
    init {
        // item type 0: case target, 1: consultant target
        addItemType(0, R.layout.daily_item_case_target)
        addItemType(1, R.layout.daily_item_consultant_target)
    }

    /**
     * Only TargetManagementCaseDetails supplies a case list. Any other TargetInterface gets the
     * header and nothing else, which leaves rvCaseTarget as it was.
     */
    private fun showCaseTarget(view: View, ti: TargetInterface) {
        bindHeader(view, ti)
        (ti as? TargetManagementCaseDetails)?.run {
            view.findViewById<RecyclerView>(R.id.rvCaseTarget).layoutManager =
                LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            val adapter = CaseTargetAdapter(this.caseList) {

            }
            view.findViewById<RecyclerView>(R.id.rvCaseTarget).adapter = adapter
        }
    }

    private fun showConsultantTarget(itemView: View, child: TargetInterface) {
        bindHeader(itemView, child)
        (child as? TargetManagementConsultantDetails)?.run {
            // For mType 3 or 4 the tab bar is shown with the first tab selected, matching the clue
            // list the columns start with. For other values the bar is hidden, so only the clue
            // list can be seen.
            if (mType == 3 || mType == 4) {
                itemView.findViewById<View>(R.id.llTargetTab).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTaoTab).isSelected = true
                itemView.findViewById<TextView>(R.id.tvMoneyTab).isSelected = false
                itemView.findViewById<TextView>(R.id.tvAreaTab).isSelected = false
            } else {
                itemView.findViewById<View>(R.id.llTargetTab).visibility = View.GONE
            }
            // Both adapters get the same list, so row n of the name column lines up with row n of
            // the data column. Each tab handler below must therefore swap both lists together.
            val leftAdapter = ConsultantTargetLeftAdapter(this.clueTargetSettingUserResp) {

            }
            itemView.findViewById<RecyclerView>(R.id.rvConsultantName).layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvConsultantName).adapter = leftAdapter

            val rightAdapter = ConsultantTargetRightAdapter(this.clueTargetSettingUserResp) {

            }
            itemView.findViewById<RecyclerView>(R.id.rvConsultantData).layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvConsultantData).adapter = rightAdapter
            // The handler runs only when Utils.isFastDoubleClick() returns true. It captures this
            // row's adapters and data, so rebinding the view replaces the handlers along with the
            // adapters.
            itemView.findViewById<TextView>(R.id.tvTaoTab).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<TextView>(R.id.tvTaoTab).isSelected = true
                itemView.findViewById<TextView>(R.id.tvMoneyTab).isSelected = false
                itemView.findViewById<TextView>(R.id.tvAreaTab).isSelected = false
                leftAdapter.setNewData(this.clueTargetSettingUserResp)
                rightAdapter.setNewData(this.clueTargetSettingUserResp)
                // The empty placeholder shows whenever leftAdapter.data has no entries after the
                // swap.
                itemView.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility =
                    if (leftAdapter.data.size != 0) View.GONE else View.VISIBLE
            }
            // Works like the clue tab but loads moneyTargetSettingUserResp. The three handlers
            // differ only in which tab is selected and which list is loaded.
            itemView.findViewById<TextView>(R.id.tvMoneyTab).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<TextView>(R.id.tvTaoTab).isSelected = false
                itemView.findViewById<TextView>(R.id.tvMoneyTab).isSelected = true
                itemView.findViewById<TextView>(R.id.tvAreaTab).isSelected = false
                leftAdapter.setNewData(this.moneyTargetSettingUserResp)
                rightAdapter.setNewData(this.moneyTargetSettingUserResp)
                itemView.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility =
                    if (leftAdapter.data.size != 0) View.GONE else View.VISIBLE
            }
            // Loads areaTargetSettingUserResp into both columns and marks the area tab as
            // selected.
            itemView.findViewById<TextView>(R.id.tvAreaTab).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<TextView>(R.id.tvTaoTab).isSelected = false
                itemView.findViewById<TextView>(R.id.tvMoneyTab).isSelected = false
                itemView.findViewById<TextView>(R.id.tvAreaTab).isSelected = true
                leftAdapter.setNewData(this.areaTargetSettingUserResp)
                rightAdapter.setNewData(this.areaTargetSettingUserResp)
                itemView.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility =
                    if (leftAdapter.data.size != 0) View.GONE else View.VISIBLE
            }
            // Sets the placeholder for the initial clue list, before any tab is tapped. The tab
            // handlers repeat this check after each swap.
            itemView.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility =
                if (leftAdapter.data.size != 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sets the title through StringUtls.getFitString. The icon is set only when getTitleImage is
     * non-null, after toInt converts it to a drawable resource id. A null leaves a recycled view
     * showing its previous image.
     */
    private fun bindHeader(view: View, ti: TargetInterface) {
        view.findViewById<TextView>(R.id.tvCaseTarget).text =
            StringUtls.getFitString(ti.getTitleName())
        ti.getTitleImage()?.let {
            view.findViewById<ImageView>(R.id.ivCaseTarget).setImageResource(
                it.toInt()
            )
        }
    }

    override fun convert(holder: BaseViewHolder?, ti: TargetInterface?) {
        // A null holder or item binds nothing. Item types other than 0 and 1 fall through the when
        // and draw nothing either.
        if (holder == null || ti == null) {
            return
        }
        when (ti.getItemType()) {
            0 -> {
                val itemView = holder.itemView
                showCaseTarget(itemView, ti)
            }
            1 -> {
                val itemView = holder.itemView
                showConsultantTarget(itemView, ti)
            }
        }
    }
}
