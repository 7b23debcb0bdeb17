/*
 * Message with an integer type and optional JSON text; the constructor replaces the -1 default.
 */
package com.renbevo.module_base_component.model.result

class EventBusMsg(type: Int) {
    var type: Int = -1
    var jsonString: String? = null

    init {
        this.type = type
    }

    /**
     * This is an ordinary method, not a constructor, so it only reassigns type.
     */
    fun EventBusMsg(type: Int) {
        this.type = type
    }

}
