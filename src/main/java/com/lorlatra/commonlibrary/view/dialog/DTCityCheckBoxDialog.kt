/*
 * Shows a bottom sheet with three linked lists (provinceList, cityList, districtList), where the
 * third list allows several picks, and reports the chosen codes and names through callbacks.
 * Callers fill data with updateProvinces, preload a choice with setSelection, then call
 * setupLists, which binds the adapters and ends by calling restoreSelection to rebuild the lower
 * lists from the stored codes. Each adapter holds the dialog's own ArrayList objects, so the click
 * handlers change those lists in place and then call notifyDataSetChanged. The fields
 * firstLevelCode, secondLevelCode, selectedCodes and selectedNames hold the current choice, and
 * the confirm button reads them.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.CityCheckBoxAdapter
import com.lorlatra.commonlibrary.model.result.RobCustomerCompanyCityResult
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

@SuppressLint("InflateParams", "NotifyDataSetChanged")
class DTCityCheckBoxDialog(context: Context) : DisplayDialog(context, R.style.AlertDialogStyle_Animation) {

    // 三级联动数据
    var provinceList = ArrayList<RobCustomerCompanyCityResult>()
    var cityList = ArrayList<RobCustomerCompanyCityResult>()
    var districtList = ArrayList<RobCustomerCompanyCityResult>()

    /**
     * Code of the highlighted entry in the first list; null means nothing is chosen there yet.
     */
    var firstLevelCode: String? = null
    var secondLevelCode: String? = null
    /**
     * Codes picked in the third list. The entry with code "3" is exclusive: it is never kept
     * together with other codes.
     */
    var selectedCodes = ArrayList<String>()
    /**
     * Names that go with selectedCodes. The entry with code "3" never adds a name, so this list
     * can be empty while selectedCodes is not.
     */
    var selectedNames = ArrayList<String>()

    /**
     * The displayInfo of the chosen second-level entry. It is the fallback name sent on confirm
     * when selectedNames is empty.
     */
    var displayInfo: String = ""

    var confirmCallback: ((firstCode: String?, secondCode: String?, selectedCodes: ArrayList<String>, names: ArrayList<String>) -> Unit)? = null

    var resetCallback: ((dialog: DTCityCheckBoxDialog) -> Unit)? = null

    /**
     * Positions that scrollToSelected scrolls to. They are set only in restoreSelection and are
     * never reset, so they start at 0.
     */
    var firstSelectedIndex: Int = 0
    var secondSelectedIndex: Int = 0
    var thirdSelectedIndex: Int = 0

    /**
     * Fills the width of the screen, anchors the dialog to the bottom, and makes both cancel views
     * dismiss it without a callback.
     */
    init {
        layoutInflater.inflate(R.layout.clib_dialog_dt_city_check_box, null).let {
            setAlignment(DisplayDialog.ALIGN_FILL)
                    .addCustomView(it)
        }
        window?.setGravity(Gravity.BOTTOM)
        this.bindClickToDismiss(this.findViewById<View>(R.id.tvDialogDTCitySelectCancel)!!, null)
        this.bindClickToDismiss(this.findViewById<TextView>(R.id.tvDialogDTCitySelectCancel2)!!, null)
    }

    /**
     * Waits 200 ms on the main looper before scrolling, so the scroll runs after the adapters that
     * restoreSelection just notified.
     */
    private fun scheduleScrollToSelected() {
        val weakThis = this
        Handler(Looper.getMainLooper()).postDelayed({ weakThis.scrollToSelected(weakThis) }, 200)
    }

    /**
     * Skips any list that is empty, because a scroll target in an empty RecyclerView has no
     * meaning.
     */
    private fun scrollToSelected(dialog: DTCityCheckBoxDialog) {
        if (dialog.provinceList.size != 0) {
            dialog.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)?.smoothScrollToPosition(dialog.firstSelectedIndex)
        }
        if (dialog.cityList.size != 0) {
            dialog.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!.smoothScrollToPosition(dialog.secondSelectedIndex)
        }
        if (dialog.districtList.size != 0) {
            dialog.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!.smoothScrollToPosition(dialog.thirdSelectedIndex)
        }
    }

    /**
     * Must run after updateProvinces and setSelection, because it ends with restoreSelection,
     * which reads the lists and codes they set. The first list gets no background resource, and
     * only the third list is checkable.
     */
    fun setupLists(): DTCityCheckBoxDialog {
        bindRecycler(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)!!, provinceList, null, false,
                object : BaseRecycleViewHolder.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val dto = provinceList[position]
                        // A click on the entry that is already highlighted does nothing. Any other
                        // click resets everything below this level.
                        if (firstLevelCode != dto.code) {
                            firstLevelCode = dto.code
                            secondLevelCode = null
                            selectedCodes.clear()
                            displayInfo = ""
                            selectedNames.clear()
                            updateHighlightCode(findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)!!, firstLevelCode)
                            cityList.clear()
                            if (firstLevelCode == dto.code) {
                                // Refills the second list from the tapped entry's children. If
                                // childrenCity is null, the second list stays empty.
                                dto.childrenCity?.also { cityList.addAll(it) }
                                findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!.adapter?.notifyDataSetChanged()
                            }
                            updateHighlightCode(findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!, null)
                            districtList.clear()
                            selectedCodes.clear()
                            // updateSelectedCodes also calls notifyDataSetChanged, which is what
                            // makes the cleared third list show as empty.
                            updateSelectedCodes(findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!, selectedCodes)

                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)?.smoothScrollToPosition(position)
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)?.smoothScrollToPosition(0)
                        }
                    }

                })
        bindRecycler(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!, cityList, R.drawable.clib_sel_bg_city_two, false, object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val dto = cityList[position]
                if (secondLevelCode != dto.code) {
                    secondLevelCode = dto.code
                    selectedCodes.clear()
                    selectedNames.clear()
                    updateHighlightCode(findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!, dto.code)
                    districtList.clear()
                    selectedCodes.clear()
                    updateSelectedCodes(findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!, selectedCodes)
                    // Stores the name used on confirm when the user picks only the entry with code
                    // "3" or picks nothing named.
                    displayInfo = dto.displayInfo

                    if (secondLevelCode == dto.code) {
                        districtList.clear()
                        // The entry with code "3" always sits at index 0 of the third list, ahead
                        // of the children of the chosen second-level entry.
                        districtList.add(RobCustomerCompanyCityResult().also {
                            it.cityName = "不限"
                            it.cityCode = "3"
                        })
                        dto.childrenCity?.also { districtList.addAll(it) }
                        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!.adapter?.notifyDataSetChanged()
                    }

                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)?.smoothScrollToPosition(position)
                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)?.smoothScrollToPosition(0)
                }
            }
        })

        bindRecycler(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!, districtList, R.color.transparent, true,
                object : BaseRecycleViewHolder.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val dto = districtList[position]
                        val code = dto.code
                        // Toggle rules, for example: the selection is ["3"]. Tapping "A" removes
                        // "3" and gives ["A"]. Tapping "A" again gives []. Tapping "3" at any
                        // point clears everything and leaves ["3"].
                        if (code == "3") {
                            selectedCodes.clear()
                            selectedNames.clear()
                            selectedCodes.add(code)
                        } else {
                            if (selectedCodes.contains("3")) {
                                selectedCodes.remove("3")
                                selectedNames.remove("不限")
                            }
                            // 允许取消选择
                            if (selectedCodes.contains(code)) {
                                selectedCodes.remove(code)
                                selectedNames.remove(dto.displayInfo)
                            } else {
                                selectedCodes.add(code)
                                selectedNames.add(dto.displayInfo)
                            }
                        }
                        updateSelectedCodes(this@DTCityCheckBoxDialog.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!, selectedCodes)
                        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)?.smoothScrollToPosition(position)
                    }
                })
        // Confirm does nothing, and the dialog stays open, while selectedCodes is empty. The
        // callback receives the dialog's own lists, not copies.
        findViewById<TextView>(R.id.tvDialogDTCitySelectEnter)!!.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            if (selectedCodes.isNotEmpty()) {
                confirmCallback?.also {
                    if (selectedNames.isNotEmpty()) {
                        it(firstLevelCode, secondLevelCode, selectedCodes, selectedNames)
                    } else {
                        // Only the entry with code "3" is selected here, so its single name is the
                        // displayInfo of the chosen second-level entry.
                        it(firstLevelCode, secondLevelCode, selectedCodes, arrayListOf(this@DTCityCheckBoxDialog.displayInfo))
                    }
                }
                dismiss()
            }
        }
        // Only selectedNames is cleared here. Clearing the codes and refreshing the lists is left
        // to resetCallback, and the dialog stays open.
        findViewById<TextView>(R.id.tvDialogDTCitySelectReset)!!.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            selectedNames.clear()
            resetCallback?.also {
                it(this@DTCityCheckBoxDialog)
            }
        }
        this.restoreSelection()
        return this
    }

    /**
     * Rebuilds the second and third lists from firstLevelCode, secondLevelCode and selectedCodes,
     * and records their positions for scrolling. If a code is not found in its list, the lists
     * below it are left as they were, but highlighting is still applied.
     */
    fun restoreSelection() {
        firstLevelCode?.also { firstCode ->
            run provinceLoop@{
                // 预选省
                provinceList.forEachIndexed { index1, dto ->
                    if (dto.code == firstCode) {
                        // Stops at the first entry whose code matches, using the labelled return
                        // below.
                        cityList.clear()
                        dto.childrenCity?.also { cityList.addAll(it) }
                        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!.adapter?.notifyDataSetChanged()

                        firstSelectedIndex = index1

                        secondLevelCode?.also { secondCode ->
                            run cityLoop@{
                                // 预选市
                                cityList.forEachIndexed { index2, dto1 ->
                                    if (dto1.code == secondCode) {
                                        secondSelectedIndex = index2
                                        displayInfo = dto1.displayInfo

                                        districtList.clear()
                                        districtList.add(RobCustomerCompanyCityResult().also {
                                            it.cityName = "不限"
                                            it.cityCode = "3"
                                        })
                                        dto1.childrenCity?.also { districtList.addAll(it) }
                                        // 预选区
                                        selectedCodes.takeIf { it.isNotEmpty() }?.also { selectedCodes ->
                                            districtList.forEachIndexed { index3, dto2 ->
                                                if (selectedCodes.contains(dto2.code)) {
                                                    thirdSelectedIndex = index3

                                                    if (dto2.code != "3") selectedNames.add(dto2.displayInfo)
                                                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!.adapter?.notifyDataSetChanged()
                                                }
                                            }
                                        }
                                        return@cityLoop
                                    }
                                }
                            }
                        }
                        return@provinceLoop
                    }
                }
            }
        }
        updateHighlightCode(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)!!, firstLevelCode)
        updateHighlightCode(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)!!, secondLevelCode)
        updateSelectedCodes(this.findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)!!, selectedCodes)

        // Runs after the highlight updates so the scroll targets match the refreshed lists.
        this@DTCityCheckBoxDialog.scheduleScrollToSelected()
    }

    /**
     * The adapter keeps a reference to dataList itself, so later changes to that list appear after
     * notifyDataSetChanged. Each call replaces any earlier adapter.
     */
    fun bindRecycler(rvInfo: RecyclerView, dataList: ArrayList<RobCustomerCompanyCityResult>, backgroundRes: Int?, checkable: Boolean, listener: BaseRecycleViewHolder.OnItemClickListener) {
        rvInfo.adapter = CityCheckBoxAdapter(context, dataList).also {
            it.mOnItemClickListener = listener
            it.isCheckable = checkable
            it.backgroundRes = backgroundRes
        }
        rvInfo.layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Hands the adapter the same selectedCodes list, then redraws every row.
     */
    fun updateSelectedCodes(rvInfo: RecyclerView, codes: ArrayList<String>?) {
        rvInfo.adapter?.also {
            (it as CityCheckBoxAdapter).selectedCodes = codes
            it.notifyDataSetChanged()
        }
    }

    /**
     * Redraws every row so the old highlight is cleared as well. A null code highlights nothing.
     */
    fun updateHighlightCode(rvInfo: RecyclerView, selectedCode: String?) {
        rvInfo.adapter?.also {
            (it as CityCheckBoxAdapter).selectedCode = selectedCode
            it.notifyDataSetChanged()
        }
    }

    fun onConfirm(callback: ((firstCode: String?, secondCode: String?, selectedCodes: ArrayList<String>, names: ArrayList<String>) -> Unit)?): DTCityCheckBoxDialog {
        this.confirmCallback = callback
        return this
    }

    fun onReset(callback: ((dialog: DTCityCheckBoxDialog) -> Unit)?): DTCityCheckBoxDialog {
        this.resetCallback = callback
        return this
    }

    /**
     * Copies the entries into provinceList; a null list leaves it empty. No adapter is notified
     * here, so call this before setupLists.
     */
    fun updateProvinces(list: ArrayList<RobCustomerCompanyCityResult>?): DTCityCheckBoxDialog {
        provinceList.clear()
        list?.also { provinceList.addAll(it) }
        return this
    }

    /**
     * A null list keeps the previous selectedCodes. selectedNames is always cleared, because
     * restoreSelection rebuilds it from the codes.
     */
    fun setSelection(firstCode: String?, secondCode: String?, list: ArrayList<String>?): DTCityCheckBoxDialog {
        firstLevelCode = firstCode
        secondLevelCode = secondCode
        selectedNames.clear()
        list?.also {
            selectedCodes.clear()
            selectedCodes.addAll(list)
        }
        return this
    }

    /**
     * A null title leaves the current title unchanged.
     */
    fun setTitle(title: String?): DTCityCheckBoxDialog {
        title?.also {
            this.findViewById<TextView>(R.id.tvDialogDTCitySelectTitle)!!.text = it
        }
        return this
    }

}
