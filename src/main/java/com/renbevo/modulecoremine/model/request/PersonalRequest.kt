/*
 * Profile edit payload whose card fields are non-null strings defaulting to empty, plus an avatar
 * check to run before submitting.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.utils.StringUtls

class PersonalRequest : BaseRequset() {

    var imageUrl: String = ""
    var name: String = ""
    var phone: String = ""
    var wxNum: String = ""
    var company: String = ""
    var companyNext: String = ""
    var roleName: String = ""
    var buildName: String = ""
    var workNum: String = ""
    var goodAt: String = ""
    var tag: String = ""

     /**
     * 检验头像是否为空
     * */
    fun isCanClick(next: (String) -> Unit): Boolean {
        // When imageUrl is empty, next is called with an empty string and false is returned;
        // otherwise next is not called.
        if (StringUtls.isEmpty(imageUrl)) {
            next("")
            return false
        }
        return true
    }
}
