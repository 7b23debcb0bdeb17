/*
 * Holds one customer record for list display, with raw fields plus a few derived values. It
 * implements MultiItemEntity, so getItemType picks a row layout from showStatus.
 * intentionTotalPrice and intentionArea reformat their stored values each time they are read.
 * displayContent joins several intention fields into one line. getTagList builds its tag list only
 * on the first call and caches it in tags.
 */
package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlatra.commonlibrary.model.enum_.CustomerShowStatusEnum
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

class HandCustomerBean : MultiItemEntity {
    /**
     * getItemType returns these two layout codes, or 0 when showStatus matches neither group.
     */
    companion object {
        /**
         * 自己的客户布局
         */
        const val customer_me = 2

        /**
         * 其他人布局
         */
        const val customer_other = 3
    }

    override fun getItemType(): Int {
            // A null showStatus or one matching no listed enum type falls through to 0. The
            // current consultant gets customer_me; other consultants and both public-customer
            // statuses share customer_other.
            if (showStatus == CustomerShowStatusEnum.CurrentConsultant.type) {
                return customer_me
            } else if (showStatus == CustomerShowStatusEnum.OtherConsultant.type ||showStatus == CustomerShowStatusEnum.PublicCustomer.type || showStatus == CustomerShowStatusEnum.PublicCustomerSign.type) {
                return customer_other
            }
            return 0
        }

    var customerId: String? = null
    var userId: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null
    /**
     * 接待时间
     */
    var receptionTime: String? = null
    var userName: String? = null
    var hereto:String?=null//接待状态
    var heretoType:String?=null
    var telChangeVisit:String?=null//电话变更
    /**
     * Only getItemType reads this, comparing it against the type of each CustomerShowStatusEnum
     * entry.
     */
    var showStatus: Int? = null

    var sourceType: String? = null

    var status: String? = null

    var customerFeature: String? = null
    var census: String? = null

    var customerName: String? = null//客户名称
    var workUnit: String? = null
    var position: String? = null
    var gender: String? = null
    var phone: String? = null//电话
    var standbyPhone: String? = null
    var wechat: String? = null
    var intentionLevel: String? = null//意向等级
    var intentionProduct: String? = null//意向业态
    var intentionRegion: String? = null
    var intentionPurpose: String? = null//意向用途
    var capitalSource: String? = null//资金来源


    /**
     * The getter returns the literal "不限" when the stored value equals "3". Any other value is
     * first serialized to JSON by GsonUtils and then passed to
     * HouseFieldFormatter.formatRangeWithDash, so the returned text is rebuilt on every read.
     */
    val intentionTotalPrice: Any? = null//意向总价 "3"==不限
        get() {
            return if (field =="3"){
                "不限"
            }else{
                HouseFieldFormatter.formatRangeWithDash(GsonUtils().toJson(field))
            }
        }

    val intentionArea: Any? = null//面积
        get() {
            // Kotlin's toString on a null value gives the text "null", so a missing area still
            // reaches getFitString and formatRangeJson as a string.
            val str= StringUtls.getFitString(field.toString())
            return FormatUtils.formatRangeJson(str,"㎡")
        }


    var intentionSubway: String? = null
    var intentionHouseType: String? = null
    var intentionLoopLine: String? = null
    var isCapitalVerification: String? = null//是否需要资金核实
    var lastFollowUpTime: String? = null//最后一次跟进时间

    var customerPhone: String? = null//电话

    var lastVisitTime: String? = null//最后一次到访时间

    /**
     * Cache for getTagList. Once non-null, it is returned unchanged, even if status or
     * intentionLevel change later.
     */
    var tags: ArrayList<TagBean>? = null

