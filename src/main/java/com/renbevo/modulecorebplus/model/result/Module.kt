/*
 * Holds one menu module record: code, icon, name, integer sort order, type, and creator and
 * updater ids and times.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * Only mark has a default (null), so callers may omit it; every other field must be passed.
 */
data class Module(
    var createId:String,
    var createTime:String,
    var id:String,
    var menuCode:String,
    var menuIcon:String,
    var menuName:String,
    var sort:Int,
    var type:String,
    var updateId:String,
    var updateTime:String,
    var mark : Int? = null
)
