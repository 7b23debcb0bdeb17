package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 添加发送文章记录参数
 */
class ArticleSendRecordRequest(var articleSendRecord: ArticleSendRecord? = null) : BaseRequset()
