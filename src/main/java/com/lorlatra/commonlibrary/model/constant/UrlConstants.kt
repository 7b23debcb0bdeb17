/*
 * Holds the base addresses that depend on the environment, as top-level vars that stay empty until
 * initUrl fills them. It also holds helpers that add a page path to a base, and page path
 * templates. The helpers and the download getter read the vars when they are called, so initUrl
 * has to run before any of them gives a usable address. The templates hold %s placeholders that
 * the caller fills in order, and the result goes after the matching base.
 */
package com.lorlatra.commonlibrary.model.constant

import com.renbevo.module_base_component.commom.constant.HTTP_BASE_REPORT_URL
import com.renbevo.module_base_component.commom.constant.MOCK_BASE_REPORT_URL
import com.renbevo.module_base_component.commom.retrofit.AppClient
import com.renbevo.module_base_component.commom.retrofit.BaseUrls
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 环境地址：由 initUrl 按 CONFIG_ENVIRONMENT 填写，每个都以 "/" 结尾，页面路径直接拼在后面。
 */
var BASE_H5_URL = ""
var BASE_DAILY_H5_URL = ""
var BASE_MARKET_H5_URL = ""
var BASE_NOTES_H5_URL = ""

/**
 * 小程序码版本：正式环境 "release"，其它环境 "trial"（体验版）。
 */
var WX_MINI_CODE_VERSION = "release"

/**
 * 版本号后缀：正式环境为空，其它环境显示环境名。
 */
var VERSION_DES = ""

/**
 * 按环境设置接口、H5、日报、营销、笔记和报表地址。未知或空的环境按正式环境处理。
 */
fun initUrl(environment: String?) {
    // Every branch sets the same six targets: the server address, the H5, daily, market and notes
    // bases, and the report address. "tag" and "tagLog" share a branch, and so do "uat" and
    // "tagNew". A null or unknown value goes to else.
    when (environment) {
        "dev" -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.DEV_API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.DEV_H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.DEV_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.DEV_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.DEV_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.DEV_REPORT_URL_DT
        }
        "test" -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.TEST_API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.TEST_H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.TEST_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.TEST_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.TEST_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.TEST_REPORT_URL_DT
        }
        "test2" -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.TEST2_API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.TEST2_H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.TEST2_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.TEST2_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.TEST2_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.TEST2_REPORT_URL_DT
        }
        "tag", "tagLog" -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.TAG_API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.TAG_H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.TAG_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.TAG_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.TAG_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.TAG_REPORT_URL_DT
        }
        "uat", "tagNew" -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.TAG_NEW_API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.TAG_NEW_H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.UAT_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.UAT_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.UAT_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.TAG_NEW_REPORT_URL_DT
        }
        else -> {
            AppClient.BASE_SERVER_URL_DT = BaseUrls.API_SERVER_URL_DT
            BASE_H5_URL = BaseUrls.H5_URL_DT
            BASE_DAILY_H5_URL = BaseUrls.TAG_DAILY_URL_DT
            BASE_MARKET_H5_URL = BaseUrls.TAG_MARKET_URL_DT
            BASE_NOTES_H5_URL = BaseUrls.TAG_NOTES_URL_DT
            HTTP_BASE_REPORT_URL = BaseUrls.PROD_REPORT_URL_DT
        }
    }
    // The mock report address does not depend on the environment.
    MOCK_BASE_REPORT_URL = BaseUrls.MOCK_DATA_URL_DT
    // The list must match the names in the when branches above. Any other value, including null,
    // counts as production, just as it takes the else branch. For example, "test" gives "trial"
    // and " test", while null gives "release" and an empty suffix.
    val isProd = environment !in listOf("dev", "test", "test2", "tag", "tagLog", "uat", "tagNew")
    WX_MINI_CODE_VERSION = if (isProd) "release" else "trial"
    // The suffix starts with a space, e.g. " dev".
    VERSION_DES = if (isProd) "" else " $environment"
}

/** H5 页面路径拼上当前环境的 H5 地址 */
fun getH5Url(path: String?): String = BASE_H5_URL + StringUtls.getFitString(path)

/**
 * The extension compiles to a static method with the receiver as its first parameter. That is the
 * same JVM signature as getH5Url(String?) above, so it needs its own JVM name, and Java callers
 * use h5UrlOf.
 */
@JvmName("h5UrlOf")
fun String?.getH5Url(): String = getH5Url(this)

/** 营销（文章）页面 */
fun getMarketH5Url(path: String?): String = BASE_MARKET_H5_URL + StringUtls.getFitString(path)

