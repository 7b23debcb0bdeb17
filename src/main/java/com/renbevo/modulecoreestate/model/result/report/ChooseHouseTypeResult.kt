/*
 * Holds a house-type label with a nullable selection flag, initially false.
 */
package com.renbevo.modulecoreestate.model.result.report

class ChooseHouseTypeResult {
    constructor(type:String){
        this.type = type
    }
    var isSelect:Boolean? = false
    var type:String
}
