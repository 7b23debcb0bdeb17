/*
 * Holds one header cell: a required title with an optional count and tip.
 */
package com.renbevo.modulecorebplus.model.result.billboard

class BillBoardHeaderResult(var title: String, var num: String? = null, var tip: String? = null)
