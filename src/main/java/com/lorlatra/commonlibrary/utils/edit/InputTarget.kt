/*
 * Holds what an input submits as data and the callback run with its offset and view.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.view.View

interface InputTarget  {

    var data: Any?
    var callback: ((offset:Int, offsetView:View?) -> Unit)?

}
