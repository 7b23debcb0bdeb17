package com.lorlatra.commonlibrary.model.result

class ClueChannel {
    //类型名称
    var channelName: String ?= null
    //类型id
    var channelId: String ?= null
    //6=自然到访 7=自然来电
    var type: String ?= null
    //日期
    var time: String ?= null
}
