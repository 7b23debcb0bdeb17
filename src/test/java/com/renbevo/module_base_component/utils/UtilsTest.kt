/*
 * Checks that Utils.urlParse turns a query string into a map, skipping the empty pair between the
 * doubled ampersands.
 */
package com.renbevo.module_base_component.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun urlParseSkipsAnEmptyParameter() {
        assertEquals(hashMapOf("Action" to "del", "id" to "123"), Utils.urlParse("index.jsp?Action=del&&id=123"))
    }
}
