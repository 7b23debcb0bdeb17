/*
 * Holds the shared state and factory methods for an add-customer form, where each form item is
 * built together with its callback or input listener. Subclasses build the form items with the
 * protected factory methods. The title-and-key variants pass a fixed default hint to their
 * WithHint counterparts. Each factory reads the current callback field when it runs, so callbacks
 * assigned after an item is built do not reach that item. setBundle fills userId from the
 * logged-in user, and cityCode and buildingId from the personal info.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.ChooseCityResult
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.edit.ChooseTimeResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.NormalControlResult
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalTwoResult
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel

abstract class BaseAddCustomerViewModel : BaseCustomerViewModel() {
    var cityCode: String? = null
    var type: String = "4"
    var buildingId: String? = null
    var userId: String? = null
    var extraText = ""

    /**
     * Mutable list of form items, open to subclasses and callers alike.
     */
    var editItems: ArrayList<EditInterface> = arrayListOf()
    /**
     * One listener instance that every normal and two-field item points its input listeners at
     * through setTarget.
     */
    var inputListener = ChooseInputListenerResult(null)

    /**
     * Null until assigned. An item built while a callback is still null keeps the null it
     * received.
     */
    var cityCallback: ((ChooseCityResult) -> Unit)? = null
    var multiCallback: ((ChooseMultiResult) -> Unit)? = null
    var singleCallback: ((ChooseSingleResult) -> Unit)? = null
    var timeCallback: ((ChooseTimeResult) -> Unit)? = null
    var controlCallback: ((Boolean, NormalControlResult) -> Unit)? = null

    protected fun createCityResult(title: String, key: String): ChooseCityResult {
        return createCityResultWithHint(title, "请选择", key)
    }

    protected fun createCityResultWithHint(
        title: String,
        hint: String,
        key: String
    ): ChooseCityResult {
        return ChooseCityResult(title, hint, key, cityCallback)
    }

    protected fun createMultiResult(title: String, key: String): ChooseMultiResult {
        return createMultiResultWithHint(title, "请选择，可多选", key)
    }

    protected fun createMultiResultWithHint(
        title: String,
        hint: String,
        key: String
    ): ChooseMultiResult {
        return ChooseMultiResult(title, hint, key, multiCallback)
    }

    protected fun createSingleResult(title: String, key: String): ChooseSingleResult {
        return createSingleResultWithHint(title, "请选择", key)
    }

    protected fun createSingleResultWithHint(
        title: String,
        hint: String,
        key: String
    ): ChooseSingleResult {
        // Unlike the other factories, this callback is set through the next property after
        // construction rather than passed to the constructor.
        return ChooseSingleResult(title, hint, key).apply { next = singleCallback }
    }

    protected fun createTimeResult(title: String, key: String): ChooseTimeResult {
        return createTimeResultWithHint(title, "请选择", key)
    }

    protected fun createTimeResultWithHint(title: String, hint: String, key: String): ChooseTimeResult {
        return ChooseTimeResult(title, hint, key, timeCallback)
    }

    protected fun createNormalControlResult(
        title: String,
        hint: String,
        key: String
    ): NormalControlResult {
        return NormalControlResult(title, hint, key, controlCallback).apply {
            // The safe call skips linking when the item exposes no showInputListener, so that item
            // then has no link to inputListener.
            showInputListener?.setTarget(inputListener)
        }
    }

    protected fun createNormalResult(title: String, hint: String, key: String): NormalResult {
        return NormalResult(title, hint, key).apply { showInputListener?.setTarget(inputListener) }
    }

    protected fun createNormalTwoResult(
        title: String,
        key: String,
        otherKey: String,
        unit: String
    ): NormalTwoResult {
        // The hint is fixed here, and both inputs of the pair target the same shared
        // inputListener.
        return NormalTwoResult(title, "正整数", key, otherKey, unit).apply {
            showInputListener?.setTarget(inputListener)
            otherShowInputListener?.setTarget(inputListener)
        }
    }

    override fun setBundle(bundle: Bundle?) {
        // The superclass handles the bundle first, and the fields below are filled afterwards.
        super.setBundle(bundle)
        // Take the user id of the logged-in user, then the city and building from the personal info
        loginUesr?.run {
            // The labelled this is needed because a bare userId inside run would resolve to the
            // receiver's own property.
            this@BaseAddCustomerViewModel.userId = this.userId
        }
        // When the supplied info is null, both cityCode and buildingId become null, overwriting
        // earlier values.
        getPersonalInfo {
            cityCode = it?.cityCode
            buildingId = it?.buildingId
        }

    }
}
