/*
 * Binds each DailyGenerationResult into one editable row: a name field plus clue, arrival and deal
 * count fields whose rows appear only for the item's checked tags. Edits flow back into the same
 * item through the four watcher classes. Taps on the edit and delete areas hand the item to the
 * editNext and delNext callbacks. When modeType is 1 the row also shows a two-way A/B choice,
 * stored in cooperationModeType.
 */
package com.renbevo.modulecoredaily.adapter

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult

/**
 * list goes straight to the base adapter as its data; modeType picks the title set and whether the
 * A/B choice is shown.
 */
class AddPkDataAdapter(
    var modeType: Int?,
    list: ArrayList<DailyGenerationResult>?,
    var editNext: (child: DailyGenerationResult) -> Unit,
    var delNext: (child: DailyGenerationResult) -> Unit
) :
    BaseQuickAdapter<DailyGenerationResult, BaseViewHolder>(
        R.layout.daily_item_add_pk_data, list
    ) {


    /**
     * One binder shared by all rows; each convert call registers the four inputs with it under the
     * row's layout position.
     */
    var rvTextWatcherManager: EditTextBinder = EditTextBinder { false }

    override fun convert(helper: BaseViewHolder?, child: DailyGenerationResult?) {
        if (helper == null || child == null) return
        helper.itemView.run {
            // Any modeType other than 1, null included, uses the first title set and hides the A/B
            // choice block.
            if (modeType != 1) {
                findViewById<TextView>(R.id.tvPkInputTitle).text = "竞品项目"
                findViewById<TextView>(R.id.tvClueEditInputTitle).text =
                    "竞品线索"
                findViewById<TextView>(R.id.tvComeEditInputTitle).text =
                    "竞品来人"
                findViewById<TextView>(R.id.tvBargainEditInputTitle).text =
                    "竞品成交"
                findViewById<ConstraintLayout>(R.id.clTypeRoot).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.tvPkInputTitle).text =
                    "联代名称"
                findViewById<TextView>(R.id.tvClueEditInputTitle).text =
                    "联代线索"
                findViewById<TextView>(R.id.tvComeEditInputTitle).text =
                    "联代来人"
                findViewById<TextView>(R.id.tvBargainEditInputTitle).text =
                    "联代成交"
                findViewById<ConstraintLayout>(R.id.clTypeRoot).visibility = View.VISIBLE

                // Mirrors the stored choice: 1 selects A, 2 selects B, and any other value clears
                // both, so a reused row shows no stale selection.
                when (child.cooperationModeType) {
                    1 -> {
                        findViewById<TextView>(R.id.tvPartyAChooseInfo).isSelected = true
                        findViewById<TextView>(R.id.tvPartyBChooseInfo).isSelected = false
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tvPartyAChooseInfo).isSelected = false
                        findViewById<TextView>(R.id.tvPartyBChooseInfo).isSelected = true
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvPartyAChooseInfo).isSelected = false
                        findViewById<TextView>(R.id.tvPartyBChooseInfo).isSelected = false
                    }
                }
            }

            // Values are written before this pass's watchers are created below, so these setText
            // calls are not copied back by them.
            findViewById<EditText>(R.id.etPkDataInputContent).setText(child.generationName)
            findViewById<EditText>(R.id.etClueInputContent).setText(child.clueCount)
            findViewById<EditText>(R.id.etComeInputContent).setText(child.arrivePeople)
            findViewById<EditText>(R.id.etBargainInputContent).setText(child.clinchDeal)

            // All three count rows are hidden first and then re-shown per matching tag, because
            // holders are reused and would otherwise keep rows shown for an earlier item; tags
            // with other text show nothing.
            findViewById<ConstraintLayout>(R.id.clClueRoot).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clComerRoot).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clBargainRoot).visibility = View.GONE

            for (value in child.checkTagList) {
                when (value.getDisplayInfo()) {
                    "线索" -> {
                        findViewById<ConstraintLayout>(R.id.clClueRoot).visibility = View.VISIBLE
                    }
                    "来人" -> {
                        findViewById<ConstraintLayout>(R.id.clComerRoot).visibility = View.VISIBLE
                    }
                    "成交" -> {
                        findViewById<ConstraintLayout>(R.id.clBargainRoot).visibility = View.VISIBLE
                    }
                }
            }


            // An item with a non-empty id or generationId gets its name field locked behind the
            // rlPkEdit overlay; an item with neither has the overlay hidden and its name field
            // focused at once.
            if (StringUtls.isNotEmpty(child.id) || StringUtls.isNotEmpty(child.generationId)) {
                findViewById<RelativeLayout>(R.id.rlPkEdit).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etPkDataInputContent).isFocusable = false
                findViewById<EditText>(R.id.etPkDataInputContent).isFocusableInTouchMode = false
            } else {
                findViewById<RelativeLayout>(R.id.rlPkEdit).visibility = View.GONE
                requestFouce(findViewById<EditText>(R.id.etPkDataInputContent))
            }

            // The A/B taps change child.cooperationModeType directly and update both views,
            // without notifying the adapter.
            findViewById<TextView>(R.id.tvPartyAChooseInfo).setOnClickListener {
                this.findViewById<TextView>(R.id.tvPartyAChooseInfo).isSelected = true
                this.findViewById<TextView>(R.id.tvPartyBChooseInfo).isSelected = false
                child.cooperationModeType = 1
            }

            findViewById<TextView>(R.id.tvPartyBChooseInfo).setOnClickListener {
                this.findViewById<TextView>(R.id.tvPartyBChooseInfo).isSelected = true
                this.findViewById<TextView>(R.id.tvPartyAChooseInfo).isSelected = false
                child.cooperationModeType = 2
            }

            // Unlocks and focuses the name field, hides the overlay, then hands the item to
            // editNext.
            this.findViewById<RelativeLayout>(R.id.rlPkEdit).setOnClickListener {
                requestFouce(findViewById<EditText>(R.id.etPkDataInputContent))
                this.findViewById<RelativeLayout>(R.id.rlPkEdit).visibility = View.GONE
                editNext.invoke(child)
            }
            this.findViewById<RelativeLayout>(R.id.rlDeleteRoot).setOnClickListener {
                delNext.invoke(child)
            }

            // Each input is bound with its own holder from the item, the current layout position,
            // an empty callback and a watcher that copies edits into the matching field of child.
            rvTextWatcherManager.bindWithListeners(
                findViewById(R.id.etPkDataInputContent),
                child.inputData,
                helper.layoutPosition,
                {},
                GenerationNameWatcher(child)
            )
            rvTextWatcherManager.bindWithListeners(
                findViewById(R.id.etClueInputContent),
                child.inputDataOne,
                helper.layoutPosition,
                {},
                ClueCountWatcher(child)
            )
            rvTextWatcherManager.bindWithListeners(
                findViewById(R.id.etComeInputContent),
                child.inputDataTwo,
                helper.layoutPosition,
                {},
                ArrivePeopleWatcher(child)
            )
            rvTextWatcherManager.bindWithListeners(
                findViewById(R.id.etBargainInputContent),
                child.inputDataThree,
                helper.layoutPosition,
                {},
                ClinchDealWatcher(child)
            )
        }
    }

    /**
     * Both focus flags are set before requestFocus because a view that cannot take focus ignores
     * the request; this undoes the lock set in convert for items with an id.
     */
    fun requestFouce(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }
}
