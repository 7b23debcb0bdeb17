/*
 * Walks a region hierarchy one level at a time: each request asks for the children of a
 * CityShowResult at its level plus one. Level 4 nodes go to the plate list call instead.
 * loadCityData fetches the top level once from a root sentinel and caches it, while postCityResult
 * serves later drill-down through one level, list and success callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.CityListDtRequest
import com.lorlatra.commonlibrary.model.result.ChooseCityGroupResult
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class ChooseCityViewModel(viewModel: CoreViewModel<*>) {

    /**
     * Weakly held; both request methods return without calling next once the owner is gone.
     */
    var viewModelRef = WeakReference<CoreViewModel<*>>(viewModel)

    // 请求连接
    var service: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)

    // 城市数据集合
    var cityList = ArrayList<CityShowResult>()

    // 数据加载完成
    var loaded = false

    // 数据初始化加载中
    var loading = false

    /**
     * Loads the province list once into cityList (level 1 root, code "-1") and hands it to next;
     * once loaded, next gets the kept list at once. While the first load runs, further calls return
     * without calling next; a failed load calls no next and may be retried.
     */
    fun loadCityData(next: (ArrayList<CityShowResult>) -> Unit) {
        if (loaded) {
            next(cityList)
            return
        }
        if (loading) return
        loading = true
        // Root sentinel: level 1 with code "-1" becomes a request with no parentCode and level
        // "2", and the callback reports level 2.
        postCityResult(CityShowResult("", "-1").apply { level = 1 }) { _, entityList, success ->
            loading = false
            if (success) {
                cityList.clear()
                entityList?.let { cityList.addAll(it) }
                loaded = true
                next(cityList)
            }
        }
    }

    /**
     * On success, next receives child.level + 1 and the reply list, which may be null. On error it
     * receives the same level, null and false.
     */
    fun postCityResult(child: CityShowResult, next: (level: Int, entityList: ArrayList<CityShowResult>?, success: Boolean) -> Unit) {
        val viewModel = viewModelRef.get() ?: return
        // 第4级改为请求全部板块
        if (child.level == 4) {
            postPlateListAll(child, next = next)
            return
        }
        viewModel.httpRequest(service.getCityPage(viewModel.getRequest(CityListDtRequest(
                parentCode = if (child.cityCode == "-1") null else child.cityCode,
                level = (child.level + 1).toString(),
                status = "1"
        ))), next = {
            next(child.level + 1, it?.list, true)
        }, error = {
            next(child.level + 1, null, false)
        }, completed = {
        }, cls = ChooseCityGroupResult::class.java)
    }

    fun postPlateListAll(child: CityShowResult, next: (level: Int, entityList: ArrayList<CityShowResult>?, success: Boolean) -> Unit) {
        val viewModel = viewModelRef.get() ?: return
       // Built from the same fields as the city request, so a level 4 child asks for level "5"
       // under its own cityCode.
       var data= CityListDtRequest(
                parentCode = if (child.cityCode == "-1") null else child.cityCode,
                level = (child.level + 1).toString(),
                status = "1"
        )
        // Paging fields are nulled only here, matching the level 4 note that asks for all plates
        // rather than one page.
        data.page =null
        data.rows =null
        viewModel.httpRequest(service.getPlateList(viewModel.getRequest(data)), next = {
            next(child.level + 1, it?.list, true)
        }, error = {
            next(child.level + 1, null, false)
        }, completed = {
        }, cls = ChooseCityGroupResult::class.java)

    }

}
