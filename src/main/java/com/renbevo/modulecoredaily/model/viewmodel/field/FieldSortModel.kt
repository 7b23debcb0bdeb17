/*
 * Holds the title, subtitle, hint, a limit and the field names for a field sort screen; setBundle
 * only calls the superclass.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.renbevo.modulecoredaily.base.DailyViewModel
import java.util.ArrayList

class FieldSortModel : DailyViewModel() {

    var titleText: String? = null
    var subtitleText: String? = null
    var hintText: String? = null
    var limit: Int = 0
    var sortFields = ArrayList<String>()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
    }

}