/**
 * Renamed for the same clash with getMarketH5Url(String?).
 */
@JvmName("marketH5UrlOf")
fun String?.getMarketH5Url(): String = getMarketH5Url(this)

/** 置业笔记页面 */
fun getNotesH5Url(path: String?): String = BASE_NOTES_H5_URL + StringUtls.getFitString(path)

/**
 * Renamed for the same clash with getNotesH5Url(String?).
 */
@JvmName("notesH5UrlOf")
fun String?.getNotesH5Url(): String = getNotesH5Url(this)

/** 日报页面 */
fun getDailyH5Url(path: String?): String = BASE_DAILY_H5_URL + StringUtls.getFitString(path)

/**
 * 分享/打开来源
 */
const val ARTICLE_SHARE = "share"
/**
 * The second source value, used alongside ARTICLE_SHARE.
 */
const val ARTICLE_RANKING = "ranking"

/**
 * 首页 banner：type 为 NORMAL 打开详情；skipMode 为 DIRECT 时按 businessType 直达
 */
const val NORMAL = "NORMAL"
/**
 * The skipMode value that makes a banner open directly according to its businessType.
 */
const val DIRECT = "DIRECT"
const val MARKETING_ACTIVITY = "MARKETING_ACTIVITY"

/** 推荐楼盘定位失败，等待重新定位 */
var DATA_RECOMMEND_LOCATION_FAIL = false

/** 悟啦 App 包名 */
const val WU_LA_APPLICATION_ID = "com.renbevo.wula"

/** 未安装悟啦时的下载页 */
val H5_DOWNLOAD_INSTALL_WU_LA: String
    get() = BASE_H5_URL + "market/#/pages/download/wula"

/**
 * H5 页面路径（相对 H5 地址）；占位符按调用方传参的顺序。
 */
// 文章详情：author, title, id, image, roleType, desc, authId, permissionType(存储), appPort, source, extra, extra2
const val H5_REPORT =
    "market/#/pages/article/detail?author=%s&title=%s&id=%s&image=%s&roleType=%s&desc=%s&authId=%s&permissionType=%s&appPort=%s&source=%s&extra=%s&extra2=%s"
// 楼盘详情：parentId, id
const val H5_BUILDING_DETAIL = "market/#/pages/building/detail?parentId=%s&id=%s"
// 文章详情（分析页打开）：userId, id
const val H5_ARTICLE_DETAIL = "market/#/pages/article/detail?userId=%s&id=%s"
// 问答详情：parentId, extraId, id
const val H5_QUESTION_DETAIL = "market/#/pages/question/detail?parentId=%s&extraId=%s&id=%s"
// 名片：id
const val H5_USER_CARD = "market/#/pages/card/index?id=%s"
// banner 详情：bannerId, displayCode, roleId
const val BANNER_DETAILS_PATH = "market/#/pages/banner/detail?id=%s&displayCode=%s&roleId=%s"
// banner 活动：businessId, buildingId
const val BANNER_DETAILS_ACTIVITY_PATH = "market/#/pages/banner/activity?businessId=%s&buildingId=%s"
// 消息详情：id, token
const val H5_APP_MESSAGE_DETAILS = "market/#/pages/message/detail?id=%s&token=%s"
// 案场日报：buildingId, startTime, userName, workNo
const val H5_APP_DAILY_DETAILS = "market/#/pages/daily/detail?buildingId=%s&startTime=%s&userName=%s&workNo=%s"
// 楼盘日报（日报地址）：buildingId, buildingName, dateType, startTime, endTime, userName, workNo, userId, displayCode
const val H5_BUILDING_DAILY_DETAIL =
    "#/pages/daily/building?buildingId=%s&buildingName=%s&dateType=%s&startTime=%s&endTime=%s&userName=%s&workNo=%s&userId=%s&displayCode=%s"
// 绑定公众号
const val H5_BINDING_OFFICIAL_ACCOUNTS = "market/#/pages/wallet/bindOfficialAccounts"
// 抖音授权 / 解绑 / 推视频
const val H5_APP_TIKTOK_AUTH = "market/#/pages/tiktok/auth"
/**
 * This one and the two constants around it have no placeholders, so they are added to the base as
 * they are.
 */
