/*
 * Holds one follow-up record as nullable string fields and turns it into a flat list of display
 * rows for that record. buildContentList switches on category, and inside some categories on
 * followType, reviewAction or visitStatus, to choose which FollowContent rows to make. Each row
 * gets a title, the number passed as its second argument, and usually a value. Most values go
 * through StringUtls.getFitString. The finished rows are appended to contentList, so callers set
 * the fields first and then call buildContentList before reading contentList.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Every constructor field is a nullable String that defaults to null, so any subset can be passed
 * by name. Both the Stringeractive* fields and the interactive* fields exist, but buildContentList
 * reads only interactiveMode and interactiveData.
 */
class FollowRecordBean(
    var additionalData: String? = null,
    var appId: String? = null,
    var buildingAlias: String? = null,
    var buildingId: String? = null,
    var category: String? = null,
    var channel: String? = null,
    var channelId: String? = null,
    var content: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var customerId: String? = null,
    var customerName: String? = null,
    var dataId: String? = null,
    var followType: String? = null,
    var gender: String? = null,
    var gistRemark: String? = null,
    var StringeractiveData: String? = null,
    var StringeractiveMode: String? = null,
    var StringeractiveTypeId: String? = null,
    var nickName: String? = null,
    var operationTime: String? = null,
    var operatorId: String? = null,
    var operatorName: String? = null,
    var orgName: String? = null,
    var phone: String? = null,
    var realReceiverId: String? = null,
    var realReceptionName: String? = null,
    var realTime: String? = null,
    var receptionName: String? = null,
    var receptionPersonnelId: String? = null,
    var recordId: String? = null,
    var reserve: String? = null,
    var resourceUrl: String? = null,
    var reviewAction: String? = null,
    var stayPhone: String? = null,
    var tagType: String? = null,
    var timeData: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    var visitRemark: String? = null,
    var visitStatus: String? = null,
    var wxNumber: String? = null,
    var interactiveMode: String? = null,
    var interactiveData: String? = null,
) {
    // Starts as an empty list. buildContentList only appends to it and never clears it, so each
    // extra call adds another full set of rows after the first.
    var contentList: ArrayList<FollowContent>? = ArrayList()
    fun buildContentList() {
        // Rows are collected in a local list and added to contentList in one step at the end.
        val temp = ArrayList<FollowContent>()
        // A category with no branch, such as "5" or null, adds no rows and leaves contentList as
        // it was.
        when (category) {
            "1" -> {
                //计划
                temp.add(FollowContent("跟进计划", 17))
                // Name and phone are joined by one space, so both are shown in a single value row.
                temp.add(FollowContent("客户", 19, "${StringUtls.getFitString(customerName)} ${StringUtls.getFitString(phone)}"))
                // A followType other than 101, 102 or 103 adds no type row, so the plan shows only
                // title, customer and time.
                when (followType) {
                    "101" -> {
                        temp.add(FollowContent("跟进类型", 19, "首看回访"))
                    }
                    "102" -> {
                        temp.add(FollowContent("跟进类型", 19, "回笼回访"))
                    }
                    "103" -> {
                        temp.add(FollowContent("跟进类型", 19, "日常回访"))
                    }
                }
                temp.add(FollowContent("跟进时间", 19, StringUtls.getFitString(timeData)))
            }
            "2", "3", "4" -> {
                // This nested check only picks the title. For example, category "3" gives the
                // title 回笼回访 and then the 跟进记录 row built from gistRemark.
                when (category) {
                    "2" -> {
                        temp.add(FollowContent("首看回访", 17))
                    }
                    "3" -> {
                        temp.add(FollowContent("回笼回访", 17))
                    }
                    "4" -> {
                        temp.add(FollowContent("日常回访", 17))
                    }
                }
                temp.add(FollowContent("跟进记录", 19, StringUtls.getFitString(gistRemark)))

            }
            "6" -> {
                //操作
                temp.add(FollowContent("操作", 17))
                // A followType other than 601 or 602 leaves this category with just its 操作 title
                // row.
                when (followType) {
                    "601" -> {
                        temp.add(FollowContent("联系客户", 18))
                    }
                    "602" -> {
                        temp.add(FollowContent("编辑客户信息", 18))
                    }
                }
            }
            "7" -> {
                //线上互动
                temp.add(FollowContent("线上互动", 17))
                temp.add(FollowContent("客户昵称", 19, StringUtls.getFitString(nickName)))
                temp.add(FollowContent("来源渠道", 19, StringUtls.getFitString(channel)))
                // The interaction rows come from interactiveMode and interactiveData, not from the
                // Stringeractive* fields.
                temp.add(FollowContent("互动方式", 19, StringUtls.getFitString(interactiveMode)))
                temp.add(FollowContent("互动对数/时长", 19, StringUtls.getFitString(interactiveData)))
                temp.add(FollowContent("互动时间", 19, StringUtls.getFitString(timeData)))
                temp.add(FollowContent("跟进要点", 19, StringUtls.getFitString(gistRemark)))

            }
            "8" -> {
                //留资
                temp.add(FollowContent("留资", 17))
                temp.add(FollowContent("留资号码", 19, StringUtls.getFitString(stayPhone)))
                temp.add(FollowContent("客户姓名", 19, StringUtls.getFitString(customerName)))
                // Gender is formatted by HouseFieldFormatter.formatGender rather than
                // getFitString.
                temp.add(FollowContent("性别", 19, HouseFieldFormatter.formatGender(gender)))
                temp.add(FollowContent("备用号码", 19, StringUtls.getFitString(reserve)))
                temp.add(FollowContent("微信号", 19, StringUtls.getFitString(wxNumber)))
            }
            "9" -> {
                //回访
                temp.add(FollowContent("回访", 17))
                // This row is created without a value, and the when below fills it in. Any
                // reviewAction outside "1" to "5", including null, gives it an empty string.
                val action = FollowContent("回访环节", 19)
                when (reviewAction) {
                    "1" -> {
                        action.content = "互动未留资"
                    }
                    "2" -> {
                        action.content = "留资未到访"
                    }
                    "3" -> {
                        action.content = "到访未认购"
                    }
                    "4" -> {
                        action.content = "认购未签约"
                    }
                    "5" -> {
                        action.content = "已签约"
                    }
                    else -> {
                        action.content = ""
                    }
                }
                temp.add(action)
                temp.add(FollowContent("回访时间", 19, StringUtls.getFitString(timeData)))
                temp.add(FollowContent("回访备注", 19, StringUtls.getFitString(gistRemark)))
                // The photo row is added even when there are no photos, so it always appears for
                // category "9".
                val content = FollowContent("图片", 20)
                // Splits resourceUrl on commas into one ImageItemBean per piece. For example,
                // "a.jpg,b.jpg" adds two photos, while a null resourceUrl skips the loop and
                // leaves the photo list as it was.
                resourceUrl?.split(",")?.forEach {
                    val photo = ImageItemBean(it)
                    content.photos.add(photo)
                }
                temp.add(content)
            }
            "10" -> {
                //邀约到访
                temp.add(FollowContent("邀约到访", 17))
                temp.add(FollowContent("线上邀约", 18))
                temp.add(FollowContent("客户", 19, "${StringUtls.getFitString(customerName)} ${StringUtls.getFitString(phone)}"))
                temp.add(FollowContent("到访案场", 19, StringUtls.getFitString(buildingAlias)))
                temp.add(FollowContent("到访时间", 19, StringUtls.getFitString(timeData)))
                // The getFitString result is turned into a String with toString before it is used
                // as the value.
                temp.add(FollowContent("接待人", 19, StringUtls.getFitString(receptionName).toString()))
                temp.add(FollowContent("要点备注", 19, StringUtls.getFitString(gistRemark)))
                // When visitStatus is null, the whole visit-result block is skipped and only the
                // invitation rows are shown.
                if (visitStatus != null) {
                    temp.add(FollowContent("到访结果", 18))
                    val status = FollowContent("到访状态", 19)
                    // Status "3", or any value not listed here, leaves the status row with an
                    // empty value, while the rows after it are still added.
                    when (visitStatus) {
                        "1" -> status.content = "等待到访"
                        "2" -> status.content = "已到访"
                        "4" -> status.content = "超时到访"
                        else -> status.content = ""
                    }
                    temp.add(status)
                    temp.add(FollowContent("实际到访时间", 19, StringUtls.getFitString(realTime)))
                    temp.add(FollowContent("实际接待人", 19, StringUtls.getFitString(realReceptionName).toString()))
                    temp.add(FollowContent("到访备注", 19, StringUtls.getFitString(visitRemark)))
                }
            }
            "11" -> {
                //来人
                temp.add(FollowContent("来人", 17))
                // Category "11" repeats the customer, site and actual-visit rows used in category
                // "10", but it has no invitation or visit-status rows.
                temp.add(FollowContent("客户", 19, "${StringUtls.getFitString(customerName)} ${StringUtls.getFitString(phone)}"))
                temp.add(FollowContent("到访案场", 19, StringUtls.getFitString(buildingAlias)))
                temp.add(FollowContent("实际到访时间", 19, StringUtls.getFitString(realTime)))
                temp.add(FollowContent("实际接待人", 19, StringUtls.getFitString(realReceptionName).toString()))
                temp.add(FollowContent("要点备注", 19, StringUtls.getFitString(gistRemark)))
            }
        }
        // The safe call means that if contentList has been set to null, the rows built here are
        // dropped.
        contentList?.addAll(temp)
    }
}
