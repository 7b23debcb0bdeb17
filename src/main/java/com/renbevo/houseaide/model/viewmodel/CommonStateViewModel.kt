/*
 * Wraps a CommonViewModel created with this view model passed as its owner.
 */
package com.renbevo.houseaide.model.viewmodel

import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel

class CommonStateViewModel : ClibViewModel() {

    var commonViewModel = CommonViewModel(this)
}
