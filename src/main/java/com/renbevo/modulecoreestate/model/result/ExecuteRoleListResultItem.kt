/*
 * Pairs an integer roleId with a roleName; both are required and non-null.
 */
package com.renbevo.modulecoreestate.model.result

data class ExecuteRoleListResultItem(var roleId:Int,var roleName:String)
