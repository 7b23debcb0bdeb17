/*
 * Two AI card photo categories: job coded 1, life coded 2.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: AI 名片上传的照片类别：职业照、生活照
 */
enum class UploadAICardType(val type: Int) {
    JOB_PHOTO(1),
    LIFE_PHOTO(2);
}
