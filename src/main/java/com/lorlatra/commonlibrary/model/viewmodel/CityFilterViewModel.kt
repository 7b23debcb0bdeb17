/*
 * Fetches city filter data (customer-group criteria, intention prices, metro, label and loop-line
 * lists) through the httpRequest helper of a CoreViewModel and passes each result to caller
 * callbacks as lists of choice or display items. That view model is held only by a weak reference,
 * so once it has been collected every load call does nothing and neither callback fires. The
 * aggregation criteria result is cached in criteriaResult after a non-null response, and
 * loadCriterias and loadCriteriasWithSign reuse it for every later call, even one with a different
 * city code. Empty or missing lists reach onNext as null rather than as an empty list.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.request.CityFilterRequest
import com.lorlatra.commonlibrary.model.result.IntentionPriceResult
import com.lorlatra.commonlibrary.model.result.cityfilter.CityLoopLineGroupResult
import com.lorlatra.commonlibrary.model.result.cityfilter.CityMetroGroupResult
import com.lorlatra.commonlibrary.model.result.cityfilter.LabelGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CriteriaBplusGroupResult
import com.lorlatra.commonlibrary.net.api.CityFilterService
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

/**
 * When given an existing CoreViewModel, this class does not keep it alive; the caller must hold it
 * for as long as requests should run.
 */
class CityFilterViewModel(viewModel: CoreViewModel<*>) {

    companion object {

        const val TYPE_1 = "1"

        const val TYPE_2 = "2"

        const val TYPE_3 = "3"

        const val TYPE_4 = "4"

    }

    /**
     * Every load method starts from this reference, so a cleared reference silently turns each
     * call into a no-op.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)

    /**
     * Filled only by selectAggregationCriteria; nothing here resets it, so the first fetched
     * city's criteria are reused until other code clears it.
     */
    var criteriaResult: CriteriaBplusGroupResult? = null

    /**
     * The only strong reference to a self-built view model, so it lives as long as this object
     * does.
     */
    private var ownedViewModel: CoreViewModel<*>? = null

    //基础接口
    var service: CityFilterService =
        ServiceFactory.createRetrofitService(CityFilterService::class.java)

    /**
     * Builds its own ClibViewModel bound to the given context and keeps it strongly, since nothing else holds it.
     */
    constructor(context: Context) : this(ClibViewModel().apply {
        activity = WeakReference(context)
    }) {
        // The fresh ClibViewModel passed to the primary constructor is held only weakly, so it is
        // pinned here; if it was already collected, a replacement is built and viewModelRef is
        // pointed at it.
        ownedViewModel = viewModelRef.get() ?: ClibViewModel().apply {
            activity = WeakReference(context)
        }.also { viewModelRef = WeakReference(it) }
    }

