/*
 * Holds the state of a single-choice field: the option list, the chosen index, the display text
 * and the request code. changeList records a position and derives showStr and requestCode from
 * that option. It falls back to no choice when the position is -1 or the option's code is empty.
 * getCriterias loads options once, like the multi-choice loaders, but does not pre-select
 * anything. setRequest recomputes the code from position, adding brackets when isArray is set, and
 * then writes it under requestKey.
 */
package com.lorlatra.commonlibrary.model.edit

import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

open class ChooseSingleResult(title: String, hint: String, key: String?) :
    ChooseResult(title, key, hint) {
    var chooseList: ArrayList<ListShowInterface>? = arrayListOf()
    /**
     * -1 means nothing is chosen.
     */
    var position = -1

    var searchType: String? = null
    var requestCode: String? = null
    var next: ((ChooseSingleResult) -> Unit)? = null
    var isArray = false

    var isShowNext = false


    var loadStatus = false
    var isLoading = false

    fun changeList(list: ArrayList<ListShowInterface>?, position: Int) {
        this.chooseList = list
        this.position = position
        val showStr = StringBuilder("")
        if (position != -1) {
            // When position is not -1, it must be a valid index into a non-null list.
            if (chooseList!![position].displayCode.isNotEmpty()) {
                showStr.append(chooseList!![position].displayInfo)
                requestCode = chooseList!![position].displayCode
            } else {
                // An option with an empty code counts as no choice, so showStr stays empty.
                this.position = -1
                requestCode = null
            }
        } else {
            this.position = -1
            requestCode = null
        }


        this.showStr = showStr.toString()
    }

    fun clear() {
        showStr = ""
        // Unlike changeList, this leaves requestCode as "" rather than null and keeps the option
        // list.
        requestCode = ""
        this.position = -1
    }


    fun getCriterias(searchType: String?, vm: CityFilterViewModel, codeMap: HashMap<String, Any>?, next: () -> Unit) {

        if (loadStatus) {
            next.invoke()
            return
        } else if (isLoading) {
            vm.viewModelRef.get()?.toast("数据加载中...")
            return
        }
        isLoading = true
        vm.loadCriteriasWithSign(
            searchType,
            this.searchType,
            {
                // Success stores the options but neither marks one nor changes position.
                isLoading = false
                it?.run {
                    loadStatus = true
                    this@ChooseSingleResult.chooseList = Utils.depCopy(it)
                }
                next.invoke()
            }
        ) {
            isLoading = false
        }
    }

    override fun setRequest(map: HashMap<String, Any>) {
        // With position -1, requestCode keeps what changeList or clear last set. With a choice, a
        // code of "5" becomes "[5]" when isArray is true.
        if (position != -1) {
            requestCode = if (isArray) {
                "[${chooseList!![position].displayCode}]"
            } else {
                chooseList!![position].displayCode
            }
        }
        if (!requestKey.isNullOrEmpty()) {
            map[requestKey!!] = StringUtls.getFitString(requestCode)
        }
    }
}
