/*
 * Shows a bottom-sheet picker with three linked lists (group, build, unit) and reports the chosen
 * organisation through the constructor's callback when Confirm is pressed. setGroups fills all
 * three lists, preselects from the first entries and the personal info's division and company, and
 * installs tap handlers. Taps on a group reload the build list, and taps on a build reload the
 * unit list. Build taps write companyCode and unit taps write officeCode and displayInfo, which
 * Confirm reads to choose between "OFFICE" and "COMPANY".
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ThreeLevelAdapter
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorebplus.model.result.QryOrgResult

class ManagerShareMoreBuildingOrgLevelDialog(context: Context, next: (String, String?, String?) -> Unit)  : DisplayDialog(context, R.style.ActionSheetDialogStyle) {

    var groupList = ArrayList<ThreeLevel>()
    var selectedGroup: ThreeLevel? = null
    var groupAdapter: ThreeLevelAdapter? = null
    var buildAdapter:ThreeLevelAdapter? = null
    var unitAdapter:ThreeLevelAdapter? = null
    var selectedBuild: ThreeLevel? = null

    /**
     * Selection state read by the Confirm handler and by the label shown in tvSelectBuild.
     */
    var selectedUnit: ThreeLevel? = null
    /**
     * Set only by a unit tap on a QryOrgResult. It is cleared by a build tap or by tapping the
     * selected unit again.
     */
    var officeCode:String? = null
    /**
     * Set by build preselection and by build taps. Group taps and build deselection leave it
     * unchanged.
     */
    var companyCode:String? = null
    var displayInfo:String? = null
    /**
     * Receives the type ("OFFICE" or "COMPANY"), then the code, then displayInfo.
     */
    var callback: (String, String?, String?) -> Unit = next
    init {
        val layoutInflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.clib_dialog_build_choose, null)
        addCustomView(customView)

        /*确认*/
        customView.findViewById<TextView>(R.id.tvMakeSure)?.setOnClickListener {
            // Confirm is refused only when neither a build nor a unit is selected. After an
            // untouched setGroups, the preselected build passes this check.
            if (this@ManagerShareMoreBuildingOrgLevelDialog.selectedBuild == null && this@ManagerShareMoreBuildingOrgLevelDialog.selectedUnit == null) {
                Toast.makeText(context, "请选择子公司或事业处", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A unit code takes priority. For example, after tapping build B and then unit U, the
            // callback gets ("OFFICE", U's code, U's text). Tapping U again clears officeCode, so
            // the callback gets ("COMPANY", B's code, …).
            if(this.officeCode!=null) {
                this.callback("OFFICE", this.officeCode, this.displayInfo);
            } else {
                this.callback("COMPANY", this.companyCode, this.displayInfo);
            }

            dismiss()
        }
        /*取消*/
        customView.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dismiss() }
        customView.findViewById<View>(R.id.vPopWindowCancel2)?.setOnClickListener { dismiss() }
        // The unit list starts visible, and every build tap sets it visible again.
        findViewById<RecyclerView>(R.id.rvUnitChild).visibility = View.VISIBLE

    }

    fun setGroups(groups: ArrayList<ThreeLevel>) : ManagerShareMoreBuildingOrgLevelDialog{
        // Does nothing until the dialog has a showView, so call this only after that view exists.
        val v = showView ?: return this
        this.groupList = Utils.depCopy(groups)
        // With an empty list, no adapters are built and all selections stay null, so Confirm only
        // shows the toast.
        if (this.groupList.size > 0) {
            // Tapping the group that is already selected is ignored. A different group clears the
            // build and unit selections, empties the unit list and loads that group's children as
            // builds.
            this.groupAdapter = ThreeLevelAdapter("1", this.groupList) { s, m ->
                if (groupAdapter?.selectedCode != m?.displayCode) {
                    groupAdapter?.selectedCode = m?.displayCode
                    selectedGroup = m
                    selectedBuild = null
                    selectedUnit = null
                    unitAdapter?.setNewData(null)
                    buildAdapter?.setNewData(m?.child)
                    groupAdapter?.notifyDataSetChanged()
                }
            }

            /*构建选择产品公司*/
            groupAdapter?.selectedCode = this.groupList[0].displayCode
            selectedGroup = this.groupList[0]
            v.findViewById<RecyclerView>(R.id.rvProductGroup)?.let {
                val verticalLayoutManager = LinearLayoutManager(v.context)
                verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                it.layoutManager = verticalLayoutManager
            }

            v.findViewById<RecyclerView>(R.id.rvProductGroup).adapter = groupAdapter

            // The first group is the default. Any group whose displayCode matches the personal
            // info's division replaces it, and the last match wins because forEach does not stop
            // early.
            val childList = ArrayList<ThreeLevel>()
            childList.addAll(this.groupList[0].child)
            this.groupList.forEach{
               if(it.displayCode == getPersonalInfoResult()?.division?.displayCode){
                   selectedGroup = it
                   groupAdapter?.selectedCode = it.displayCode
                   childList.clear()
                   childList.addAll(it.child)
               }
            }
            /*构建选择构建组织*/
            buildAdapter = ThreeLevelAdapter("2", childList) { s, m ->
                if(m is QryOrgResult){
                    companyCode = m.displayCode
                    displayInfo = StringUtls.getFitString(m.displayInfo)
                    officeCode = null
                }
                selectedBuild = m
                selectedUnit = null
                v.findViewById<RecyclerView>(R.id.rvUnitChild).visibility = View.VISIBLE
                // A second tap on the selected build deselects it, empties the unit list and
                // shortens the label to the group alone.
                if (buildAdapter?.selectedCode == m?.displayCode) {
                    buildAdapter?.selectedCode = null
                    selectedBuild = null
                    selectedUnit = null
                    unitAdapter?.setNewData(null)
                    unitAdapter?.selectedCode = null
                    v.findViewById<TextView>(R.id.tvSelectBuild).text =
                        "已选：" + selectedGroup?.displayInfo
                } else {
                    unitAdapter?.setNewData(m?.child)
                    buildAdapter?.selectedCode = m?.displayCode

                    v.findViewById<TextView>(R.id.tvSelectBuild).text =
                        "已选：" + selectedGroup?.displayInfo + " / " + selectedBuild?.displayInfo
                }
                var url = "已选："
                url += selectedGroup?.displayInfo
                url += " / " + selectedBuild?.displayInfo
                url += " / " + selectedUnit?.displayInfo
                buildAdapter?.notifyDataSetChanged()
            }
            // Preselects the first build, so Confirm works untouched and sends "COMPANY" with that
            // code. displayInfo stays null until a tap. With an empty list nothing is preselected.
            childList.firstOrNull()?.let {
                companyCode = it.displayCode
                selectedBuild = it
                buildAdapter?.selectedCode = it.displayCode
            }

            v.findViewById<RecyclerView>(R.id.rvBuildGroup).let {
                val verticalLayoutManager = LinearLayoutManager(v.context)
                verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                it.layoutManager =  verticalLayoutManager
            }
            v.findViewById<RecyclerView>(R.id.rvBuildGroup).adapter = buildAdapter

            val childList1 = ArrayList<ThreeLevel>()
            // The first build's units fill the unit list, and the first unit becomes selectedUnit.
            // officeCode stays null, so an untouched Confirm still sends "COMPANY".
            childList.firstOrNull()?.child?.let {
                childList1.addAll(it)
                selectedUnit = it.firstOrNull()
            }
            // A build whose displayCode matches the personal info's company swaps in its units.
            // Only the unit list changes here, and the selected build and unit set above stay as
            // they were.
            childList.forEach{
                if(it.displayCode == getPersonalInfoResult()?.company?.displayCode){
                    childList1.clear()
                    childList1.addAll(it.child)
                    LogUtil.e("fff", "childList===")
                }
            }
            /*构建选择构建组织*/
            unitAdapter = ThreeLevelAdapter("3", childList1) { s, m ->
                if(m is QryOrgResult){
                    displayInfo = StringUtls.getFitString(m.displayInfo)
                    officeCode = m.displayCode
                }
                selectedUnit = m
                // Tapping the selected unit again deselects it and clears officeCode.
                if (unitAdapter?.selectedCode == m?.displayCode) {
                    unitAdapter?.selectedCode = null
                    officeCode = null
                    selectedUnit = null
                    v.findViewById<TextView>(R.id.tvSelectBuild).text =
                        "已选：" + selectedGroup?.displayInfo+ " / " + selectedBuild?.displayInfo
                } else {
                    unitAdapter?.selectedCode = m?.displayCode
                    v.findViewById<TextView>(R.id.tvSelectBuild).text =
                        "已选：" + selectedGroup?.displayInfo+ " / " + selectedBuild?.displayInfo+ " / " + selectedUnit?.displayInfo
                }
                unitAdapter?.notifyDataSetChanged()
            }
            v.findViewById<RecyclerView>(R.id.rvUnitChild).let {
                val verticalLayoutManager = LinearLayoutManager(v.context)
                verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                it.layoutManager =  verticalLayoutManager
            }
            v.findViewById<RecyclerView>(R.id.rvUnitChild).adapter = unitAdapter
            // The first label shows group and build only, such as "已选：G / B", even when a first
            // unit was preselected.
            var url = "已选："
            url += selectedGroup?.displayInfo
            url += " / " + selectedBuild?.displayInfo
            v.findViewById<TextView>(R.id.tvSelectBuild).text = url
        }
        return this
    }

}
