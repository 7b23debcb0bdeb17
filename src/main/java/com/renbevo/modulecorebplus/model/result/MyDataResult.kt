/*
 * Holds one flat record of metric values, including several paired rate fields, all as nullable
 * strings; the class itself does no parsing or arithmetic on them.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * Every one of the fourteen properties defaults to null, so it can be built with no arguments; as
 * a data class, equality and copy use all fourteen.
 */
data class MyDataResult(
    var dataId: String? = null,
    var flag: String? = null,
    var followViews: String? = null,
    var followViewsSubscriptionRate: String? = null,
    var interact: String? = null,
    var interactFollowViewsRate: String? = null,
    var interactRetainRate: String? = null,
    var mcsId: String? = null,
    var retain: String? = null,
    var sign: String? = null,
    var signInteractRate: String? = null,
    var subscription: String? = null,
    var subscriptionSignRate: String? = null,
    var timeFlag: String? = null
)
