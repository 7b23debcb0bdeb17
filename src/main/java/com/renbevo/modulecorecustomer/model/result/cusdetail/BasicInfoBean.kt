/*
 * Holds a customer's basic profile and turns it into labeled rows for a detail screen. changeData
 * copies building, operational, reception, adviser and maintainer fields from a
 * CustomerSpecialResult, and getList then reads them. getList also reads channel and interaction
 * values from an AllIntention and emits rows in a fixed order. The phone and name rows are always
 * added, while the others appear only when getRole runs its ifTrue callback.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.AllIntention
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls

data class BasicInfoBean(

    var createTime: String? = null,
    var buildingArea: String? = null,
    var buildingCity: String? = null,
    var buildingAlias: String? = null,
    var caseId: String? = null,
    var channelName: String? = null,
    var createOrg: String? = null,
    var createrId: String? = null,
    var createrName: String? = null,
    var customerId: String? = null,
    var gender: String? = null,
    var interactionMode: String? = null,
    var interactionModeName: String? = null,
    var name: String? = null,
    var operationalId: String? = null,
    var operationalName: String? = null,
    var operationalOrg: String? = null,
    var phone: String? = null,
    var customerPhone: String? = null,
    var customerName: String? = null,
    var receptionId: String? = null,
    var receptionName: String? = null,
    var receptionOrgName: String? = null,
    var registerPhone: String? = null,
    var sourceId: String? = null,
    var sparePhone: String? = null,
    var userCustomerId: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var wechat: String? = null,
    var backupPhone: String? = null,
    var standbyPhone: String? = null
) {

    // The alias, when present, takes precedence over the building name
    var buildingName: String? = null
        get() {
            // Assigning buildingName still stores into the backing field even while an alias is
            // set, so the stored name shows again only once the alias becomes empty.
            return if (StringUtls.isNotEmpty(buildingAlias)) buildingAlias else field
        }

    fun changeData(result: CustomerSpecialResult?) {
        // A null result leaves every field unchanged.
        result?.let {
            buildingAlias = result.buildingAlias
            buildingName = result.buildingName
            operationalName = result.operationalName
            // Source names differ from targets; for example maintainName lands in createrName,
            // which getList shows as the maintainer row.
            operationalOrg = result.operationalNameDept
            userName = result.userName
            receptionName = result.belongReceptionIdName
            receptionOrgName = result.belongReceptionDept
            buildingCity = result.cityName
            buildingArea = result.areaName
            createrName = result.maintainName
        }
    }

    /**
     * Builds a new list on each call; a null allIntention still yields the channel and interaction
     * rows, formatted from null.
     */
    fun getList(allIntention: AllIntention?): ArrayList<TitleContent> {
        val list: ArrayList<TitleContent> = ArrayList()
        list.add(TitleContent("留资号码", StringUtls.getFitString(customerPhone)))
        // The empty ifFalse callbacks add nothing, so the row order is phone, creation time, name,
        // gender, then the remaining block.
        getRole(ifFalse = {

        }, ifTrue = {
            list.add(TitleContent("建档时间", StringUtls.getFitString(createTime)))
        })
        list.add(TitleContent("客户姓名", StringUtls.getFitString(customerName)))
        getRole(ifFalse = {

        }, ifTrue = {
            list.add(TitleContent("性别", HouseFieldFormatter.formatGender(gender)))
        })
        getRole(ifFalse = {

        }, ifTrue = {
            list.add(TitleContent("备用号码", StringUtls.getFitString(standbyPhone)))
            list.add(TitleContent("微信号", StringUtls.getFitString(wechat)))
            list.add(TitleContent("来源渠道", StringUtls.getFitString(allIntention?.channelSource)))
            list.add(TitleContent("互动方式", StringUtls.getFitString(allIntention?.interactionMode)))
            val sb = StringBuilder("")
            val cityName: String = StringUtls.getFitString(buildingCity)
            var stringBuilder = sb
            if (cityName.isNotEmpty()) {
                // append returns the same builder, so sb and stringBuilder stay one object; each
                // non-empty part is followed by a bar separator.
                stringBuilder = stringBuilder.append(cityName).append("|")
            }
            val areaName: String = StringUtls.getFitString(buildingArea)
            if (areaName.isNotEmpty()) {
                stringBuilder = stringBuilder.append(areaName).append("|")
            }
            val buildName: String = StringUtls.getFitString(buildingName)
            if (buildName.isNotEmpty()) {
                // Reading buildingName goes through its getter, so the alias is used whenever it
                // is present.
                stringBuilder = stringBuilder.append(buildName).append("|")
            }
            if (stringBuilder.isNotEmpty()) {
                // Drops the trailing bar, so city "A", empty area and building "B" give "A|B|"
                // then "A|B"; the guard avoids deleteCharAt(-1), which would throw when all three
                // parts are empty.
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
            list.add(TitleContent("归属楼盘", stringBuilder.toString()))
            list.add(
                TitleContent(
                    "维护人",
                    FormatUtils.formatOptionalPair(createrName, createOrg)
                )
            )
            list.add(
                TitleContent(
                    "归属运营",
                    FormatUtils.formatOptionalPair(operationalName, operationalOrg)
                )
            )
            list.add(TitleContent("归属顾问", FormatUtils.formatOptionalPair(userName, null)))
            list.add(
                TitleContent(
                    "归属接待",
                    FormatUtils.formatOptionalPair(receptionName, receptionOrgName)
                )
            )
        })

        // Callers receive only the rows added so far, in insertion order.
        return list
    }
}
