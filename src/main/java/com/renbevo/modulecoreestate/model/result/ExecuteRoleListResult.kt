/*
 * A plain ArrayList of ExecuteRoleListResultItem, usable directly as a list result.
 */
package com.renbevo.modulecoreestate.model.result

class ExecuteRoleListResult :ArrayList<ExecuteRoleListResultItem>()