const val H5_APP_TIKTOK_UNBIND = "market/#/pages/tiktok/unbind"
const val h5_APP_DOU_YIN_PUSH_VIDEO = "market/#/pages/tiktok/pushVideo"
// 转介绍
const val H5_APP_REFERRAL = "market/#/pages/referral/index"
// 生成报告：reportId
const val H5_CREATE_REPORT = "market/#/pages/report/create?reportId=%s"
// 贷款方案：userId, buildingId, totalPrice
const val H5_LOAN_PLAN = "market/#/pages/loan/plan?userId=%s&buildingId=%s&totalPrice=%s"
// 文章分析（营销地址）：id, buildingId/startTime, userId/endTime, roleId, roleType, workNo/userId, authId, permissionType(存储), appPort, source, targetId, levelType
const val H5_MANAGER_ANALYSIS_DETAIL =
    "#/pages/article/analysis?id=%s&p1=%s&p2=%s&roleId=%s&roleType=%s&p3=%s&authId=%s&permissionType=%s&appPort=%s&source=%s&targetId=%s&levelType=%s"
// 海报：buildingId, userId, roleId, roleType, workNo, authId, permissionType(存储), appPort, source, targetId, targetType
const val H5_MANAGER_POSTER =
    "market/#/pages/poster/index?buildingId=%s&userId=%s&roleId=%s&roleType=%s&workNo=%s&authId=%s&permissionType=%s&appPort=%s&source=%s&targetId=%s&targetType=%s"
// 置业笔记（笔记地址）：buildingId
const val H5_REPORT_NOTES_PATH = "#/pages/notes/index?buildingId=%s"
// 置业笔记编辑：buildingId, id
const val H5_REPORT_NOTES_EDIT_PATH = "#/pages/notes/edit?buildingId=%s&id=%s"
// 笔记预览 / 复制微信文案（接在笔记地址后）
const val H5_REPORT_NOTES_PREVIEW = "&preview=1"
/**
 * Both start with "&" because they are appended to a path that already has a query string, such as
 * a formatted H5_REPORT_NOTES_EDIT_PATH.
 */
const val H5_REPORT_NOTES_WECHAT = "&wechat=1"
// 文章分享：sn（小程序路径 / H5 地址）
const val H5_SHARE_ANALYSIS_DETAIL = "pages/article/detail?sn=%s"
/**
 * Takes the same single sn argument as the path above it, but starts with "#/" and has no
 * "market/" segment.
 */
const val H5_SHARE_ANALYSIS_DETAIL_URL = "#/pages/article/share?sn=%s"
// 推楼盘：housesId, userId, roleId, roleType, workNo, authId, keyword/permissionType, keyword/appPort, source, targetId, targetType
const val H5_SHARE_BUILDING_DETAIL =
    "market/#/pages/building/share?housesId=%s&userId=%s&roleId=%s&roleType=%s&workNo=%s&authId=%s&p1=%s&p2=%s&source=%s&targetId=%s&targetType=%s"
// 推多楼盘：buildingId, userId, roleId, roleType, workNo, authId, permissionType, appPort, source, scopeId, scopeType, orgId
const val H5_SHARE_BUILDING_MORE_DETAIL =
    "market/#/pages/building/shareMore?buildingId=%s&userId=%s&roleId=%s&roleType=%s&workNo=%s&authId=%s&permissionType=%s&appPort=%s&source=%s&scopeId=%s&scopeType=%s&orgId=%s"
// 笔记分享：sn
const val H5_SHARE_REPORT_NOTES_MIN_URL = "pages/notes/detail?sn=%s"
/**
 * The "MIN_URL" form has no "market/" segment, while this one does. Both take one sn.
 */
const val H5_SHARE_REPORT_NOTES_URL = "market/#/pages/notes/share?sn=%s"
// 报告分享：sn
const val H5_SHARE_REPOST_PATH = "pages/report/detail?sn=%s"
/**
 * Pairs with H5_SHARE_REPOST_PATH above, which uses the same sn in a path without a prefix.
 */
const val H5_SHARE_REPORT_URL = "market/#/pages/report/share?sn=%s"
// 员工主页：userId, building；B 端：userId
const val H5_STAF = "market/#/pages/staff/index?userId=%s&building=%s"
/**
 * Takes one argument. java.util.Formatter ignores surplus arguments, so passing both H5_STAF
 * arguments yields userId only, but too few arguments throws MissingFormatArgumentException.
 */
const val H5_STAF_B = "market/#/pages/staff/index?userId=%s"
// 抽奖分享：sn
const val MIN_SHARE_PRIZE_PATH = "pages/prize/index?sn=%s"
// 房贷 / 融合计算器：userId, buildingId
const val h5_HOUSE_CACULATOR = "market/#/pages/calculator/house?userId=%s&buildingId=%s"
/**
 * Both calculators take userId and then buildingId, in that order.
 */
const val h5_INTEGRAL_CACULATOR = "market/#/pages/calculator/integral?userId=%s&buildingId=%s"
