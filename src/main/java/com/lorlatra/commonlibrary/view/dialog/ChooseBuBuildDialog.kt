/*
 * Shows a three-column organization picker (division, company, career office) as a dialog and
 * saves the confirmed choice to shared preferences. The three selections start from
 * personalInfoResult. setGroups then fills three RecyclerViews, each backed by a ThreeLevelAdapter
 * whose click callback changes the selection fields and reloads the columns below it. Every click
 * path ends in updateSelectedDisplay, which rewrites the summary text and copies each selection's
 * displayCode into its adapter's selectedCode. Confirming checks the required level against
 * organizationLevel, writes the choices as JSON and then runs the callback passed to the
 * constructor.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.ThreeLevelAdapter
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.DisplayDialog

/**
 * The constructor only builds the view and wires the buttons; setGroups must be called afterwards
 * to fill the lists.
 */
@SuppressLint("InflateParams")
class ChooseBuBuildDialog @JvmOverloads constructor(
        context: Activity, next: () -> Unit
) : DisplayDialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * 产品/事业部
     */
    var groupsList = arrayListOf<ThreeLevel>()
    /**
     * Starts at the division stored in personalInfoResult, or null when that is absent, so the
     * dialog opens on the current choice.
     */
    var selectedDivision: ThreeLevel? = personalInfoResult?.division

    /**
     * 公司/建筑
     */
    var selectedCompany: ThreeLevel? = personalInfoResult?.company

    /**
     * 事业处
     */
    var selectedCareerOffice: ThreeLevel? = personalInfoResult?.careerOffice
    /**
     * These stay null until setGroups runs with a non-empty list, which is why every use goes
     * through ?.
     */
    var groupAdapter: ThreeLevelAdapter? = null
    var buildAdapter: ThreeLevelAdapter? = null
    var unitAdapter: ThreeLevelAdapter? = null
    /**
     * Runs after the choice has been saved and before the dialog closes.
     */
    var onConfirm = next

    /**
     * 人员所在组织级别
     */
    val organizationLevel = SharedPreferenceUtil.getValue(this.context, "organizationLevel", 0)

    init {
        val layoutInflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams")
        val view: View = layoutInflater.inflate(R.layout.clib_dialog_build_choose, null)

        addCustomView(view)
        view.findViewById<TextView>(R.id.tvMakeSure)?.setOnClickListener {
            //按人员所在组织级别校验必选项
            val orgLevel = organizationLevel
            // A company-level user must pick a company and a career-office-level user must pick a
            // career office; any other level goes straight to the all-empty check.
            if (orgLevel == TCRolePermissionType.公司.type) {
                if (selectedCompany == null) {
                    Toast.makeText(context, "请选择子公司", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            } else if (orgLevel == TCRolePermissionType.事业处.type) {
                if (selectedCareerOffice == null) {
                    Toast.makeText(context, "请选择事业处", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // At least one level must be chosen; otherwise nothing is saved and the dialog stays
            // open.
            if (selectedDivision == null && selectedCompany == null && selectedCareerOffice == null) {
                Toast.makeText(view.context, "请选择组织架构", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                // All three keys are written on every confirm, so a level cleared in the dialog
                // overwrites its earlier stored value.
                SharedPreferenceUtil.setValue(this.context, "d_division", GsonUtils().toJson(selectedDivision))
                SharedPreferenceUtil.setValue(this.context, "d_company", GsonUtils().toJson(selectedCompany))
                SharedPreferenceUtil.setValue(this.context, "d_career_office", GsonUtils().toJson(selectedCareerOffice))
                // d_default_organization takes the deepest chosen level. A null company gives the
                // division, a company without a career office gives the company, and both together
                // give the career office. The career office is reached only when a company is set.
                if (selectedCompany == null) {
                    SharedPreferenceUtil.setValue(this.context, "d_default_organization", GsonUtils().toJson(selectedDivision))
                } else {
                    if (selectedCareerOffice == null) {
                        SharedPreferenceUtil.setValue(this.context, "d_default_organization", GsonUtils().toJson(selectedCompany))
                    } else {
                        SharedPreferenceUtil.setValue(this.context, "d_default_organization", GsonUtils().toJson(selectedCareerOffice))
                    }
                }
            }
            onConfirm()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.vPopWindowCancel2)?.setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rvUnitChild).visibility = View.VISIBLE


        // Passes the current groupsList to the sort settings and closes; the list is still empty
        // if setGroups has not run.
        view.findViewById<TextView>(R.id.tvSetting)?.setOnClickListener {
            //打开组织架构排序设置
            RoutePaths.openSettingOrgSort(context, groupsList, 18)
            dismiss()
        }
    }

    /**
     * Does nothing when showView is null or groups is empty, and returns this so calls can be
     * chained.
     */
    fun setGroups(groups: ArrayList<ThreeLevel>): ChooseBuBuildDialog {
        showView?.let {
            groupsList = Utils.depCopy(groups)
            if (this.groupsList.size > 0) {
                groupAdapter = ThreeLevelAdapter("1", this.groupsList, { _, level ->
                    selectedDivision = level
                    selectedCompany = null
                    selectedCareerOffice = null
                    updateSelectedDisplay()
                    unitAdapter?.setNewData(null)
                    buildAdapter?.setNewData(level?.child)
                    groupAdapter?.notifyDataSetChanged()
                })
                it.findViewById<RecyclerView>(R.id.rvProductGroup)?.let { re ->
                    val layoutManager = LinearLayoutManager(it.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    re.layoutManager = layoutManager
                }
                it.findViewById<RecyclerView>(R.id.rvProductGroup).adapter = groupAdapter

                val childList = arrayListOf<ThreeLevel>()
                // The second column starts from companyList. If a group matches the saved
                // division's displayCode, its children replace that list; with several matches the
                // last one wins.
                personalInfoResult?.companyList?.let {
                    childList.addAll(it)
                }
                this.groupsList.forEach { temp ->
                    if (temp.displayCode == personalInfoResult?.division?.displayCode) {
                        childList.clear()
                        childList.addAll(temp.child)
                    }
                }
                buildAdapter = ThreeLevelAdapter("2", childList, { _, level ->
                    selectedCompany = level
                    selectedCareerOffice = null
                    it.findViewById<RecyclerView>(R.id.rvUnitChild).visibility = View.VISIBLE
                    // selectedCode still holds the previous company here, because
                    // updateSelectedDisplay runs later. Tapping the selected company again
                    // therefore deselects it. With B selected, tapping B clears the company and
                    // empties the third column, while tapping C loads C's children.
                    if (buildAdapter?.selectedCode == level?.displayCode) {
                        selectedCompany = null
                        selectedCareerOffice = null
                        unitAdapter?.setNewData(null)
                    } else {
                        unitAdapter?.setNewData(level?.child)
                    }
                    updateSelectedDisplay()

                    buildAdapter?.notifyDataSetChanged()
                })
                it.findViewById<RecyclerView>(R.id.rvBuildGroup).let { re ->
                    val layoutManager = LinearLayoutManager(it.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    re.layoutManager = layoutManager
                }
                it.findViewById<RecyclerView>(R.id.rvBuildGroup).adapter = buildAdapter
                val childLists = arrayListOf<ThreeLevel>()
                // Same seeding as the second column: start from buildList and switch to the
                // children of the company whose displayCode matches the saved company.
                personalInfoResult?.buildList?.let {
                    childLists.addAll(it)
                }
                childList.forEach { temp ->
                    if (temp.displayCode == personalInfoResult?.company?.displayCode) {
                        childLists.clear()
                        childLists.addAll(temp.child)
                        LogUtil.e("fff", "childList===")
                    }
                }
                unitAdapter = ThreeLevelAdapter("3", childLists, { _, level ->
                    selectedCareerOffice = level
                    // The same toggle applies here: tapping the career office that is already
                    // selected clears it.
                    if (unitAdapter?.selectedCode == level?.displayCode) {
                        selectedCareerOffice = null
                    }
                    updateSelectedDisplay()
                    unitAdapter?.notifyDataSetChanged()
                })

                it.findViewById<RecyclerView>(R.id.rvUnitChild).let { re ->
                    val layoutManager = LinearLayoutManager(it.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    re.layoutManager = layoutManager
                }
                it.findViewById<RecyclerView>(R.id.rvUnitChild).adapter = unitAdapter
                // Brings the summary and the highlighted rows in line with the initial selections
                // from personalInfoResult.
                updateSelectedDisplay()
            }
        }
        return this
    }


    @SuppressLint("SetTextI18n")
    fun updateSelectedDisplay() {
        // The summary shows the division, then adds the company and career office only when their
        // displayInfo is non-empty. With division A, company B and no career office it reads 已选：A
        // / B.
        if (StringUtls.isEmpty(selectedCompany?.displayInfo)) {
            findViewById<TextView>(R.id.tvSelectBuild).text = "已选：" + selectedDivision?.displayInfo
        } else {
            if (StringUtls.isEmpty(selectedCareerOffice?.displayInfo)) {
                findViewById<TextView>(R.id.tvSelectBuild).text = "已选：" + selectedDivision?.displayInfo + " / " + StringUtls.getFitString(selectedCompany?.displayInfo)
            } else {
                findViewById<TextView>(R.id.tvSelectBuild).text = "已选：" + selectedDivision?.displayInfo + " / " + StringUtls.getFitString(selectedCompany?.displayInfo) + " / " + StringUtls.getFitString(selectedCareerOffice?.displayInfo)
            }

        }

        // Runs after every click, so each adapter's next click handler compares against the
        // selection in force at that moment.
        groupAdapter?.selectedCode = selectedDivision?.displayCode
        buildAdapter?.selectedCode = selectedCompany?.displayCode
        unitAdapter?.selectedCode = selectedCareerOffice?.displayCode
    }
}
