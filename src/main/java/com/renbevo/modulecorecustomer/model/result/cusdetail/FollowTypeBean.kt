/*
 * Pairs a follow type's display name with its numeric type and top icon value.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class FollowTypeBean(var typeName: String, var type: Int, var topIcon: Int)
