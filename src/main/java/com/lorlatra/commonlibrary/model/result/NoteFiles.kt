package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

/**
 * 笔记格式
 */
data class NoteFiles(var imgFiles: MutableList<String>) : Serializable {
}
