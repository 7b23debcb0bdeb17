package com.renbevo.module_base_component.model.result

/**
 * @describe: 日期类
 */
data class DateBean(var weekStr: String? = null,//周几
                    var startTime: String? = null,//当天开始时间
                    var endTime: String? = null,//当天结束时间
                    var day: String? = null,//日期
                    var date: String? = null)//yyyy-MM-dd格式日期