    /**
     * The list is built only while tags is null, so later calls return that same list. A non-empty
     * status adds one visit tag: "线索客户" for "未到访", "到访客户" for any other value. A non-empty
     * intentionLevel then adds a tag with its own text. For example, status "未到访" with
     * intentionLevel "A" yields two tags in that order. If both are empty, the result is an empty
     * list, not null.
     */
    fun getTagList(type: Int):ArrayList<TagBean>?{
        if (tags == null){
            tags= ArrayList()
            if (StringUtls.isNotEmpty(status)){
                if (status == "未到访"){
                    tags?.add(TagBean("线索客户",R.color.clib_color_4A6DDB,R.drawable.clib_shape_rec_border_4a6ddb_r2))
                }else{
                    tags?.add(TagBean("到访客户",R.color.clib_tag_frist_visit,R.drawable.clib_shape_tag_frist_visit_bg))
                }
            }
            intentionLevel?.run {
                if (StringUtls.isNotEmpty(this)) {
                    tags?.add(TagBean(this, R.color.clib_tag_source, R.drawable.clib_shape_tag_fff6efe5_r2))
                }
            }
        }
        return tags

    }

    var isUpgradeCapitalVerification: String? = null//升级资金核实

    var channelSource: String? = null //渠道
    var isChannel: String? = null//是否渠道客户
    var channelTakeLook: String? = null
    var cognitiveChannel: String? = null//认知渠道
    var channelSourceId: String? = null

    var annotation:String?=null//战报标注
    var annotationTime:String?=null//标注时间
    var annotationNumber:String?=null//标注次数
    var followCount:String?=null//跟进次数
    var followTime:String?=null
    var followNumber:String?=null
    var attributionConsultant:String?=null//归属顾问
    var hisFirstTime:String?=null

    var userCustomerId: String? = null
    var ageRange: String? = null//年龄范围
    var educationBackground: String? = null//教育背景
    var annualIncome: String? = null//年收入
    var competitorArea: String? = null//竞品去化区域
    var competitorCommunity: String? = null//竞品去化小区
    var attentionBuilding: String? = null//关注楼盘
    var buildingId: String? = null//楼盘id
    var hasAttention: String? = null
    var intentionAveragePrice: String? = null//意向均价
    var hasChoose: String? = null//是否选房
    var homeCount: String? = null
    var nowLiveHouse: String? = null//现住房类型
    var paymentRatio: String? = null//付款比例
    var purchaseIntegral: String? = null
    var paymentType: String? = null//付款方式
    var livingArea: String? = null//现住房区域
    var workingArea: String? = null
    var downPaymentInterval: String? = null//首付年限
    var hasMask: String? = null//是否需要口罩
    var houseNum:String?=null


    var hasRegard: String? = null
    var industry: String? = null
    var buyHouseQualification: String? = null
    var loansQualification: String? = null
    var attentionFactor: String? = null
    var attentionFloor: String? = null
    var vehicle: String? = null
    var follow: String? = null
    var keyDecisionMaker: String? = null
    var historyMarriage: String? = null
    var familyStructure: String? = null
    var resistancePoints: String? = null
    var homeOwnershipPlanTime: String? = null
    var newNews: String? = null
    var visitCount: String? = null
    var followUp: String? = null
    var checkInMethod: String? = null
    var demandLand: String? = null
    var visitorStructure: String? = null// 参观者结构
    var numberVisiting: String? = null//来访人数
    var accessoryImages: String? = null
    var networkCertificateImage: String? = null

    var extras: String? = null

    /**
     * 显示内容
     */
    val displayContent: String
        get() {
            // Each non-blank field is appended followed by "、". So once anything is added, the
            // builder always ends with that separator, and deleteCharAt removes the trailing one.
            // For example, purpose "自住" and house type "三室" give "自住、三室", and no fields give "".
            val builder = StringBuilder("")
            if (!intentionPurpose.isNullOrBlank()) {
                builder.append(intentionPurpose)
                builder.append("、")
            }
            // This checks the formatted getter result rather than the stored value, and reads the
            // getter twice, so the formatting runs twice.
            if (StringUtls.isNotEmpty(intentionTotalPrice)) {
                builder.append(intentionTotalPrice)
                builder.append("、")
            }
            if (!intentionHouseType.isNullOrBlank()) {
                builder.append(intentionHouseType)
                builder.append("、")
            }
            if (!intentionRegion.isNullOrBlank()) {
                builder.append(intentionRegion)
                builder.append("、")
            }
            if (!intentionSubway.isNullOrBlank()) {
                builder.append(intentionSubway)
                builder.append("、")
            }
            if (!intentionLoopLine.isNullOrBlank()) {
                builder.append(intentionLoopLine)
                builder.append("、")
            }
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            return builder.toString()
        }

}
