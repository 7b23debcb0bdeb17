/*
 * Holds the state for a tabbed poster screen. setBundle copies the current user's profile and
 * optional arguments into fields, then calls loadTitles, which builds the tab titles from
 * permission checks. titles stays null until setBundle has run.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.modulecoreestate.base.BaseObservableViewModel

class BapingArtifactAndSendPosterViewModel : BaseObservableViewModel() {
    //操作人ID
    var userId: String? = null
    //权限类型
    var permissionType: String? =null

    //工号
    var workNo: String? = null
    var buildingId: String?=null

    /**
     * Null until loadTitles runs, then sized exactly to the number of tabs allowed.
     */
    var titles: Array<String?>? = null
    var companyId: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var sortType: String? = null
    var viewTitle: Int = 0

    fun loadTitles() {
        var titlesArrayList: ArrayList<String> = ArrayList()
        var position = 0
        // The first two tabs check the same permission code, so they are shown or hidden together;
        // if only 0102150000 passes, titles holds one entry.
        if (isShow("0102070000")) {
            position++
            titlesArrayList.add("霸屏神器")
        }

        if (isShow("0102070000")) {
            position++
            titlesArrayList.add("案场海报")
        }
        if (isShow("0102150000")){
            position++
            titlesArrayList.add("自制海报")
        }
        // position always equals titlesArrayList.size here, so no slot stays null; with no
        // permissions the array is empty rather than null.
        titles = arrayOfNulls<String>(position)
        for (j in 0 until position) {
            titles!![j] = titlesArrayList[j]
        }
    }

    override fun setBundle(args: Bundle?) {
        super.setBundle(args)
        permissionType = getPermissionType()
        getPersonalInfo {
            // userId falls back to an empty string when no profile is given, while workNo and
            // buildingId stay null.
            userId = it?.userId ?: ""
            workNo = it?.workNo
            buildingId=it?.buildingId
        }
        // Each key is read only when present, so a missing key keeps the field's earlier value.
        if (args != null && args.containsKey("companyId")) {
            companyId = args.getString("companyId")
        }
        if (args != null && args.containsKey("start_time")) {
            startTime = args.getString("start_time")
        }
        if (args != null && args.containsKey("end_time")) {
            endTime = args.getString("end_time")
        }
        if (args != null && args.containsKey("select_date_type")) {
            selectDateType = args.getString("select_date_type")
        }
        if (args != null && args.containsKey("sort_type")) {
            sortType = args.getString("sort_type")
        }
        if (args != null && args.containsKey("viewTitle")) {
            viewTitle=args.getInt("viewTitle")
        }
        // Titles are rebuilt on every setBundle call.
        loadTitles()
    }

}
