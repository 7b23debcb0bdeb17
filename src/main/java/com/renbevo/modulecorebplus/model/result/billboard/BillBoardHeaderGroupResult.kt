/*
 * Gives BaseListResult a concrete element type, BillBoardResult, and adds no members.
 */
package com.renbevo.modulecorebplus.model.result.billboard

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class BillBoardHeaderGroupResult : BaseListResult<BillBoardResult>()
