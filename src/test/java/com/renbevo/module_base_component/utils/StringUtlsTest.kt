/*
 * Checks that StringUtls.jsonToList parses a JSON array into objects of the type given as its type
 * argument, here DateBean.
 */
package com.renbevo.module_base_component.utils

import com.renbevo.module_base_component.model.result.DateBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringUtlsTest {
    @Test
    fun jsonToListFillsTheRequestedModelType() {
        val days = StringUtls.jsonToList<DateBean>("""[{"weekStr":"Mon","date":"2024-05-06"}]""")!!
        assertEquals("2024-05-06", days[0].date)
    }
}
