/*
 * Holds one customer follow-up record as a plain value object. Every property is nullable and
 * defaults to null, so an instance can be built from any subset of fields, and times stay as
 * unparsed strings.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Equality, hashCode and copy cover all 31 properties; because they are vars, mutating an instance
 * held in a hash-based set or map changes its hash.
 */
data class CustomerFollowUpRecordDTO(
    var additionalData: String? = null,
    var appId: Int? = null,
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
    var operationTime: String? = null,
    var operatorId: Int? = null,
    var realReceiverId: Int? = null,
    var realTime: String? = null,
    var receptionPersonnelId: Int? = null,
    var recordId: Int? = null,
    var resourceUrl: String? = null,
    var reviewAction: Int? = null,
    var tagType: Int? = null,
    var timeData: String? = null,
    var updateTime: String? = null,
    var updaterId: Int? = null,
    var userCustomerId: Int? = null,
    var userId: Int? = null,
    var visitRemark: String? = null,
    var visitStatus: Int? = null
)
