/*
 * Pairs nullable note text with an image list that starts empty, not null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class JSNotesRequest : BaseRequset(){
    var txt: String? = null
    var imgs: ArrayList<String> = ArrayList()
}
