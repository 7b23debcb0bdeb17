/*
 * Holds one record's fields as a mutable value object that has no behaviour of its own.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every property is nullable, mutable and defaults to null, so a no-argument instance can be built
 * and filled in later. Absent values stay null. As a data class, equals, hashCode, copy and
 * toString cover all properties, so two records are equal only when every field matches. Time
 * values are kept as unparsed strings.
 */
data class FollowRecord(
    var additionalData: String? = null,
    var appId: String? = null,
    var buildingId: Int? = null,
    var category: Int? = null,
    var channelId: Int? = null,
    var content: String? = null,
    var createTime: String? = null,
    var createrId: Int? = null,
    var customerId: Int? = null,
    var dataId: Int? = null,
    var followType: Int? = null,
    var gistRemark: String? = null,
    var interactiveData: String? = null,
    var interactiveMode: String? = null,
    var interactiveTypeId: Int? = null,
    var newNews: Int? = null,
    var operationTime: String? = null,
    var operatorId: Int? = null,
    var operatorName: String? = null,
    var realReceiverId: Int? = null,
    var realTime: String? = null,
    var receptionPersonnelId: Int? = null,
    var recordId: Int? = null,
    var resourceUrl: String? = null,
    var reviewAction: Int? = null,
    var tagType: Int? = null,
    var timeData: String? = null,
    var userCustomerId: Int? = null,
    var userId: Int? = null,
    var visitRemark: String? = null,
    var visitStatus: Int? = null
)