    /**
     * 获取客群分类列表
     */
    fun loadCriterias(
        cityCode: String?,
        types: String?,
        onNext: (ArrayList<TagChooseInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        selectAggregationCriteria(cityCode, {

            // Reaching here with a null cache means the server returned a null criteria result.
            if (criteriaResult == null) {

                onNext(null)

            } else {

                // Items are selected from the cached result by the types argument, so different
                // types can be served without another request.
                val items = criteriaResult?.getChooseList(types)

                onNext(items)
            }
        }, onError)
    }

    /**
     * 获取意向价格列表
     */
    fun loadCriteriasPrice(
        cityCode: String?,
        types: String?,
        onNext: (ArrayList<ListShowInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        viewModelRef.get()?.run {
            // The generic list type goes in as a TypeToken so the response parses to
            // IntentionPriceResult elements, not raw maps.
            httpRequest(
                service.getIntentionPriceList(getRequest(CityFilterRequest(cityCode, types))),
                {
                    // A non-null empty list becomes onNext(null).
                    if (it?.isEmpty() == true) {
                        onNext(null)
                    } else {
                        // A null body ends the callback without calling onNext or onError.
                        it ?: return@httpRequest
                        // Copied into a new ArrayList typed as ListShowInterface so the caller
                        // gets the declared list type.
                        val items = ArrayList<ListShowInterface>(it)
                        onNext(items)
                    }
                },
                { onError() },
                {},
                object : TypeToken<ArrayList<IntentionPriceResult>>() {}
            )
        }

    }

    /**
     * 获取客群分类列表
     */
    fun loadCriteriasWithSign(
        cityCode: String?,
        types: String?,
        onNext: (ArrayList<ListShowInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        selectAggregationCriteria(cityCode, {

            if (criteriaResult == null) {

                onNext(null)

            } else {

                val items = criteriaResult?.getChooseListSign(types)

                onNext(items)
            }
        }, onError)
    }

    /**
     * 获取地铁分类列表
     */
    fun loadMetroList(
        cityCode: String?,
        onNext: (ArrayList<TagChooseInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        viewModelRef.get()?.run {

            httpRequest(
                service.getMetroList(getRequest(CityFilterRequest(cityCode, null))),
                {
                    val list = it?.list

                    // Both a null response and a null or empty list become onNext(null).
                    if (list.isNullOrEmpty())
                        onNext(null)
                    else
                        onNext(ArrayList<TagChooseInterface>(list))
                },
                { onError() },
                {},
                CityMetroGroupResult::class.java
            )
        }
    }

    /**
     * 获取其他分类列表
     */
    fun loadOtherList(
        cityCode: String?,
        onNext: (ArrayList<TagChooseInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        viewModelRef.get()?.run {
            httpRequest(
                service.getMetroList(getRequest(CityFilterRequest(cityCode, null))),
                {
                    val list = it?.list

                    if (list.isNullOrEmpty())
                        onNext(null)
                    else
                        onNext(ArrayList<TagChooseInterface>(list))
                },
                { onError() },
                {},
                CityMetroGroupResult::class.java
            )
        }
    }

    /**
     * 获取标签列表
     */
    fun loadLabelCategory(
        onNext: (ArrayList<TagChooseInterface>?) -> Unit,
        onError: () -> Unit
    ) {

        // Sends a plain BaseRequset with no city code, so the label list does not vary by city.
        viewModelRef.get()?.run {

            httpRequest(
                service.getLabelCategory(getRequest(BaseRequset())),
                {
                    val list = it?.list

                    if (list.isNullOrEmpty())
                        onNext(null)
                    else
                        onNext(ArrayList<TagChooseInterface>(list))
                },
                { onError() },
                {},
                LabelGroupResult::class.java
            )

        }
    }

    /**
     * 获取环线列表
     */
    fun loadLoopLine(
        cityCode: String?,
        onNext: (ArrayList<TagChooseInterface>?) -> Unit,
        onError: () -> Unit
    ) {
        // Follows the same null and empty handling as loadMetroList, against the loop line
        // endpoint.
        viewModelRef.get()?.run {
            httpRequest(
                service.getLoopLineList(getRequest(CityFilterRequest(cityCode, null))),
                {
                    val list = it?.list

                    if (list.isNullOrEmpty())
                        onNext(null)
                    else
                        onNext(ArrayList<TagChooseInterface>(list))
                },
                { onError() },
                {},
                CityLoopLineGroupResult::class.java
            )
        }
    }

    /**
     * 获取聚合检索标签
     */
    fun selectAggregationCriteria(
        cityCode: String?,
        onNext: (() -> Unit),
        onError: (() -> Unit)? = null

    ) {

        // 已缓存时直接回调，不再请求
        if (criteriaResult != null) {

            // This cached path calls onNext synchronously before returning, while the network path
            // calls it later, so callers must not rely on either order.
            onNext()

        } else {

            // If the view model is gone, neither onNext nor onError is ever invoked.
            viewModelRef.get()?.run {
                httpRequest(
                    service.selectAggregationCriteria(getRequest(CityFilterRequest(cityCode, null))),
                    {
                        // A null response is stored as null, which leaves the cache empty, so the
                        // next call requests again.
                        criteriaResult = it
                        onNext()
                    },
                    { onError?.invoke() },
                    {},
                    CriteriaBplusGroupResult::class.java
                )
            }
        }
    }

}
