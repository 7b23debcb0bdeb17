/*
 * Building grades A to D, whose values equal their names, plus NONE.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * @Desc: 楼栋等级枚举
 *
 */
enum class BuildingGradeEnum(var value: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D"),
    NONE("暂无");
}
