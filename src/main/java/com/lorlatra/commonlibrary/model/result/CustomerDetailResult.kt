/*
 * Holds one customer's detail record as a serializable object and turns its flags into display
 * tags. Most properties are plain values. Four computed getters adjust what callers read:
 * customerName falls back to nickName, phone falls back to customerPhone, and intentionHouseType
 * and intentionRegion map "3" to "不限". getTagList reads the status, validity, visit, channel,
 * WeChat and overdue fields and builds an ordered list of TagBean entries, each with its own text
 * colour and background drawable.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * Seven constructor parameters have no default and are non-null, so every construction must supply
 * them: headPortrait, userName, userAvatarUrl, hereto, visitDate, receptionist and
 * visitUserCustomerId. Java serialization writes every non-transient field, so anything stored in
 * more or in the Any? properties must itself be Serializable, or writing fails with
 * NotSerializableException.
 */
class CustomerDetailResult(
    /**头像*/
    var headPortrait: String,
    /**成交状态*/
    var status: String = "0",

    /**意向等级*/
    var StringentionLevel: String?,
    /**客户id*/
    var customerId: String?,
    /**关系id*/
    var userCustomerId: String?,
    /**状态*/
    var customerServiceStatus: String?,
    /**创建时间*/
    var createTime: String?,
    /**创建人Id*/
    var createrId: String?,
    /**客户姓名*/
    var name: String?,

    var backUpPhone: String? = null,
    /**楼盘id*/
    var buildingId: String? = null,
    /**性别*/
    var gender: String? = null,
    /**客户来源*/
    var sourceId: String? = null,
    /**客户来源 id拼接名称*/
    var sourceIdName: String? = null,
    /** * 	客服id*/
    var userId: String? = null,
    /**手机号*/
    var customerPhone: String? = null,
    /**意向方式*/
    var StringeractionMode: String? = null,

    /**意向等级*/
    var intentionLevel: String? = null,
    var more: CustomerMoreBean? = null,
    val age: Any? = null,
    val ageRange: Any? = null,
    val appId: String? = null,

    /**可获得认购积分比例*/
    val approvePoints: String? = null,
    val astrict: Any? = null,
    val attentionBuilding: Any? = null,
    val attentionFactor: Any? = null,
    /**意向楼层*/
    val attentionFloor: Any? = null,
    val birth: Any? = null,
    val buyHouseQualification: String? = null,
    /**购房资金来源*/
    val capitalSource: Any? = null,

    val card: String? = null,
    val census: Any? = null,
    /**渠道来源*/
    val channelSource: String? = null,
    /**渠道来源  id拼接名称*/
    val channelSourceName: String? = null,
    /**考虑因素*/
    val considerFactor: Any? = null,
    /**对比竞争项目*/
    val contrastCompetition: Any? = null,

    /**对比区域*/
    val contrastRegion: String? = null,
    val customerIncomeMax: Any? = null,
    val customerIncomeMin: Any? = null,
    /**首付预算*/
    val downPaymentBudget: String? = null,
    val downPaymentInterval: Any? = null,
    val educationBackground: Any? = null,
    val estimateAge: String? = null,
    val extras: Any? = null,
    val familyIncomeMax: Any? = null,
    val familyIncomeMin: Any? = null,
    /**家庭结构*/
    val familyStructure: String? = null,
    val firstChoiceHouseType: String? = null,
    val hisFirstTime: Any? = null,
    /**拥有住房*/
    val houseNum: String? = null,
    /**购房阶段:刚需，升级，改善，投资*/
    val housePurchasingPhase: String? = null,
    val industry: Any? = null,
    /**客户自填意向区域 */
    val intentionArea: String? = null,
    /**意向均价*/
    val intentionAveragePrice: Any? = null,
    val intentionLoopLine: Any? = null,
    /**意向产品*/
    val intentionProduct: Any? = null,
    /**购房用途:自住，投资*/
    val intentionPurpose: String? = null,
    /**意向城市 */
    var intentionCityRegionName: String? = null,
    val intentionRemark: Any? = null,
    val intentionSubway: Any? = null,
    /**意向总价*/
    val intentionTotalPrice: Any? = null,
    val interactionCountTime: String? = null,
    val interactionMode: Any? = null,
    /**最后沟通情况*/
    val interactionRemark: String? = null,
    /**最后沟通时间*/
    val interactionTime: String? = null,
    val joinStatus: Any? = null,
    val keyDecisionMaker: Any? = null,
    /**小区*/
    val livingArea: Any? = null,
    /**可贷款资质*/
    val loansQualification: String? = null,
    /**用户 昵称*/
    val nickName: String? = null,
    val nowHouseType: String? = null,

    val nowLiveHouse: String? = null,

    val nowLiveSource: String? = null,
    /**到访情况*/
    val numberVisiting: Any? = null,
    val paymentRatio: Any? = null,
    val paymentType: String? = null,
    val position: Any? = null,
    val profession: Any? = null,
    /**首次接待到访(上门)时间*/
    val receptionTime: Any? = null,
    val resistancePoints: String? = null,
    val sourceType: String? = null,
    val specialDescription: Any? = null,
    val standbyPhone: Any? = null,
    /**总预算*/
    val totalBudget: String? = null,
    /**单价预算(元/㎡)*/
    val unitPriceBudget: String? = null,
    /***更新时间 */
    val updateTime: String? = null,
    val updaterId: Any? = null,
    val validate: Any? = null,
    val vehicle: Any? = null,
    /** 	访客结构（家庭，情侣，朋友）*/
    val visitorStructure: String? = null,
    val wechat: String? = null,
    val workingArea: Any? = null,
    val wxOpenId: Any? = null,


    var hasCheckIn:String?=null,//是否有签到细节
    var hasAttention:String?=null,//是否有关注楼盘细节
    var featurePhoto:String?=null,//是否有客户特征细节

    var hasMask:String?=null,//是否有手机号描述

    var customerFeature:String?=null,//是否有客户特征

    var hasNewDynamic:String?=null,//是否新动态

    var intentionLevelName:String?=null,

    /**状态*/
    var statusName: String?=null,
    /**用户昵称*/
    var userName: String,
    /***头像*/
    var userAvatarUrl:String,
    /***0-首次进入未接谈 1 已接谈*/
    var hereto:String,
    /***到访日期*/
    var visitDate:String,
    /**
     * 	接待人
     */
    var receptionist:String,
    /**
     * userCustomerId
     */
    var visitUserCustomerId:String,
    /**
     * 	无效原因
     * */
    var isEffective:String?=null,
    /***是否为线索到访*/
    var isClueVisit:String?=null,

    /***号码保护号*/
    var haoFangTruePhone:String?=null,
    /*** 是否放号 0放号 1不放*/
    var isMaskPhone :Int?=null,
    var relationClueChannel :Int?=null,
    /**
     * 是否隐私保护
     */
    var isPrivacy:Int?=null,

    var customerPublicId:String?=null,
    /**
     * 是否有效状态（2-无效）
     */
    var isEffectiveStatus:String?=null,



    /*** 线索归属*/
    var customerType:String?=null,
    var hasOrder:Boolean?=null,
    var overdueStatus:String?=null,

    var recommender:String?=null,//推荐人
    /**
     * 归属顾问
     */
    var attributionConsultant:String?=null,
    //当前状态（0-为分派 1-已分派 2-进入未读列表 已读列表)
    var assignCustomerStatus:String?=null,
    /** 报备编号: the visit report record the detail screen links to */
    var rechargeNum: String? = null, ) : Serializable {

    /** 客户姓名为空时返回昵称 */
    var customerName: String? = null
        get() {
            // Only the read side changes; the backing field keeps whatever was assigned. If an
            // empty name was stored, reading customerName returns nickName, which may itself be
            // null.
            if (StringUtls.isEmpty(field)) {
                return nickName
            }
            return field
        }



    // The stored value "3" is shown as "不限" (unrestricted). Any other value, including null,
    // passes through unchanged. For example, assigning "3" and then reading gives "不限", while
    // assigning "2" reads back "2".
    var intentionHouseType: String? = null
        get() {
            if ("3" == field) {
                return "不限"
            }
            return field
        }

    // Same mapping as intentionHouseType: the code "3" reads as "不限", and everything else is
    // returned as stored.
    var intentionRegion: String? = null
        get() {
            if ("3" == field) {
                return "不限"
            }
            return field
        }

    /** 手机号为空时返回客户手机号 */
    var phone: String? = null
        get() {
            // The backing field is left untouched; when it is empty by StringUtls.isEmpty, the
            // getter returns customerPhone instead.
            if (StringUtls.isEmpty(field)) {
                return customerPhone
            }
            return field
        }

    // Builds a fresh list on every call, so callers may modify it freely. Tags are appended in a
    // fixed order: the validity or intention-level tag, then status, channel source, visited,
    // invalid reason, clue visit, WeChat, and overdue. A later step may remove a "未到访" tag that an
    // earlier step added.
    fun getTagList(): ArrayList<TagInterface> {

        var mTagList = arrayListOf<TagInterface>()
        // An isEffectiveStatus of "2" marks the customer invalid. It shows a grey "无效" tag in
        // place of the intention-level tag, so the two never appear together.
        if (("2" == isEffectiveStatus)) {
            mTagList.add(
                TagBean(
                    "无效",
                    R.color.clib_color_999999,
                    R.drawable.clib_sel_rec_fill_f2f2f4_r2
                )
            )
        } else {
            // When the customer is not marked invalid, the intention level is shown only if it is
            // non-empty, using the source-tag colours.
            if (StringUtls.isNotEmpty(intentionLevel)) {
                mTagList.add(
                    TagBean(
                        intentionLevel,
                        R.color.clib_tag_source,
                        R.drawable.clib_shape_tag_fff6efe5_r2
                    )
                )
            }
        }
        // The status text itself becomes the tag. Only the exact text "未到访" (not visited) gets the
        // grey style; any other non-empty status gets the first-visit style.
        if (StringUtls.isNotEmpty(status)) {
            if (status == "未到访") {
                mTagList.add(
                    TagBean(
                        status,
                        R.color.clib_color_999999,
                        R.drawable.clib_sel_rec_fill_f2f2f4_r2
                    )
                )
            } else
                mTagList.add(
                    TagBean(
                        status,
                        R.color.clib_tag_frist_visit,
                        R.drawable.clib_shape_tag_frist_visit_bg
                    )
                )
        }
        // The raw channelSource value is shown as the tag text, not channelSourceName.
        if (StringUtls.isNotEmpty(channelSource)) {
            mTagList.add(
                TagBean(
                    channelSource,
                    R.color.clib_tag_source,
                    R.drawable.clib_shape_tag_fff6efe5_r2
                )
            )
        }
        // A hereto value of "2" or "3" counts as visited. This step adds "已到访" and strips any
        // "未到访" tag left by the status step, so the two contradictory tags never both show. Any
        // other value, such as "0" or "1", adds nothing here.
        if (hereto == "2" || hereto == "3") {
            mTagList.add(
                TagBean(
                    "已到访",
                    R.color.clib_color_4A6DDB,
                    R.drawable.clib_shape_tag_ecf0ff_r2_bg
                )
            )
            // Matches are collected first and removed afterwards, because removing from mTagList
            // while the for loop iterates it would throw ConcurrentModificationException.
            val delTagList = mutableListOf<TagInterface>()
            for (inter in mTagList) {
                if (inter.getTagName() == "未到访") {
                    delTagList.add(inter)
                }
            }
            mTagList.removeAll(delTagList)
        }
        // The comparison runs on StringUtls.getFitString(isEffective), but the tag displays the
        // raw isEffective. This check is independent of isEffectiveStatus, so both steps can add a
        // "无效" tag to the same list.
        if ((StringUtls.getFitString(isEffective) == "无效")) {
            mTagList.add(
                TagBean(
                    isEffective,
                    R.color.clib_color_999999,
                    R.drawable.clib_sel_rec_fill_f2f2f4_r2
                )
            )
            // Same removal as in the visited branch: an invalid customer loses any "未到访" tag.
            val delTagList = mutableListOf<TagInterface>()
            for (inter in mTagList) {
                if (inter.getTagName() == "未到访") {
                    delTagList.add(inter)
                }
            }
            mTagList.removeAll(delTagList)
        }

        // Only the exact value "1" adds the clue-to-visit tag. Null or any other value adds
        // nothing.
        if (isClueVisit != null && (isClueVisit == "1")) {
            mTagList.add(
                TagBean(
                    "线索转到访",
                    R.color.clib_tag_frist_visit,
                    R.drawable.clib_shape_tag_frist_visit_bg
                )
            )
        }

        // Any non-empty wechat value counts as bound WeChat; the value itself is not shown.
        if (wechat != null && wechat!!.isNotEmpty()) {
            mTagList.add(
                TagBean(
                    "已绑微信",
                    R.color.clib_color_4A6DDB,
                    R.drawable.clib_shape_tag_ecf0ff_r2_bg
                )
            )
        }

        // An overdueStatus of "1" means about to expire and "2" means expired. Both use the same
        // orange style, and any other value, including null, adds no tag.
        if (overdueStatus == "1") {
            mTagList.add(
                TagBean(
                    "即将过期",
                    R.color.clib_color_fd6e19,
                    R.drawable.clib_shape_tag_fff4ed_r2_bg
                )
            )
        } else if (overdueStatus == "2") {
            mTagList.add(
                TagBean(
                    "过期",
                    R.color.clib_color_fd6e19,
                    R.drawable.clib_shape_tag_fff4ed_r2_bg
                )
            )
        }

        // The list may be empty if no condition matched, for example a customer with an empty
        // status, no flags set, and every optional field null.
        return mTagList
    }
}
