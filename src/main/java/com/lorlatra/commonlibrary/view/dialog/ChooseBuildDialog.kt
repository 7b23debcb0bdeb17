/*
 * Shows a bottom-sheet picker for a three-level organisation chain: division, then company, then
 * building. It saves the chosen chain to SharedPreferences and then runs a callback. The selection
 * starts from the global personalInfoResult. After construction, callers must call bindGroups,
 * which builds one ThreeLevelAdapter per level over a copy of the groups. A click at a higher
 * level resets the lower levels to their first child and reloads the lower lists. refreshSelection
 * keeps the summary text and each adapter's selectedCode in step with the division, company and
 * build fields.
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
import com.lorlatra.commonlibrary.adapter.ThreeLevelAdapter
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * 框架选择
 */
@SuppressLint("SetTextI18n")
class ChooseBuildDialog(context: Activity, next: () -> Unit) :
    DisplayDialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Each adapter stays null until bindGroups builds it, so every use goes through a safe call.
     */
    private var divisionAdapter: ThreeLevelAdapter? = null
    private var companyAdapter: ThreeLevelAdapter? = null
    private var buildAdapter: ThreeLevelAdapter? = null
    /**
     * Runs only after the confirm button has saved a chain that has a build.
     */
    private var next: () -> Unit = next

    /**
     * The picker opens on the chain already held in personalInfoResult, so confirming without a
     * click saves that chain again.
     */
    private var division: ThreeLevel? = personalInfoResult?.division
    private var company: ThreeLevel? = personalInfoResult?.company
    private var build: ThreeLevel? = personalInfoResult?.build

    /**
     * Replaced in bindGroups by the copy that the division adapter shows; the settings route also
     * receives this list.
     */
    private var groups: ArrayList<ThreeLevel> = ArrayList()

    init {
        val view = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            .let {
                (it as LayoutInflater)
                    .inflate(R.layout.clib_dialog_build_choose, null)
            }
        addCustomView(view)

        view.findViewById<TextView>(R.id.tvMakeSure)?.apply {
            setOnClickListener {
                if (build == null) {
                    Toast.makeText(view.context, "请选择楼盘", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The three levels are saved as JSON under separate keys, and the build's
                // displayCode is saved on its own as d_build_id.
                SharedPreferenceUtil.setValue(this@ChooseBuildDialog.context, "d_division", GsonUtils().toJson(division))
                SharedPreferenceUtil.setValue(this@ChooseBuildDialog.context, "d_company", GsonUtils().toJson(company))
                SharedPreferenceUtil.setValue(this@ChooseBuildDialog.context, "d_build", GsonUtils().toJson(build))
                // build cannot be null here, because the check at the top of the listener returns
                // first.
                SharedPreferenceUtil.setValue(this@ChooseBuildDialog.context, "d_build_id", build!!.displayCode)
                // The callback runs before dismiss, so it still sees the dialog's fields.
                this@ChooseBuildDialog.next()
                dismiss()


            }
        }
        view.findViewById<TextView>(R.id.tvCancel)?.apply {
            setOnClickListener {
                dismiss()
            }
        }

        view.findViewById<View>(R.id.vPopWindowCancel2)?.apply {
            setOnClickListener {
                dismiss()
            }
        }

        view.findViewById<TextView>(R.id.tvSetting)?.apply {
            setOnClickListener {
                // Opens the settings screen with the copied groups, and the dialog closes whether
                // or not that screen changes anything.
                RoutePaths.openSettingOrgSort(
                    context, groups,
                    18
                )
                dismiss()
            }
        }
    }

    /**
     * Nothing is built when showView is null or groups is empty. In both cases no adapters
     * exist, and refreshSelection only updates the text line.
     */
    fun bindGroups(groups: ArrayList<ThreeLevel>): ChooseBuildDialog {

        showView?.let {
            LogUtil.e("fff", "groups=" + groups)
            // The dialog keeps the result of Utils.depCopy rather than the caller's list, and
            // every level reads from that copy.
            setGroups(Utils.depCopy(groups))
            LogUtil.e("fff", "copyChannelGroups=" + getGroups())
            if (getGroups().size > 0) {
                // A division click moves the selection to the division's first company and that
                // company's first child. For example, if the first company's first child has an
                // empty buildingId, build becomes null and confirming shows the toast.
                divisionAdapter = ThreeLevelAdapter("1", getGroups()) { pos, item ->
                    division = item
                    company = item?.child?.isSizeNotZero()?.get(0)
                    val firstBuild = company?.child?.isSizeNotZero()?.get(0) as QryOrgResult?

                    // 首个楼盘没有楼盘id时不选中
                    if (firstBuild?.buildingId.isNullOrEmpty()) {
                        build = null
                    } else {
                        build = firstBuild
                    }

                    // refreshSelection runs before setNewData, so the reloaded rows bind against
                    // the new selectedCode values.
                    refreshSelection()

                    buildAdapter?.setNewData(company?.child)
                    companyAdapter?.setNewData(item?.child)
                    divisionAdapter?.notifyDataSetChanged()


                }
                it.findViewById<RecyclerView>(R.id.rvProductGroup)?.apply {
                    layoutManager = LinearLayoutManager(it.context).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                }
                it.findViewById<RecyclerView>(R.id.rvProductGroup).adapter = divisionAdapter

                // The initial company list is personalInfoResult.companyList. It is replaced by
                // the children of the group whose displayCode matches the stored division, and if
                // several match, the last one wins.
                var childCompanyList = ArrayList<ThreeLevel>()
                personalInfoResult?.companyList?.let { childCompanyList.addAll(it) }

                for (item in getGroups()) {
                    if (item.displayCode == personalInfoResult?.division?.displayCode) {
                        childCompanyList.clear()

                        childCompanyList.addAll(item.child)
                        LogUtil.e("fff", "childCompanyList===")
                    }
                }
            // A company click keeps the division and reselects the first child as build, using the
            // same buildingId rule as the division click.
            companyAdapter = ThreeLevelAdapter("2", childCompanyList) { pos, item ->
                //二级筛选，旗下组织
                company = item
                val firstBuild = company?.child?.isSizeNotZero()?.get(0) as QryOrgResult?

                if (firstBuild?.buildingId.isNullOrEmpty()) {
                    build = null
                } else {
                    build = firstBuild
                }

               refreshSelection()
                buildAdapter?.setNewData(item?.child)
                companyAdapter?.notifyDataSetChanged()
        }
        it.findViewById<RecyclerView>(R.id.rvBuildGroup).apply {
            layoutManager = LinearLayoutManager(it.context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        it.findViewById<RecyclerView>(R.id.rvBuildGroup).adapter = companyAdapter


        // The building list is seeded the same way as the company list. It starts from buildList
        // and is replaced by the children of the company that matches the stored company's
        // displayCode.
        var childList = ArrayList<ThreeLevel>()
        personalInfoResult?.buildList?.let { childList.addAll(it) }
        for (item in childCompanyList) {
            if (item.displayCode == personalInfoResult?.company?.displayCode) {

                childList.clear()
                childList.addAll(item.child)
                LogUtil.e("fff", "childList===")
            }
        }
        // Picking a building changes only build, so the upper levels and lists stay as they are.
        buildAdapter = ThreeLevelAdapter("3", childList) { pos, item ->
            build = item

            refreshSelection()
            buildAdapter?.notifyDataSetChanged()
        }
        it.findViewById<RecyclerView>(R.id.rvUnitChild).apply {
            layoutManager = LinearLayoutManager(it.context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        it.findViewById<RecyclerView>(R.id.rvUnitChild).adapter = buildAdapter
                // Called once all three adapters exist, so each one gets its selectedCode for the
                // initial chain.
                refreshSelection()
            }
        }


        return this
    }

    fun refreshSelection(){
        // A null level shows as an empty segment, so only a division and a company give "已选：A / B
        // / ".
        findViewById<TextView>(R.id.tvSelectBuild).text="已选："+(division?.displayInfo ?: "")+" / "+(company?.displayInfo ?: "")+" / "+(build?.displayInfo ?: "")
        if (divisionAdapter!=null){
            divisionAdapter?.selectedCode = division?.displayCode
        }
        if (companyAdapter!=null){
            companyAdapter?.selectedCode = company?.displayCode
        }
        if (buildAdapter!=null){
            buildAdapter?.selectedCode = build?.displayCode
        }

    }

    /**
     * These accessors only read or replace fields. The setters do not call refreshSelection, so
     * the text and the highlighted rows change only at the next click or bind.
     */
    public fun getBuild(): ThreeLevel? {
        return build
    }

    public fun getBuildAdapter(): ThreeLevelAdapter? {
        return buildAdapter
    }

    public fun getCompany(): ThreeLevel? {
        return company
    }

    public fun getCompanyAdapter(): ThreeLevelAdapter? {
        return companyAdapter
    }

    public fun getGroups(): ArrayList<ThreeLevel> {
        return groups
    }

    public fun getDivision(): ThreeLevel? {
        return division
    }

    public fun getDivisionAdapter(): ThreeLevelAdapter? {
        return divisionAdapter
    }

    public fun getNext(): () -> Unit {
        return next
    }

    public fun setBuild(build: ThreeLevel?) {
        this.build = build
    }

    public fun setBuildAdapter(buildAdapter: ThreeLevelAdapter?) {
        this.buildAdapter = buildAdapter
    }

    public fun setCompany(company: ThreeLevel?) {
        this.company = company
    }

    public fun setCompanyAdapter(companyAdapter: ThreeLevelAdapter?) {
        this.companyAdapter = companyAdapter
    }

    public fun setGroups(groups: ArrayList<ThreeLevel>) {
        this.groups = groups
    }

    public fun setDivision(division: ThreeLevel?) {
        this.division = division
    }

    public fun setDivisionAdapter(divisionAdapter: ThreeLevelAdapter?) {
        this.divisionAdapter = divisionAdapter
    }

    public fun setNext(next: () -> Unit) {
        this.next = next
    }
}
