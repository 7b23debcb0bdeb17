/*
 * Mutable, serializable record of one call: the numbers involved, call id, timing strings, status
 * and release details, plus audit ids and times. Every field is nullable and starts as null, so
 * readers must handle any of them being absent.
 */
package com.lorlatra.commonlibrary.model.result.call

import java.io.Serializable

class CallInfoResult : Serializable {

    var id: String? = null
    var record_url: String? = null
    var control_msg: String? = null
    var secret_no: String? = null
    var called_display_no: String? = null
    var peer_no: String? = null
    var call_id: String? = null
    var control_type: String? = null
    /**
     * Times are kept as raw strings, and nothing here parses or checks their format.
     */
    var start_time: String? = null
    var call_time: String? = null
    var free_ring_time: String? = null
    var call_type: Int? = null
    var sync: Int? = null
    var call_status: String? = null
    var pool_key: String? = null
    var ring_time: String? = null
    var phone_no: String? = null
    var city: String? = null
    /**
     * Typed Any? so a value of any type is accepted, and callers must cast it before use.
     */
    var createId: Any? = null
    var updateId: Any? = null
    var createTime: String? = null
    var updateTime: String? = null
    var call_out_time: String? = null                         //呼叫请求时间
    var unconnected_cause: Int? = null                        //	未接通原因，非必选，释放时不为0，呼叫失败的原因，值如下：1:顾问忙，2:顾问无人应答，3:顾问空号，4:顾问拒绝接入，5:其他原因，99：被叫端在黑名单中，0: 未知原因
    var release_cause: Int? = null                            //	呼叫释放原因，非必选，unconnected_cause不为0时，本字段为可选值，可能的取值如下：1:用户挂机,2:系统释放,3:坐席挂机
    var release_dir: Int? = null                            //	挂断方，非必选，取值=1表示由主叫侧挂机，取值=2表示由被叫侧挂机
    var release_time: String? = null                         //	呼叫释放时间
}
