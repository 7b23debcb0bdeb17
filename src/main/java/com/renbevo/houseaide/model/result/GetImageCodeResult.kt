/*
 * Holds a nullable image string and its nullable uuid, both mutable.
 */
package com.renbevo.houseaide.model.result

/**
 * 验证图片
 */
class GetImageCodeResult{
    var Image:String? = null
    var uuid: String? = null
}
