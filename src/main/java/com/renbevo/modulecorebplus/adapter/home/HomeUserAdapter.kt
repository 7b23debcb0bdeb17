/*
 * Binds the single header block at the top of a vlayout home page. The block takes a background
 * and a rating badge chosen by the adapter's mode, a fixed height padded below the status bar, the
 * user's avatar, name and stored role name, an avatar audit state, and a building or organisation
 * label. displayInfo does the whole bind inside one try block and passes the label to
 * bindBuildingName, which reads mode and isManagerMode. The two constructor callbacks are the only
 * outlets for header taps. Setting mode or isManagerMode does not rebind by itself, so a change
 * shows only on the next bind.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserInfoResult

/**
 * mode picks the header styling for "1", "2" and "3"; any other value, including null, gets no
 * mode-specific styling. mode also decides which branch bindBuildingName takes. nextSign fires
 * from the llScanCode area and buildingClick from the building label.
 */
class HomeUserAdapter(var mode: String?, data: ArrayList<UserInfoResult>?,var nextSign: () -> Unit,var buildingClick: () -> Unit) :
    VLayoutBaseAdapter<UserInfoResult>(data) {

    /**
     * Read only by bindBuildingName for modes other than "1" and "2": true shows
     * managerOrganizationName and false shows organizationName. It defaults to true.
     */
    var isManagerMode = true
    override fun getLayoutRes(): Int = R.layout.bplus_layout_home_user

    /**
     * SingleLayoutHelper lays the header out as one block in the vlayout page.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun displayInfo(itemView: View, i: Int, child: UserInfoResult) {
        // Every step below runs inside this try. An exception ends the rest of the bind for that
        // call and is discarded, so views bound later keep their previous state.
        try {
            // The params object is taken before the mode branch and written back after its height
            // changes. Assigning layoutParams again makes the view request a new layout.
            val lp = itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).layoutParams

            when (mode) {
                "1" -> {
                    itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).setBackgroundResource(R.drawable.clib_shape_gradient_fill_ecfaff_ecf3ff)
                    itemView.findViewById<ImageView>(R.id.ivCaseRating).visibility=View.GONE

                }
                "2" -> {

                    itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).setBackgroundResource(R.drawable.clib_shape_gradient_fill_ecfaff_ecf3ff)
                    itemView.findViewById<LinearLayout>(R.id.llScanCode).visibility = View.GONE
                    // The badge is made visible first; the grade checks that follow may hide it
                    // again.
                    itemView.findViewById<ImageView>(R.id.ivCaseRating).visibility=View.VISIBLE

                    // Grade is checked in order A, B, C, D, NONE. A null buildingGrade, or a grade
                    // that matches none of them, hides the badge instead of setting an image.
                    when {
                        child.buildingGrade?.grade==BuildingGradeEnum.A.value -> {
                            itemView.findViewById<ImageView>(R.id.ivCaseRating)
                                .setImageResource(R.mipmap.clib_home_icon_cating_top_a)
                        }
                        child.buildingGrade?.grade==BuildingGradeEnum.B.value -> {
                            itemView.findViewById<ImageView>(R.id.ivCaseRating)
                                .setImageResource(R.mipmap.clib_home_icon_cating_top_b)
                        }
                        child.buildingGrade?.grade==BuildingGradeEnum.C.value -> {
                            itemView.findViewById<ImageView>(R.id.ivCaseRating)
                                .setImageResource(R.mipmap.clib_home_icon_cating_top_c)
                        }
                        child.buildingGrade?.grade==BuildingGradeEnum.D.value -> {
                            itemView.findViewById<ImageView>(R.id.ivCaseRating)
                                .setImageResource(R.mipmap.clib_home_icon_cating_top_d)
                        }
                        child.buildingGrade?.grade==BuildingGradeEnum.NONE.value -> {
                            itemView.findViewById<ImageView>(R.id.ivCaseRating)
                                .setImageResource(R.mipmap.clib_home_icon_cating_top_none)
                        }
                        else -> itemView.findViewById<ImageView>(R.id.ivCaseRating).visibility=View.GONE
                    }
                    // The listener captures this bind's child, so a tap opens case rating for the
                    // housesId and housesName bound here, with an empty third argument.
                    itemView.findViewById<ImageView>(R.id.ivCaseRating).setOnClickListener {
                        RoutePaths.openCaseRating(
                            child.buildingGrade?.housesId,
                            child.buildingGrade?.housesName,
                            "")
                    }

                }
                "3" -> {
                    itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).setBackgroundResource(R.drawable.clib_shape_gradient_fill_ecfaff_ecf3ff)
                    itemView.findViewById<LinearLayout>(R.id.llScanCode).visibility = View.GONE
                    // Mode "3" shows the badge but sets no image and no click listener here, so
                    // the badge keeps whatever drawable and listener it already holds.
                    itemView.findViewById<ImageView>(R.id.ivCaseRating).visibility=View.VISIBLE

                }
            }
            itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).also {
                // Top padding equals the status bar height; bottom padding is 20dp converted
                // through dp2pxAuto.
                it.setPadding(0,StatusBarUtil.getStatusBarHeight(itemView.context),0,dp2pxAuto(itemView.context, 20f))
            }
            // Height is 100dp plus the status bar, matching the top padding. For example, if
            // dp2pxAuto returns 300 for 100f and the status bar is 72px, the height is 372px.
            lp.height =
                dp2pxAuto(itemView.context, 100f) + StatusBarUtil.getStatusBarHeight(itemView.context)
            itemView.findViewById<ConstraintLayout>(R.id.clHomeUser).layoutParams = lp
            //头像  
            GlideUtils.loadLimitCycleUser(
                child?.customerInfo?.avatarUrl,
                itemView.findViewById<ImageView>(R.id.ivItemHomeUserIcon), 70
            )
            itemView.findViewById<TextView>(R.id.tvItemHomeUserName).text=
                StringUtls.getFitString(child.customerInfo?.userName)
            // The role name comes from shared preferences under "role_name", not from child, so it
            // shows whatever was last stored there.
            itemView.findViewById<TextView>(R.id.tvItemHomeUserPosition).text=
                SharedPreferenceUtil.getValue(itemView.context, "role_name", "").toString()

            // Statuses "1" and "2" run the same steps and differ only in ring drawable, label text
            // and label background. Any other value, including null, resets those views.
            when (child.iconAuditStauts) {
                "1" -> {
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon)
                        .setBackgroundResource(R.drawable.clib_circle_ff9d00)
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon2)
                        .setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                    itemView.findViewById<TextView>(R.id.tvIconAudit).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvIconAudit).text = "待审核"
                    itemView.findViewById<TextView>(R.id.tvIconAudit).setBackgroundResource(R.drawable.clib_bg_ff9d00_r7)

                    // The tint applies to the drawable the ImageView holds at this moment. If the
                    // view has no drawable yet, the ?. calls skip the tint.
                    itemView.findViewById<ImageView>(R.id.ivItemHomeUserIcon)?.drawable?.setColorFilter(
                        0x66000000,
                        PorterDuff.Mode.SRC_ATOP
                    )

                }
                "2" -> {
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon)
                        .setBackgroundResource(R.drawable.clib_circle_ff5545)
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon2)
                        .setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                    itemView.findViewById<TextView>(R.id.tvIconAudit).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvIconAudit).text = "未通过"
                    itemView.findViewById<TextView>(R.id.tvIconAudit).setBackgroundResource(R.drawable.clib_bg_ff5545_r7)

                    itemView.findViewById<ImageView>(R.id.ivItemHomeUserIcon)?.drawable?.setColorFilter(
                        0x66000000,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                else -> {
                    // This branch undoes every change the audit branches make, so a rebind after
                    // the status clears leaves no ring, overlay, label or tint behind.
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon)
                        .setBackgroundColor(Color.parseColor("#00000000"))
                    itemView.findViewById<FrameLayout>(R.id.flItemHomeUserIcon2)
                        .setBackgroundColor(Color.parseColor("#00000000"))
                    itemView.findViewById<TextView>(R.id.tvIconAudit).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.ivItemHomeUserIcon)?.drawable?.clearColorFilter()
                }
            }

            itemView.findViewById<LinearLayout>(R.id.llScanCode).setOnClickListener {
                // The tap goes through only when Utils.isFastDoubleClick() returns true. Otherwise
                // the listener returns without calling nextSign.
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextSign?.invoke()
            }

            itemView.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).setOnClickListener {
                // Same gate as the scan-code tap, then buildingClick.
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                buildingClick?.invoke()
            }

            // The listener above is attached before this call. The label therefore stays tappable
            // even when bindBuildingName returns early and leaves its text unchanged.
            bindBuildingName(itemView, i, child)

            // This runs after the mode branch. For every bind that reaches this point, the isShow
            // check decides llScanCode's final visibility and replaces the GONE set for modes "2"
            // and "3".
            itemView.findViewById<LinearLayout>(R.id.llScanCode).visibility =
                if (isShow("0101000000")) View.VISIBLE else View.GONE


        }catch (e:Exception){}

    }

    /**
     * Fills tvLayoutHomeBuildBuild. Modes "1" and "2" show buildingAlias, and every other mode
     * shows an organisation name chosen by isManagerMode. Both branches return without touching
     * the view when organizationInfos is null or empty, so the previous text and drawables stay in
     * place.
     */
    private fun bindBuildingName(view: View, i: Int, result: UserInfoResult) {
        val isAuth = mode == "1" || mode == "2"

        if (isAuth) {
            if (result.customerInfo?.organizationInfos.isNullOrEmpty()){
                return
            }

            // The dropdown drawable appears only when the customer has more than one building;
            // otherwise transparent is passed in its place. For example, 3 buildings show the
            // arrow and 1 building shows none. The 9f and 6f values go through dp2pxAuto before
            // being passed.
            StringUtls.setTVDrawables(
                view.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild),
                if (result.customerInfo?.buildingList?.size!! > 1) R.drawable.clib_sel_tab_down_up else R.color.transparent,
                2,
                dp2pxAuto(view.context, 9f), dp2pxAuto(view.context, 6f)
            )

            view.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).text =
                result.customerInfo!!.buildingAlias
        } else {
            if (result.customerInfo?.organizationInfos.isNullOrEmpty()){
                return
            }
            // Outside modes "1" and "2", the arrow is always set, with no building-count check.
            StringUtls.setTVDrawables(
                view.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild),
                R.drawable.clib_sel_tab_down_up,
                2,
                dp2pxAuto(view.context, 9f), dp2pxAuto(view.context, 6f)
            )

            view.findViewById<TextView>(R.id.tvLayoutHomeBuildBuild).text =
                if (isManagerMode) result.customerInfo!!.managerOrganizationName else result.customerInfo!!.organizationName

        }

    }

}
