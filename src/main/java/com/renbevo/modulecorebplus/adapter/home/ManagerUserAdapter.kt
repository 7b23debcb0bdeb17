/*
 * Renders the single header item of the manager home screen from a UserInfoResult. It shows the
 * user name, a role name read from shared preferences, and a building or organization label. The
 * label's arrow icon and text depend on roleType and managerFlag. displayInfo stretches the header
 * by the status bar height, fills the text, wires the label click to buildingClick and then hands
 * the label to updateBuildingText.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.StringUtls.setTVDrawables
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserInfoResult

/**
 * User头布局
 */
class ManagerUserAdapter(roleType: String?, list: ArrayList<UserInfoResult>?, var buildingClick: () -> Unit) :
    VLayoutBaseAdapter<UserInfoResult>(list) {

    override fun getLayoutRes(): Int {
        return R.layout.bplus_layout_home_manager_user
    }
    var roleType: String? = null
    init {
        this.roleType = roleType
    }
    /**
     * For roles other than "1" and "2", true (the default) shows managerOrganizationName and false
     * shows organizationName; the flag is read each time the item is bound.
     */
    var managerFlag = true

    override fun displayInfo(itemView: View, i: Int, child: UserInfoResult) {
        val params: ViewGroup.LayoutParams = itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).layoutParams
        itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).setBackgroundResource(R.drawable.clib_shape_gradient_fill_ecfaff_ecf3ff)
        // The height is 53dp plus the status bar height, so the 53dp content area keeps its size
        // whatever the status bar height is.
        params.height = itemView.context.dp2pxAuto(53f) + StatusBarUtil.getStatusBarHeight(itemView.context)
        itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).layoutParams = params

        itemView.findViewById<TextView>(R.id.tvItemHomeUserName).text = StringUtls.getFitString(child.customerInfo?.userName)
        // The position text comes from the stored "role_name" preference, not from child; an
        // absent value shows as an empty string.
        itemView.findViewById<TextView>(R.id.tvItemHomeUserPosition).text = SharedPreferenceUtil.getValue(itemView.context, "role_name", "").toString()
        itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).setOnClickListener {
            handleBuildingClick(it)
        }
        updateBuildingText(itemView,i,child)
    }

    private fun updateBuildingText(
        itemView: View,
        i: Int,
        child: UserInfoResult
    ) {
        // Roles "1" and "2" show buildingAlias and get the arrow only when there is more than one
        // building; with zero or one building a transparent colour resource takes its place.
        // buildingList must be non-null here because its size is read with !!. In either branch, a
        // null or empty organizationInfos leaves the label unchanged.
        if(roleType == "1" || roleType == "2"){
            if (!child.customerInfo?.organizationInfos.isNullOrEmpty()) {
                val res = when (child.customerInfo?.buildingList?.size!! > 1) {
                    true -> R.drawable.clib_sel_tab_down_up
                    else -> R.color.transparent
                }
                setTVDrawables(itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild),
                    res!!, 2, itemView.context.dp2pxAuto(9f), itemView.context.dp2pxAuto(6f))
                itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).text = child.customerInfo!!.buildingAlias
            }
        }else{
            if (!child.customerInfo?.organizationInfos.isNullOrEmpty()) {
                setTVDrawables(
                    itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild),
                    R.drawable.clib_sel_tab_down_up,
                    2,
                    itemView.context.dp2pxAuto(9f),
                    itemView.context.dp2pxAuto(6f)
                )
                itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).text =
                    if(managerFlag) child.customerInfo!!.managerOrganizationName else child.customerInfo!!.organizationName
            }
        }
    }

    private fun handleBuildingClick(view: View) {
        // buildingClick runs only when Utils.isFastDoubleClick() returns true; on false the tap is
        // dropped.
        if (!Utils.isFastDoubleClick()) return
        buildingClick.invoke()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }
}
