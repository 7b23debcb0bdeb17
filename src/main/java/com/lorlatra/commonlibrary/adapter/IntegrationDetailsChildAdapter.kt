/*
 * Binds one points-detail row per item in a BaseQuickAdapter list. convert fills the row from an
 * IntegrationDetailsChildResult. When the item has dedDetail, convert also wires a row click to
 * onDetailClick, which picks one of two RoutePaths screens by scoreType. Score types in a fixed
 * set show detail.annotationNotes in the tvRoom slot and hide the customer block, while all other
 * types show customer name, phone and room. Rows are recycled, so the branches set visibility,
 * listeners and label text on both sides, and a reused row does not keep what its previous item
 * showed.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.ScoreTypeEnum
import com.lorlatra.commonlibrary.model.result.IntegrationDetailsChildResult
import com.lorlatra.commonlibrary.model.result.Remarks
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils

/**
 * Each row inflates clib_item_integration_details_child, the given list becomes the adapter's
 * data, and convert runs for every row bound on screen.
 */
class IntegrationDetailsChildAdapter(dataList: List<IntegrationDetailsChildResult>) :
    BaseQuickAdapter<IntegrationDetailsChildResult, BaseViewHolder>(R.layout.clib_item_integration_details_child, dataList) {

    /**
     * 详情点击
     *
     * @param data
     */
    private fun onDetailClick(
        original: IntegrationDetailsChildResult,
        data: IntegrationDetailsChildResult,
        view: View
    ) {

        // Navigation goes on only when Utils.isFastDoubleClick() returns true; any other tap is
        // dropped here.
        if (!Utils.isFastDoubleClick()) return

        // An item without scoreType opens nothing, since both routes take the type as an argument.
        val scoreType = original.scoreType ?: return

        when (scoreType) {
            // These two types open the pass-rate screen, passing the item's annotation notes as
            // well as dedDetail. Both are also in convert's list, so their rows show those notes
            // in place of customer data.
            ScoreTypeEnum.ZW_HGL.type, ScoreTypeEnum.ZGS_ZJL_HGL.type -> {
                RoutePaths.openPassRateDetail(
                    data.dedDetail,
                    data.detail?.annotationNotes,
                    scoreType
                )
            }
            else -> {
                // Every other type opens the deduction screen with only dedDetail and the type.
                // ContentMaintain rows never reach this call, because convert gives them no
                // listener.
                RoutePaths.openDeductMarks(original.dedDetail, scoreType)
            }
        }
    }

    /**
     * Returns without binding when the holder or the item is null. Otherwise it sets, in order:
     * the top area by type, the detail label and click, the remarks, and the score label.
     */
    override fun convert(helper: BaseViewHolder?, data: IntegrationDetailsChildResult?) {

        val view = helper?.itemView
        // 数据
        val resultBean = data ?: return
        view ?: return

        // scoreType is compared by equality against each listed type value, and the list is
        // rebuilt on every bind. A type not listed falls to the customer branch.
        if (resultBean.scoreType in listOf(
                ScoreTypeEnum.CustomerAnnotation.type,
                ScoreTypeEnum.CaseQualified.type,
                ScoreTypeEnum.ClueFollowUp.type,
                ScoreTypeEnum.ClueDistribute.type,
                ScoreTypeEnum.SystemOperate.type,
                ScoreTypeEnum.BuildingStatus.type,
                ScoreTypeEnum.SendReportStatus.type,
                ScoreTypeEnum.OnlineMaintainStatus.type,
                ScoreTypeEnum.ContentShare.type,
                ScoreTypeEnum.ContentMaintain.type,
                ScoreTypeEnum.MemberChangedMaintain.type,
                ScoreTypeEnum.MemberFiredMaintain.type,
                ScoreTypeEnum.BaPingCountFive.type,
                ScoreTypeEnum.RGD_TZ_SH_BBH.type,
                ScoreTypeEnum.QYD_TZ_SH_BBH.type,
                ScoreTypeEnum.ZERO_F_SS_SH_BBH.type,
                ScoreTypeEnum.XS_SLC_SH_JS.type,
                ScoreTypeEnum.ZY_JHS_SC_SH_JS.type,
                ScoreTypeEnum.TGD_SH_JS.type,
                ScoreTypeEnum.TQD_SH_JS.type,
                ScoreTypeEnum.ZERD_F_SS_SH_BBH_HT.type,
                ScoreTypeEnum.ZERD_F_SS_SH_BBH_CW.type,
                ScoreTypeEnum.ZERD_F_SS_SH_BBH_RS.type,
                ScoreTypeEnum.XS_MB_SJ_JS.type,
                ScoreTypeEnum.RB_WH_JS.type,
                ScoreTypeEnum.YJ_GZ_SH_BBH.type,
                ScoreTypeEnum.QYD_SQ_BBH.type,
                ScoreTypeEnum.QYD_QR_JS.type,
                ScoreTypeEnum.QYD_FJ_SC_JS_WS.type,
                ScoreTypeEnum.QYD_FJ_SC_JS_JF_GZ.type,
                ScoreTypeEnum.QYD_FJ_SC_JS_YH.type,
                ScoreTypeEnum.QYD_FJ_SC_JS_JF_QS.type,
                ScoreTypeEnum.QYD_HK_HX_JS.type,
                ScoreTypeEnum.ZW_HGL.type,
                ScoreTypeEnum.ZGS_ZJL_HGL.type,
                ScoreTypeEnum.JJ_MB_TJ_XX_ZQ.type,
                ScoreTypeEnum.ZJ_DS_MB_TJ_XX_ZQ.type,
                ScoreTypeEnum.JJD_TJ_JS.type,
                ScoreTypeEnum.FTS_JJ_TJ_XX_20.type,
                ScoreTypeEnum.FTS_JJD_SH_JS.type,
                ScoreTypeEnum.FTS_JJD_JZ_RQ_SH_JS.type,
                ScoreTypeEnum.ZX_JL_TJ_XX_2Q.type,
                ScoreTypeEnum.ZX_JL_SH_JS.type,
                ScoreTypeEnum.ZX_JL_JZ_RO_SH_JS.type,
                ScoreTypeEnum.XM_JT_TJ_XX_Z0.type,
                ScoreTypeEnum.XM_JT_SH_JS.type,
                ScoreTypeEnum.XM_JT_JZ_RQ_SH_JS.type,
                ScoreTypeEnum.TS_JJ_TJ_XX_Z0.type,
                ScoreTypeEnum.TS_JJ_SH_JS.type,
                ScoreTypeEnum.TS_JJD_JZ_RO_SH_JS.type,
                ScoreTypeEnum.LR_MB_SD.type,
                ScoreTypeEnum.RG_MB_SD.type,
                ScoreTypeEnum.QY_MB_SD.type
            )
        ) {

            // 这些类型把说明展示在房号位置，隐藏客户信息
            view.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
            // The notes take the room label's place, so tvRoom is forced visible even if an
            // earlier item hid it.
            view.findViewById<TextView>(R.id.tvRoom).text =
                StringUtls.getFitString(resultBean.detail?.annotationNotes)
            view.findViewById<ConstraintLayout>(R.id.llCustomerRoot).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tvIntegrationCustomerName).text =
                StringUtls.getFitString(resultBean.detail?.customerName)
            // The numeric check and the mask both run inside this try, and if either throws, the
            // phone is shown unmasked.
            try {
                // A value that isNumeric accepts is shown as it is; any other value goes through
                // strMobileMask.
                if (StringUtls.isNumeric(StringUtls.getFitString(resultBean.detail?.customerPhone))) {
                    view.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                        StringUtls.getFitString(resultBean.detail?.customerPhone)
                } else {
                    view.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                        StringUtls.strMobileMask(resultBean.detail?.customerPhone)
                }
            } catch (e: Exception) {
                view.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                    StringUtls.getFitString(resultBean.detail?.customerPhone)
            }

            // Shown again here because the other branch hides it, and a recycled row may arrive
            // hidden.
            view.findViewById<ConstraintLayout>(R.id.llCustomerRoot).visibility = View.VISIBLE

            // A null, empty or blank room hides tvRoom instead of leaving an empty line.
            if (resultBean.detail?.room.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.tvRoom).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvRoom).text =
                    StringUtls.getFitString(resultBean.detail?.room)
            }
        }

        // 设置按钮
        view.setOnClickListener(null)
        // The listener was cleared just above, so a recycled row never keeps the previous item's
        // click. It is set again only when dedDetail is non-empty and the type is not
        // ContentMaintain.
        if (StringUtls.isNotEmpty(resultBean.dedDetail)) {

            if (resultBean.scoreType != ScoreTypeEnum.ContentMaintain.type) {
                view.findViewById<TextView>(R.id.tvIntegrationDetails).visibility = View.VISIBLE
                // data and resultBean are the same object here, so onDetailClick receives one item
                // for both of its item parameters.
                view.setOnClickListener { onDetailClick(data, resultBean, it) }
            } else {
                view.findViewById<TextView>(R.id.tvIntegrationDetails).visibility = View.GONE
            }
        } else {
            view.findViewById<TextView>(R.id.tvIntegrationDetails).visibility = View.GONE
        }

        // Every type except BaPingCountFive shows detail.remarks directly as text.
        if (resultBean.scoreType != ScoreTypeEnum.BaPingCountFive.type) {
            view.findViewById<TextView>(R.id.tvIntegrationRemarks).text =
                StringUtls.getFitString(resultBean.detail?.remarks)
        } else {
            // Only BaPingCountFive keeps its remarks as JSON, read into Remarks. When fromJson
            // yields null, the remarks text is left empty.
            view.findViewById<TextView>(R.id.tvIntegrationRemarks).text = ""
            // A new GsonUtils is made on each bind. The text was cleared just before this, so a
            // recycled row cannot keep the previous item's remarks when parsing yields nothing.
            val remarks = GsonUtils()
                .fromJson(resultBean.detail?.remarks, Remarks::class.java)
            remarks?.run {
                view.findViewById<TextView>(R.id.tvIntegrationRemarks).text =
                    StringUtls.getFitString(remarks.remarks)
            }
        }
        // A scoreStatus of "2" overrides the sign logic. The label becomes the fixed text in color
        // clib_color_4A6DDB, whatever the score is.
        if (resultBean.scoreStatus == "2") {
            view.findViewById<TextView>(R.id.tvIntegrationMark).text =
                "申诉成功"
            view.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(
                ContextCompat.getColor(
                    view.context,
                    com.renbevo.commonlibrary.R.color.clib_color_4A6DDB
                )
            )
        } else {
            // The sign is read from the raw string. "-2.5" takes this branch and keeps its own
            // minus, while "3" gets a "+" added. A null score makes contains yield null, which is
            // not true, so it takes the plus branch.
            if (resultBean.score?.contains("-") == true) {
                view.findViewById<TextView>(R.id.tvIntegrationMark).text =
                    "${StringUtls.getNumWithSizeOne(resultBean.score)}分"
                view.findViewById<TextView>(R.id.tvIntegrationMark)
                    .setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            com.renbevo.commonlibrary.R.color.clib_color_f2863a
                        )
                    )
            } else {
                // Non-negative scores get an explicit "+" in front of the formatted number, then
                // the "分" suffix, in color clib_color_52b868.
                view.findViewById<TextView>(R.id.tvIntegrationMark).text =
                    "+${StringUtls.getNumWithSizeOne(resultBean.score)}分"
                view.findViewById<TextView>(R.id.tvIntegrationMark)
                    .setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            com.renbevo.commonlibrary.R.color.clib_color_52b868
                        )
                    )
            }
        }
    }
}
