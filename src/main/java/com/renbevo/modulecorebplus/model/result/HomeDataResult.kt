/*
 * Holds the figure entries that the group result classes fill in.
 */
package com.renbevo.modulecorebplus.model.result

class HomeDataResult(var numList: ArrayList<HomeDataContentResult>)
