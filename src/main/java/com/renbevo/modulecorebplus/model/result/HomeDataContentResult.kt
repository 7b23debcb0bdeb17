/*
 * One displayed figure: a number held as text, and its title.
 */
package com.renbevo.modulecorebplus.model.result

class HomeDataContentResult(var num: String, var title: String)
