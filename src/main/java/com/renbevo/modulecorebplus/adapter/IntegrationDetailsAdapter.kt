/*
 * Binds each Record row of a points detail list into the bplus_item_integration_details layout.
 * The view holder shows either a user-name line or a customer block, depending on score type. It
 * fills the remarks, parsing them as JSON for type "31", and styles the score by appeal status and
 * by sign. A date heading appears on only one row per date. That row is chosen through
 * dateIndexes, a map from date string to row position that the caller supplies and can swap
 * through replaceDateIndexes.
 */
package com.renbevo.modulecorebplus.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.Record
import com.renbevo.modulecorebplus.model.result.Remarks

/**
 * dateIndexes is read with !! whenever a row has a non-blank actionDate, so it must be non-null
 * before any such row is bound; list is passed straight to the base adapter.
 */
class IntegrationDetailsAdapter(context: Context, var dateIndexes: HashMap<String, Int>?, list: ArrayList<Record>?) : BaseRecycleAdapter<Record>(context,list) {
    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_integration_details
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<Record> {
        return object : BaseRecycleViewHolder<Record>(view){
            override fun upData(i: Int, child: Record) {
                // These score types show the user name instead of the customer block
                if (child.scoreType in setOf("0", "14", "18", "23", "24", "25", "26", "27", "28", "29", "31", "32", "33")) {
                    // For these types tvRoom is reused to carry the user name, so no room value
                    // appears on these rows.
                    itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRoom).text = StringUtls.getFitString(child.detail?.userName)
                    itemView.findViewById<ConstraintLayout>(R.id.llCustomerRoot).visibility = View.GONE

                } else {
                    itemView.findViewById<TextView>(R.id.tvIntegrationCustomerName).text =
                        StringUtls.getFitString(child.detail?.customerName)
                    try {
                        // A phone that StringUtls.isNumeric accepts is shown unchanged, and any
                        // other value goes through strMobileMask. The check uses getFitString of
                        // the phone, but strMobileMask receives the raw nullable value.
                        if (StringUtls.isNumeric(StringUtls.getFitString(child.detail?.customerPhone))){
                            itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                                StringUtls.getFitString(child.detail?.customerPhone)
                        }else{
                            itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                                StringUtls.strMobileMask(child.detail?.customerPhone)
                        }
                    } catch (e: Exception) {
                        // If the check or the masking throws, the field falls back to the unmasked
                        // phone text.
                        itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text =
                            StringUtls.getFitString(child.detail?.customerPhone)
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.llCustomerRoot).visibility = View.VISIBLE
                    // tvRoom is shown only when the room is non-blank; a null, empty or
                    // whitespace-only room hides it.
                    if (child.detail?.room.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvRoom).text = StringUtls.getFitString(child.detail?.room)

                    }
                }
                // For score type "31", remarks holds JSON that is parsed into Remarks. If the
                // parse yields null, the remarks text is cleared.
                if (child.scoreType == "31") {
                    // Only this type treats detail.remarks as JSON; the text shown is the remarks
                    // field of the parsed Remarks object, not the raw string.
                    val remarkResult = GsonUtils().fromJson(child.detail?.remarks, Remarks::class.java)
                    if (remarkResult != null) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationRemarks).text =
                            StringUtls.getFitString(remarkResult.remarks)
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIntegrationRemarks).text = ""
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvIntegrationRemarks).text =
                        StringUtls.getFitString(child.detail?.remarks)
                }
                // Status "2" replaces the score with a fixed label and the clib_color_4A6DDB
                // colour, so the score value and its sign are not shown on such rows.
                if (child.scoreStatus == "2") {
                    itemView.findViewById<TextView>(R.id.tvIntegrationMark).text = "申诉成功"
                    itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    )

                } else {
                    // The sign is read from the raw score string. A score containing "-", such as
                    // "-2", keeps its own sign and gets clib_color_f2863a. Any other value,
                    // including a null score, gets a "+" prefix and clib_color_52b868.
                    if (child.score?.contains("-") == true) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).text =
                            StringUtls.getNumWithSizeOne(child.score) + "分"
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_f2863a
                            )
                        )
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).text =
                            "+" + StringUtls.getNumWithSizeOne(child.score) + "分"
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_52b868
                            )
                        )
                    }
                }
                if (child.actionDate.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility = View.GONE
                } else {
                    // The heading shows only on the row whose position equals the index stored for
                    // its date. If dateIndexes maps a date to 3, row 3 shows it, while rows 4 and
                    // 5 with the same date hide it. A date missing from the map yields null, which
                    // never equals i, so those rows hide the heading. The text is set even when
                    // the heading is hidden.
                    if (dateIndexes!![StringUtls.getFitString(child.actionDate)] != i) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).text =
                        StringUtls.getFitString(child.actionDate)
                }
            }
        }
    }

    /**
     * Only swaps the reference and does not refresh any rows; rows already bound keep headings
     * from the old map until they are bound again.
     */
    fun replaceDateIndexes(dateIndexes: HashMap<String, Int>?) {
        this.dateIndexes = dateIndexes
    }

}
