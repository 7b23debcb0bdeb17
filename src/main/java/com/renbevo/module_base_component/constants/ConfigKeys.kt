/*
 * Holds the app's shared key strings and a few integer codes as compile-time constants in one
 * object, so that code writing a value under a key and code reading it can refer to the same
 * constant. The object has no state and no methods, and each member is an independent const val. A
 * key matches by its String value, not by the property name.
 */
package com.renbevo.module_base_component.constants

object ConfigKeys {
    /**
     * Each const val is copied into the calling code when that code is compiled, so a changed
     * value only reaches callers that are rebuilt.
     */
    const val buildingList = "building_list"
    const val pointPositionId = "pointPositionId"
    /**
     * skipType ("skip_type") and skiptype ("skiptype") further down are different strings, so the
     * two names address different entries.
     */
    const val skipType = "skip_type"
    const val zeroScoreId = "zeroScoreId"
    const val sopEndTime = "sop_end_time"
    const val appId = "appId"
    const val type = "type"
    const val tabPosition = "tab_position"
    const val selectDate = "select_date"
    const val extraSelectImageUr = "extra_select_image_ur"
    const val pointPositionName = "pointPositionName"
    const val backCode = "backCode"
    const val buildingName = "buildingName"
    /**
     * buildingId_ near the end holds this same "buildingId" string, so both names read and write
     * the same entry.
     */
    const val buildingId = "buildingId"
    const val settingId = "settingId"
    /**
     * The stored key follows the value, not the property name: isOnBuild matches "is_on_build",
     * while customerId below matches "customerId".
     */
    const val isOnBuild = "is_on_build"
    /**
     * oneInt is the Int 1 and one is the String "1", so they cannot replace each other where a
     * specific type is expected.
     */
    const val oneInt = 1
    const val one = "1"
    const val previewResult = "preview_result"
    const val selectDateType = "select_date_type"
    const val skiptype = "skiptype"
    const val soptype = "soptype"
    const val scoreResult = "score_result"
    const val notesResult = "notes_result"
    const val isAiCardCreate = "is_ai_card_create"
    const val executeData = "executeData"
    const val loginType = "loginType"
    const val ids = "ids"
    const val receiptRecordId = "receiptRecordId"
    const val three = "3"
    const val five = "5"
    const val sheduleId = "shedule_id"
    const val auditId = "auditId"
    /**
     * The value is all lower case ("isout"), so a lookup spelled "isOut" would not match it.
     */
    const val isOut = "isout"
    const val annexId = "annexId"
    const val listType = "list_type"
    const val taskPrimaryKey = "taskPrimaryKey"
    const val sopTaskId = "sop_task_id"
    const val dedDetails = "dedDetails"
    const val buildingIdDetail = "buildingIdDetail"
    const val permissionType = "permissionType"
    const val selectRoomId = "selectRoomId"
    const val customerId = "customerId"
    const val selectRoomName = "selectRoomName"
    const val companyId = "companyId"
    const val orgName = "orgName"
    const val companyName = "companyName"
    const val bundleCompany = "bundle_company"
    /**
     * Upper snake case values such as "SUBSCRIPTION" must keep their exact case, because string
     * keys match case-sensitively.
     */
    const val subscription = "SUBSCRIPTION"
    const val subscriptionBack = "SUBSCRIPTION_BACK"
    const val creatCustomerClue = "creatCustomerClue"
    const val creatCustomerType = "creatCustomerType"
    const val creatCustomerVisit = "creatCustomerVisit"
    const val customerStatus = "customer_status"
    const val sortType = "sort_type"
    const val isPublicCustomer = "isPublicCustomer"
    const val organizationChildLevel = "organization_child_level"
    const val organizationLevel = "organization_level"
    const val organizationId = "organization_id"
    const val organizationChildId = "organization_child_id"
    const val conBreakLowPrice = "CON_BREAK_LOW_PRICE"
    /**
     * Same value as organizationChildLevel, so either name addresses the same entry.
     */
    const val organizationChildLevelAlt = "organization_child_level"
    const val subBreakLowPrice = "SUB_BREAK_LOW_PRICE"
    const val rankingType = "rankingType"
    const val jumpFrom = "jumpFrom"
    const val fragmentName = "fragmentName"
    const val repaymentPlanId = "repaymentPlanId"
    /**
     * startTime and endTime use snake case values ("start_time", "end_time"), as do creatStartTime
     * and creatEndTime below.
     */
    const val startTime = "start_time"
    const val endTime = "end_time"
    const val gender = "gender"
    const val orderId = "orderId"
    const val userPhone = "user_phone"
    /**
     * Same value as one ("1").
     */
    const val oneAlt = "1"
    const val userId = "userId"
    const val roleId = "roleId"
    const val viewTitle = "viewTitle"
    const val creatStartTime = "creat_start_time"
    const val creatEndTime = "creat_end_time"
    /**
     * Five members are Int: oneInt, errorCode10008, zeroInt, errorCode10009 and oneIntAlt. All the
     * others are Strings.
     */
    const val errorCode10008 = 10008
    const val userCustomerType = "user_customer_type"
    const val company = "company"
    const val userCustomerEditType = "user_customer_edit_type"
    const val zeroInt = 0
    const val publicCustomerNum = "publicCustomerNum"
    const val errorCode10009 = 10009
    const val isHaoFangClue = "is_hao_fang_clue"
    const val userCustomerId = "user_customerId"
    const val publicCustomerFilter = "publicCustomerFilter"
    const val sendId = "send_id"
    const val orderStatusList = "order_status_list"
    const val orderType = "order_type"
    const val orderIdList = "order_id_list"
    const val organizationList = "organization_list"
    const val sopTitle = "sop_title"
    const val planName = "planName"
    const val viewType = "view_type"
    const val customerDetailResult = "customerDetailResult"
    const val customerStandResult = "customerStandResult"
    const val waitForDistribution = "waitForDistribution"
    const val customerStatusResult = "customerStatusResult"
    const val customerStatusCode = "customerStatusCode"
    const val sopStartTime = "sop_start_time"
    const val copyWeChatText = "copyWeChatText"
    const val name = "name"
    const val productId = "productId"
    const val productList = "productList"
    const val clueListCheckType = "clueListCheckType"
    const val marketingListCheckType = "marketingListCheckType"
    /**
     * Same Int value as oneInt.
     */
    const val oneIntAlt = 1
    const val two = "2"
    const val four = "4"
    const val lastPlanHouseId = "lastPlanHouseId"
    const val aiCardIndex = "ai_card_index"
    const val intenion = "intenion"
    const val clueListCheckMonth = "clueListCheckMonth"
    const val clueListCheckYear = "clueListCheckYear"
    const val productIndex = "productIndex"
    const val params = "params"
    const val contractId = "contractId"
    const val activityId = "activityId"
    const val activityName = "activityName"
    const val chooseCustomer  = "choose_customer"
    /**
     * Same value as two ("2").
     */
    const val two_ = "2"
    const val subscriptionId = "subscriptionId"
    const val isLogin = "is_login"
    const val appUrl = "appUrl"
    const val orderListType = "order_list_type"
    /**
     * Like the subscription keys above, these upper-case values are compared exactly as written.
     */
    const val subscriptionAdjustment = "SUBSCRIPTION_ADJUSTMENT"
    const val contractAdjustment = "CONTRACT_ADJUSTMENT"
    const val handover = "HANDOVER"
    const val contract = "CONTRACT"
    const val contractBack = "CONTRACT_BACK"
    const val oneSelfGetCustomerTabSelect = "oneSelfGetCustomerTabSelect"
    const val editWechatUser = "editWechatUser"
    const val copyWeChatImagesSize  = "copyWeChatImagesSize"
    const val posterShare = "posterShare"
    const val counselorId = "counselorId"
    const val superiorId = "superiorId"
    const val consultantMark = "consultant_mark"
    const val country = "country"
    const val PassRateList = "PassRateList"
    const val PassRateType = "PassRateType"
    const val PassRateHint = "PassRateHint"
    /**
     * Duplicates buildingId; both names give "buildingId".
     */
    const val buildingId_= "buildingId"
    const val housesStatus = "housesStatus"
    const val reportId = "reportId"
    /**
     * These three values start with an upper-case letter and match their property names exactly.
     */
    const val WalletWechat = "WalletWechat"
    const val WalletMoney = "WalletMoney"
    const val WalletStatus = "WalletStatus"
}
