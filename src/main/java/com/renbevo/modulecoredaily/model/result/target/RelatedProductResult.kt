/*
 * One related product, with a selection flag that starts false.
 */
package com.renbevo.modulecoredaily.model.result.target

data class RelatedProductResult(var productId:Int,var productName:String,var productType:String,var hasSelected:Boolean = false)
