/*
 * Image row of item type 3 holding url, path and an optional callback receiving the row.
 */
package com.lorlatra.commonlibrary.model.edit

import com.lorlatra.commonlibrary.utils.edit.InputItem
import java.util.HashMap

class UserIconResult(title: String, key: String) : BaseResult(title,key) {
    var url: String? = null
    var path: String? = null
    var  next: ((UserIconResult) -> Unit)? = null
    override val showInputListener: InputItem?
        get() = super.showInputListener
    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        // Only url is sent, and only when both it and requestKey are non-null; path never is.
        if(requestKey!=null&& url!=null){
            map[requestKey!!] = url!!
        }

    }
    override fun getItemType(): Int = 3

}
