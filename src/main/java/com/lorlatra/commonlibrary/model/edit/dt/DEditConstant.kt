/*
 * Gathers shared constants for the edit form models: source codes, choose-option codes, city type
 * codes, the integer item view types returned by getItemType, the choose modes that
 * DEditChooseResult.type switches on, and string field keys. It also holds one mutable value,
 * IS_CLICKING, a single AtomicBoolean kept in this object.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import java.util.concurrent.atomic.AtomicBoolean

object DEditConstant {
    //常量
    const val D_SOURCE_UNLINE = "1"
    const val D_SOURCE_NET = "2"
    const val D_SOURCE_LOOK = "3"
    const val D_SOURCE_CUSTOMER = "4"
    const val D_SOURCE_OTHER = "5"

    const val D_TYPE_CHOOSE_UNDEFINE = "1"
    /**
     * DEditChooseResult compares mPortType with this value to show its free text instead of a list
     * label.
     */
    const val D_TYPE_CHOOSE_NO_LIMIT = "3"//不限
    const val D_TYPE_CHOOSE_ALL = "7"//全部
    const val D_GENDER_GAY = "gay"

    const val D_TYPE_CITY_LOCAL = "1"//本地
    const val D_TYPE_CITY_NONLOCAL = "2"//外地
    /**
     * Also a string, so the negative value is matched as text.
     */
    const val D_TYPE_CITY_NONLOCAL_CHOOSE = "-1"//外地临时选取
    const val D_TYPE_CITY_NULL = "4"

    //普通
    const val D_TYPE_SHOW_TITLE = 0//标题
    const val D_TYPE_SHOW_SIGN = 1//普通
    const val D_TYPE_SHOW_MORE = 2//超过一行的

    //EDIT
    const val D_TYPE_EDIT_SIGN = 3
    const val D_TYPE_EDIT_MORE = 4//自由输入选择更多功能（包含单行输入和多行输入）
    const val D_TYPE_EDIT_SIGN_INTERVAL = 5
    const val D_TYPE_EDIT_CHOOSE = 6//单行选择
    const val D_TYPE_EDIT_SIGN_TILE = 7//超过一行的单行选择
    const val D_TYPE_EDIT_MORE_TILE = 8//多行选择
    const val D_TYPE_EDIT_SAVE = 9
    const val D_TYPE_EDIT_SIGN_TILE_TIP = 16//事业阶段提示（不可修改）
    const val D_TYPE_EDIT_LINE = 10//分割线
    const val D_TYPE_EDIT_MORE_TILE_LINK = 11//推荐人
    const val D_TYPE_EDIT_MULTI_IMAGE = 12//添加图片
    const val D_TYPE_EDIT_PREVIEW_PICTURE = 16//添加图片查看
    const val D_TYPE_MORE_TILE_LINK_AND_MULTI_IMAGE = 15//添加图片查看
    const val D_TYPE_EDIT_CHOOSE_MORE_AND_MULTI_IMAGE = 17//添加图片可选

    const val D_TYPE_PHONE_NUMBER_CREAT = 13
    const val D_TYPE_PHONE_NUMBER_EDIT = 14
    const val D_TYPE_WECHAT_CREAT = 18//微信添加图片
    const val D_TYPE_WECHAT_EDIT = 19//微信编辑
    const val D_TYPE_WECHAT_USER_ADD_PHONE = 20//客户线索晋升置入手机号


    /**
     * Values for DEditChooseResult.type; it defaults to the time mode, and any value other than
     * time or city falls into its list branch.
     */
    const val D_CHOOSE_TYPE_TIME = 0//时间选择
    const val D_CHOOSE_TYPE_OTHER = 1//其他
    const val D_CHOOSE_TYPE_CITY = 2//城市

    /**
     * Because this is one AtomicBoolean held in an object, every caller sees the same flag, and
     * compareAndSet can test and set it in one step.
     */
    var IS_CLICKING = AtomicBoolean(false)

    /**
     * Keys are plain camelCase strings; any place that matches them must use the same spelling,
     * since a mismatch still compiles but finds nothing.
     */
    const val D_IMAGESIFSHOW = "accessoryImagesIfShow"
    const val D_ISCHANNEL = "isChannel"
    const val D_CHANNELTAKELOOK = "channelTakeLook"
    const val D_CHANNELSOURCE = "channelSource"
    const val D_CHANNEL_NO = "no"
    const val D_CHANNELIMAGES = "accessoryImages"
    const val D_CHANNELSOURCENAME = "channelSourceAllName"
    const val D_CUSTOMERFEATURE = "customerFeature"
    const val D_CUSTOMERFEATURE_PHOTO = "featurePhoto"
    const val D_HISFIRSTTIME = "hisFirstTime"
    const val D_VISIT_COUNT = "visitCount"
    const val D_LIVINGAREA = "livingArea"
    const val D_WORKINGAREA = "workingArea"
    const val D_ISCLUEVISIT = "isClueVisit"
    const val D_CREATE_TIME = "createTime"
    const val D_LAST_VISITE_TIME = "lastVisitTime"
    const val D_LAST_FOLLOWUP_TIME = "lastFollowUpTime"
    const val D_FIRSTCONTACTDATE = "firstContactDate"
    const val D_RECOMMENDER = "recommender"
    const val D_WECHAT = "wechat"
    const val D_WECHAT_PHOTO = "wechatPhoto"
    const val D_STANDBYPHONE = "standbyPhone"
    const val D_CUSTOMERPHONE = "customerPhone"
    const val D_PLAN = "plan"
    const val D_SELF_CUSTOMER_EVIDENCE = "selfCustomerEvidence"
    const val D_CHECK_IN_METHOD = "checkInMethod"

    /**
     * 基本信息
     */
    const val D_INTENTIONLEVEL = "intentionLevel"
    const val D_INTENTIONLEVEL_NAME = "intentionLevelName"
    const val D_INTENTIONLOOPLINE = "intentionLoopLine"
    const val D_MORE = "more"
    const val D_STATUS = "status"
    const val D_CLUECHANNELSOURCE = "clueSourceChannel"
    const val D_CUSTOMER_NAME = "customerName"
    const val D_MARKETINGTOOL = "marketingTool"
    const val D_MARKETINGACTIVITY = "marketingActivity"
    const val D_GENDER = "gender"
    const val D_SOURCETYPE = "sourceType"
    const val D_OVERDUE_DATE = "overdueDate"

    //跟进信息
    const val D_INTENTIONREGION = "intentionRegion"
    const val D_INTENTIONREAREA = "intentionArea"
    const val D_INTENTIONHOUSETYPE = "intentionHouseType"
    const val D_INTENTIONSUBWAY = "intentionSubway"
    const val D_INTENTIONAVERAGEPRICE = "intentionAveragePrice"
    const val D_INTENTIONTOTALPRICE = "intentionTotalPrice"
    const val D_INTENTIONPURPOSE = "intentionPurpose"

}
