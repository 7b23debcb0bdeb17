/*
 * Maps each AI card click action to the string type that identifies it; each constant has a
 * distinct type.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: AI卡片相关点击类型
 *
 */
enum class AICardActionTypeEnum(var type: String) {
    AICardEntrance("entrance"),

    NormalCardShare("original_share"),

    AICardGenerate("ai_entrance"),

    AICardUpload("upload"),

    AICardCheck("inspect"),

    AICardCreate("generate"),

    AICardPhotoDownload("download"),

    AICardPreview("preview"),

    AICardShare("poster_sharing");

}
