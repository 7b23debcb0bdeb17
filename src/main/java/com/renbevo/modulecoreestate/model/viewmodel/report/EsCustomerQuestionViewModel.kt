/*
 * Loads one building's customer questions page by page into dataList and keeps a selection of them
 * keyed by questionAnswerId in both questionMap and selectedIds. setBundle must run before the
 * first page load, because it supplies buildingId, the title and any earlier selection, which
 * arrives as a JSON list. The select, deselect and remove methods change the map and the id list
 * together under lock. getSelectedResults reads the selection back from the map.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.EsByBuildingIdsRequset
import com.renbevo.modulecoreestate.model.result.EsCustomerQuestionResult

class EsCustomerQuestionViewModel : BaseObservableViewModel() {
    /**
     * Holds the loaded questions; every position passed to selectItem, deselectItem or toggleItem
     * is an index into this list.
     */
    var dataList = ArrayList<EsCustomerQuestionResult>()
    /**
     * Declared nullable but created non-null, and every method here dereferences it with !!.
     */
    var questionMap: HashMap<String, EsCustomerQuestionResult>? = HashMap()
    /**
     * Guards the paired map and id-list updates; toggleItem's membership check runs outside it.
     */
    var lock = Any()
    var selectedIds = ArrayList<String>() //选择的id
    var buildingId: String? = ""
    var analysisContent = ""
    var title: String = ""

    //项目所有问题列表
    fun loadQuestionList(pageIndex: Int, pageSize: Int) {
        // With no buildingId (null or empty) the load ends as a failure and no request is sent.
        if (StringUtls.isEmpty(buildingId)) {
            onFinishLoad(false)
            return
        }
        val request = EsByBuildingIdsRequset(buildingId)
        val api = getApiStores()
        httpRequest(
            api.getQuestionList(
                getRequest(
                    request
                )
            ),
            { result ->
                if (getMIPage()!!.isFirstPage) {
                    // The first page replaces the list, and later pages append to it.
                    dataList.clear()
                }
                result?.let { dataList.addAll(it) }
                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            },
            {},
            object : TypeToken<ArrayList<EsCustomerQuestionResult>>() {},
            isLoadingFirst
        )
    }

    fun getSelectedResults(): ArrayList<EsCustomerQuestionResult> {
        val list = ArrayList<EsCustomerQuestionResult>()
        val questionResult = EsCustomerQuestionResult()
        if (questionMap != null && questionMap!!.isNotEmpty()) {
            for (key in questionMap!!.keys) {
                // Null values are skipped, and the order follows HashMap iteration rather than
                // dataList order.
                list.add(questionMap!![key] ?: continue)
            }
        }
        return list
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadQuestionList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }
            // Same title key as the building analysis screen, whose result extra it shares.
            title = it.getString("analysis_title", "")
            // If one id appears twice in the list, the map keeps the later result while
            // selectedIds holds that id once.
            if (it.containsKey("add_analysis_content")) {
                val list = GsonUtils().fromJson(
                    it.getString("add_analysis_content"),
                    object : TypeToken<List<EsCustomerQuestionResult>>() {
                    }.type
                ) as List<EsCustomerQuestionResult>?
                if (!list.isNullOrEmpty()) {
                    for (result in list) {
                        val selectItem = result.questionAnswerId ?: continue
                        questionMap!![selectItem] = result
                        if (!selectedIds.contains(selectItem)) selectedIds.add(selectItem)
                    }
                }
            }
        }
    }

    //选择
    fun selectItem(position: Int) {
        synchronized(lock) {
            // realPosition is set before the null check, so even an item that cannot be keyed gets
            // it.
            dataList[position].realPosition = position
            // An item whose questionAnswerId is null cannot be keyed, so it is not selected.
            val selectItem = dataList[position].questionAnswerId ?: return
            // There is no duplicate check here, so selecting the same position twice adds its id
            // twice while the map holds one entry.
            selectedIds.add(selectItem)
            questionMap!![selectItem] = dataList[position]
        }
    }

    //选择或删除
    fun toggleItem(position: Int) {
        val questionId = dataList[position].questionAnswerId
        // For example, with "a" in the map, toggling that row deselects it; a null id is never a
        // key, so it goes to selectItem, which only sets realPosition.
        if (questionMap!!.contains(questionId)) {
            deselectItem(position)
        } else {
            selectItem(position)
        }
    }

    //删除选择
    fun deselectItem(position: Int) {
        synchronized(lock) {
            val unselectItem = dataList[position].questionAnswerId
            // ArrayList.remove drops only the first matching occurrence.
            unselectItem?.let { selectedIds.remove(it) }
            questionMap!!.remove(unselectItem)
        }
    }

    //通过Id删除选择
    fun removeSelection(id: String) {
        synchronized(lock) {
            // This works for ids that are not in dataList, such as selections seeded from the
            // bundle.
            selectedIds.remove(id)
            questionMap!!.remove(id)
        }
    }
}
