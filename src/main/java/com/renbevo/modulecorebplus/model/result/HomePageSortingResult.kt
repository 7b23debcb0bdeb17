/*
 * Data class holding three non-null lists of Module, with equality and copy based on their values.
 */
package com.renbevo.modulecorebplus.model.result

data class HomePageSortingResult(
        var module1: List<Module>,
        var module2: List<Module>,
        var module3: List<Module>
)
