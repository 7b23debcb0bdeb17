/*
 * Data class of two nullable string values, both defaulting to null.
 */
package com.renbevo.modulecorebplus.model.result

data class DTMyDataResult(var lastSeven: String? = null,
                          var sumCount: String? = null)
