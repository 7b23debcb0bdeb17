package com.renbevo.modulecoreestate.model.result

// 获取方案实体类
data class EsPlanViewResult(
    //list: 数据
    //页码:pagenum
    //页容量(返回条数):pagesize
    //总页数:pages
    //总条数:size
    //总数:total
    var list: ArrayList<EsPlanInfo>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var size: String? = null,
    var total: String? = null
)
