/*
 * Holds one tag record; every field is a nullable string defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

data class PersonalityTag(
        var dictionaryId:String?=null,
        var paraCode:String?=null,
        var paraDescr:String?=null,
        var paraStatus:String?=null,
        var paraType:String?=null,
        var paraValue:String?=null,
        var parentId:String?=null
)
