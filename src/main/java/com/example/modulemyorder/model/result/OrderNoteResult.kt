/*
 * Serializable record of one order note: its creator, creation time, id and remark.
 */
package com.example.modulemyorder.model.result

import java.io.Serializable

data class OrderNoteResult(
    val createId: Int,
    val createName: String,
    val createTime: String,
    val createWorkNo: String,
    val id: Int,
    val remark: String
) : Serializable {
}
