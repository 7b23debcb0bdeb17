package com.renbevo.modulemanager.model.result

/**
 * 描述　:带看记录分页（/dt-customer/customer/clue/counselorRecord）
 */
class CounselorRecordListPage(
    var list: List<CounselorRecordResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var total: Int = 0,
    var totalPage: String? = null
)
