/*
 * Fetches the area tag list once through the owning CoreViewModel's httpRequest, sorts it by
 * pinyin initial and keeps it in areaList. The loaded and loading flags turn later calls into
 * cache hits and make overlapping calls show a toast instead.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.CityListRequest
import com.lorlatra.commonlibrary.model.result.ChooseAreaGroupResult
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class AreaViewModel(viewModel: CoreViewModel<*>) {

    /**
     * Held weakly so this helper does not keep the owner alive; postAreaList does nothing once the
     * owner is collected.
     */
    var viewModelRef = WeakReference<CoreViewModel<*>>(viewModel)

    // 请求连接
    var service: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)

    // 标签类型集合
    var areaList = ArrayList<TagChooseInterface>()

    // 数据加载完成
    var loaded = false

    // 数据初始化加载中
    var loading = false


    fun postAreaList(getEstateRange: String?, areaType: String?, next: (ArrayList<TagChooseInterface>) -> Unit) {
        val viewModel = viewModelRef.get() ?: return
        // 数据是否加载过
        if (loaded) {
            // After the first load, the arguments are ignored, so a different getEstateRange or
            // areaType still gets the first list.
            next(areaList)
            return
        }

        if (loading) {
            viewModelRef.get()?.toast("数据加载中...")
            return
        }
        // Cleared in both the success and error callbacks, so a failed load can be tried again.
        loading = true
        val request = CityListRequest(getEstateRange, areaType)
        viewModel.httpRequest(service.getCityPage(viewModel.getRequest(request)), next = { result ->
            areaList.clear()
            result?.list?.let {
                if (it.size > 1) {
                    // 按拼音首字母排序
                    it.sortBy { area -> area.pinyinInitial }
                }
                // If the result or its list is null, areaList stays empty but loaded is still set.
                areaList.addAll(it)
            }
            loaded = true
            next(areaList)
            loading = false
        }, error = {
            loading = false
        }, completed = {
        }, cls = ChooseAreaGroupResult::class.java)
    }

    /**
     * 获取默认区域数据
     */
    fun postDefaultAreaList(next: (ArrayList<TagChooseInterface>) -> Unit) {
        // Shares the cache with postAreaList, so whichever call loads first decides the list both
        // return.
        postAreaList(getEstateRange = null, areaType = "2", next = next)
    }
}
