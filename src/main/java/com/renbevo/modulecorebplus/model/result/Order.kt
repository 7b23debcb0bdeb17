/*
 * Describes one sort instruction, a column and whether it ascends; both default to null.
 */
package com.renbevo.modulecorebplus.model.result

data class Order(
        /**
         * 是否升序
         */
        var asc: Boolean? = null,
        /**
         * 字段
         */
        var column: String? = null
)
