/*
 * Builds and submits a customer follow-up form whose rows depend on the follow type (1 to 7)
 * passed in the arguments. setBundle reads the arguments, starts loading the user's info and fills
 * the two choice lists. initeData then loads team members and customer details, rebuilds editList
 * and calls back so the screen can draw it. Before submitting, checkInput validates the rows;
 * uploadImages then sends any photos and calls editFollowContent. editFollowContent asks every row
 * to add its fields to one map and posts that map to the endpoint chosen by followType.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.edit.ChooseResult
import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.model.result.SelectListResult
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.request.CustomerHomeDemandDtRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.ContentMoreEdit
import com.renbevo.modulecorecustomer.model.result.cusdetail.ContentOneEdit
import com.renbevo.modulecorecustomer.model.result.cusdetail.ContentPhoto
import com.renbevo.modulecorecustomer.model.result.cusdetail.ContentShowText
import com.renbevo.modulecorecustomer.model.result.cusdetail.ContentSingleSelect
import com.renbevo.modulecorecustomer.model.result.cusdetail.UploadImagesResult

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds the form state for one follow-up screen; editList is the single list that the build,
 * validation, upload and submit steps all read.
 */
class FollowContentViewModel : BaseCustomerViewModel() {

    //全局
    var followType: Int = 0
    /**
     * Zero-based copy of followType, set only when the bundle carries "followType"; for example,
     * followType 3 gives 2.
     */
    var followTypeIndex = 0

    /**
     * Filled by the personal-info callback in setBundle and shown read-only on the visit rows for
     * types 6 and 7.
     */
    var buildingName: String? = null
    /**
     * Stage code taken from the bundle as a string; it sets the length of visitTypeList and, for
     * type 5, which stage row is shown.
     */
    var status: String? = null
    /**
     * Cached by getCustomerDetails. While it is null, each later getCustomerDetails call fetches
     * it again.
     */
    var customerDetail: CustomerDetailResult? = null
    /**
     * Copied into each single-select row as its next callback when initeData builds the rows, so
     * it must be assigned before initeData runs; rows built while it is null keep null.
     */
    var chooseSingleNext: ((ChooseSingleResult) -> Unit)? = null

    /**
     * Cleared and refilled by initeData; rows appear in the order they are added, and checkInput
     * reports the first failing row in that order.
     */
    var editList = arrayListOf<EditInterface>()
    /**
     * These ids start empty and stay empty until the bundle or the personal-info callback fills
     * them; they are sent in the detail request and in the submit map.
     */
    var customerId = ""
    var userCustomerId = ""
    var userId = ""
    var buildingId = ""

    //首看回访，回笼回访，日常回访
    var chooseList = arrayListOf<ListShowInterface>()

    //回访,邀约到访，来人
    var visitTypeList = arrayListOf<ListShowInterface>()


    /**
     * One shared listener that every text row in initeData targets through its own
     * showInputListener.
     */
    var chooseInputListener = ChooseInputListenerResult(null)

    //公用
    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * Keys are read only when present, so a missing key leaves the field's default, such as
     * followType 0, which makes initeData build no rows.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (null != bundle) {
            if (bundle.containsKey("followType")) {
                followType = bundle.getInt("followType")
                // Stores the zero-based index next to the one-based type.
                followTypeIndex = followType - 1
            }
            if (bundle.containsKey("user_customerId")) {
                userCustomerId = bundle.getString("user_customerId", "")
            }
            if (bundle.containsKey("customerId")) {
                customerId = bundle.getString("customerId", "")
            }


            if (bundle.containsKey("status")) {
                status = bundle.getString("status")
            }

        }
        // userId, buildingId and buildingName are set only inside this callback;
        // getCustomerDetails and editFollowContent read them later.
        getPersonalInfo { personalInfoResult ->
            userId = personalInfoResult?.userId ?: ""
            buildingId = personalInfoResult?.buildingId ?: ""
            buildingName = personalInfoResult?.buildingName

        }

        // Cleared first, so calling setBundle again rebuilds the list instead of adding duplicate
        // entries.
        chooseList.clear()
        chooseList.add(SelectListResult("首看回访"))
        chooseList.add(SelectListResult("回笼回访"))
        chooseList.add(SelectListResult("日常回访"))
        // Gives codes by position, starting at 1: the first entry gets "1", the second "2" and the
        // third "3". The cast holds because the three entries were just added as SelectListResult.
        chooseList.forEachIndexed { index, listShowInterface -> (listShowInterface as SelectListResult).code = (index + 1).toString() }

        // Cleared for the same reason as chooseList, since status can change between calls.
        visitTypeList.clear()
        // Only a stage above 11 offers all three visit types. For example, status "12" gives three
        // entries and "11" gives one.
        if (StringUtls.stringToInt(status) > 11) {
            visitTypeList.add(SelectListResult("回访"))
            visitTypeList.add(SelectListResult("邀约到访"))
            visitTypeList.add(SelectListResult("来人"))
        } else {
            visitTypeList.add(SelectListResult("回访"))
        }
        // Codes follow list position here too, so with the short list "回访" still gets "1".
        visitTypeList.forEachIndexed { index, listShowInterface -> (listShowInterface as SelectListResult).code = (index + 1).toString() }

    }

    /**
     * Runs steps in a fixed order: team members first, then customer details, then the rows are
     * rebuilt and callback fires. An unknown followType leaves editList empty, but callback still
     * runs.
     */
    fun initeData(callback: () -> Unit) {

        // The receptionist rows for types 6 and 7 read this callback's parameter as it.
        commonViewModel.getTeamMembers("2") {
            getCustomerDetails {
                // Cleared inside the callback, so repeated calls replace the rows instead of
                // adding to them.
                editList.clear()

                when (followType) {
                    1 -> {
                        // position is the index into chooseList, so it must match showStr: index 0
                        // is "首看回访", 1 is "回笼回访" and 2 is "日常回访". Types 2 and 3 follow the same
                        // pattern.
                        editList.add(ContentSingleSelect("跟进类型", "", "followUpType").apply {
                            position = 0
                            showStr = "首看回访"
                            chooseList = this@FollowContentViewModel.chooseList
                            next = chooseSingleNext
                        })
                        editList.add(ContentMoreEdit("跟进记录", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入跟进记录"
                            // Safe call: a row without an input listener is simply not linked to
                            // the shared listener.
                            showInputListener?.setTarget(chooseInputListener)
                        })

                    }
                    2 -> {
                        editList.add(ContentSingleSelect("跟进类型", "", "followUpType").apply {
                            showStr = "回笼回访"
                            position = 1
                            chooseList = this@FollowContentViewModel.chooseList
                            next = chooseSingleNext
                        })
                        editList.add(ContentMoreEdit("跟进记录", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入跟进记录"
                            showInputListener?.setTarget(chooseInputListener)
                        })
                    }
                    3 -> {
                        editList.add(ContentSingleSelect("跟进类型", "", "followUpType").apply {
                            showStr = "日常回访"
                            position = 2
                            chooseList = this@FollowContentViewModel.chooseList
                            next = chooseSingleNext
                        })
                        editList.add(ContentMoreEdit("跟进记录", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入跟进记录"
                            showInputListener?.setTarget(chooseInputListener)
                        })
                    }
                    // Follow-up plan. It starts with two read-only rows. The customer row uses
                    // string templates, so if details failed to load it reads "null null".
                    4 -> {
                        editList.add(ContentShowText("跟进类型", "跟进计划"))
                        editList.add(ContentShowText("客户", "${customerDetail?.customerName} ${customerDetail?.phone}"))
                        editList.add(ContentSingleSelect("跟进类型", "", "followUpType").apply {
                            showStr = "首看回访"
                            position = 0
                            chooseList = this@FollowContentViewModel.chooseList
                            next = chooseSingleNext
                        })
                        // singleType 1 is the value every date/time row in this file uses, such as
                        // the return-visit, visit and actual-visit time rows.
                        editList.add(ContentSingleSelect("跟进时间", "请选择", "followUpTime").apply {
                            singleType = 1
                            next = chooseSingleNext
                            isMain = true
                            errorInfo = "请选择跟进时间"
                        })

                    }
                    // Uses visitTypeList instead of chooseList, so position counts into the visit
                    // list: 0 is "回访".
                    5 -> {
                        editList.add(ContentSingleSelect("跟进类型", "", null).apply {
                            showStr = "回访"
                            position = 0
                            chooseList = this@FollowContentViewModel.visitTypeList
                            next = chooseSingleNext
                        })
                        // Status 11 to 15 each add one read-only stage row; any other value adds
                        // none.
                        if (!status.isNullOrEmpty()) {
                            when (status) {
                                "11" -> {
                                    editList.add(ContentShowText("回访环节", "互动未留资"))
                                }
                                "12" -> {
                                    editList.add(ContentShowText("回访环节", "留资未到访"))
                                }
                                "13" -> {
                                    editList.add(ContentShowText("回访环节", "到访未认购"))
                                }
                                "14" -> {
                                    editList.add(ContentShowText("回访环节", "认购未签约"))
                                }
                                "15" -> {
                                    editList.add(ContentShowText("回访环节", "已签约"))
                                }
                            }
                        }
                        editList.add(ContentSingleSelect("回访时间", "请选择", "returnVisitTime").apply {
                            singleType = 1
                            next = chooseSingleNext
                            isMain = true
                            errorInfo = "请选择回访时间"
                        })
                        editList.add(ContentOneEdit("回访备注", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入回访备注"
                            showInputListener?.setTarget(chooseInputListener)
                        })
                        editList.add(ContentShowText("上传图片", "").apply {
                            isHideLine = true
                        })
                        // Type 5 is the only type that adds a photo row, and it is the only kind
                        // of row that uploadImages works with.
                        editList.add(ContentPhoto("pictureUrl"))

                    }
                    // Position 1 in visitTypeList exists only when status is above 11, since only
                    // then does the list hold three entries.
                    6 -> {
                        editList.add(ContentSingleSelect("跟进类型", "", null).apply {
                            showStr = "邀约到访"
                            position = 1
                            chooseList = this@FollowContentViewModel.visitTypeList
                            next = chooseSingleNext
                        })

                        editList.add(ContentShowText("客户", "${customerDetail?.customerName} ${customerDetail?.phone}"))
                        editList.add(ContentShowText("到访案场", StringUtls.getFitString(buildingName)))
                        editList.add(ContentSingleSelect("到访时间", "请选择", "invitationVisitTime").apply {
                            singleType = 1
                            next = chooseSingleNext
                            isMain = true
                            errorInfo = "请选择到访时间"
                        })
                        // The receptionist is preset from the first entry of the team-member
                        // result when that entry is a VisiteuildingBean: its userName is shown and
                        // its userId becomes requestCode. An empty or null result leaves the row
                        // at "请选择".
                        editList.add(ContentSingleSelect("接待人", "请选择", "receptionistId").apply {
                            singleType = 3
                            next = chooseSingleNext
                            isMain = true
                            errorInfo = "请选择接待人"
                            if (!it.isNullOrEmpty()) {
                                it?.getOrNull(0)?.apply {
                                    if (this is VisiteuildingBean) {
                                        showStr = StringUtls.getFitString(this.userName)
                                        requestCode = this.userId
                                    }
                                }
                            }

                        })
                        editList.add(ContentOneEdit("要点备注", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入要点备注"
                            showInputListener?.setTarget(chooseInputListener)
                        })

                    }

                    // Position 2 ("来人") likewise exists only in the three-entry visit list.
                    7 -> {
                        LogUtil.e("BBB", "运行否  20")
                        editList.add(ContentSingleSelect("跟进类型", "", null).apply {
                            showStr = "来人"
                            position = 2
                            chooseList = this@FollowContentViewModel.visitTypeList
                            next = chooseSingleNext
                        })
                        editList.add(ContentShowText("客户", "${customerDetail?.customerName} ${customerDetail?.phone}"))
                        editList.add(ContentShowText("到访案场", StringUtls.getFitString(buildingName)))
                        editList.add(ContentSingleSelect("实际到访时间", "请选择", "actualVisitTime").apply {
                            singleType = 1
                            next = chooseSingleNext
                            isMain = true
                            errorInfo = "请选择实际到访时间"
                        })
                        // Preset the same way as the type 6 receptionist, but isMain is not set on
                        // this row.
                        editList.add(ContentSingleSelect("实际接待人", "请选择", "actualReceptionistId").apply {
                            singleType = 3
                            next = chooseSingleNext
                            errorInfo = "请选择实际接待人"
                            if (!it.isNullOrEmpty()) {
                                it?.getOrNull(0)?.apply {
                                    if (this is VisiteuildingBean) {
                                        showStr = StringUtls.getFitString(this.userName)
                                        requestCode = this.userId
                                    }
                                }
                            }
                        })

                        editList.add(ContentOneEdit("要点备注", "0/500", "remark").apply {
                            isMain = true
                            errorInfo = "请输入要点备注"
                            showInputListener?.setTarget(chooseInputListener)
                        })
                    }

                    else -> {

                    }
                }
                // Runs after the rows are built, and also when followType matched no branch.
                callback()
            }
        }
    }

    /**
     * Goes through editList and handles only photo rows. A photo row with no images submits at
     * once. A row with images is uploaded as multipart data and then submitted from the response,
     * once the number of finished uploads equals the number of photo rows counted.
     */
    fun uploadImages(next: () -> Unit) {
        // count: photo items found, count2: finished uploads; the content is submitted once both match
        var count = 0;
        var count2 = 0;
        editList.forEach {
            if (it is ContentPhoto) {
                count++
                val files = arrayListOf<File>()
                // Each image entry becomes a File built from its path string.
                it.imageList.forEach { filePath ->
                    files.add(File(filePath.path))
                }
                if (files.size > 0) {
                    val map = HashMap<String, RequestBody>()
                    // Besides the image parts, appName and appVersion are sent as text parts.
                    var requestFiles = createImageParts(files)
                    var appNamebody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        "Bplus"
                    )
                    var appVersionbody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                            AppInfoUtil.getAppVersion(activity?.get()!!)
                    )
                    map["appName"] = appNamebody
                    map["appVersion"] = appVersionbody
                    // The photo row is passed as the tag and comes back in next, so the returned
                    // URLs are written to the row that was uploaded.
                    httpRequestTag(
                        apiStores.uploadImages(
                            map, requestFiles
                        ),
                        next = { it, tag ->
                            count2++

                            val resultStr = buildString {
                                // Joins the returned URLs with commas, skipping null ones in the
                                // middle; for example, [a, null, b] gives "a,b".
                                it?.uploadImageResults?.let { uploadImageResults ->
                                    uploadImageResults.forEachIndexed { index, it2 ->
                                        it2.imageURL?.let {
                                            if ((index) != uploadImageResults.size - 1) {
                                                append("${it},")
                                            } else {
                                                append(it)
                                            }
                                        }
                                    }
                                }
                            }
                            (tag as ContentPhoto).urls = resultStr
                            LogUtil.e("BBB", "sfdafsd运行")
                            if (count == count2) {
                                // count2 goes up only in next; the error handler is empty, so a
                                // failed upload never reaches the submit call here.
                                editFollowContent(next)
                            }
                        },
                        error = {
                        },
                        completed = {
                        },
                        cls = UploadImagesResult::class.java,
                        tag = it
                    )
                } else {
                    // A photo row with no images goes straight to submitting the form.
                    editFollowContent(next)

                }
            }
        }


    }

    /**
     * Checks rows in list order and stops at the first NormalResult or ChooseResult whose
     * isInputAlready returns false; that call is given a lambda that toasts the row's errorInfo.
     * Rows of other types are skipped, and an empty list returns true.
     */
    fun checkInput(): Boolean {
        editList.forEach { item ->
            if (item is NormalResult) {
                if (!item.isInputAlready {
                            toast(item.errorInfo)
                        }) {
                    // This is a non-local return from the inline forEach, so it leaves checkInput
                    // at once.
                    return false
                }
            } else if (item is ChooseResult) {
                if (!item.isInputAlready {
                            toast(item.errorInfo)
                        }) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Turns each file into one part under the field name "multipartFiles" with the file's own
     * name. The media type is always image/jpg. An empty list gives an empty list, never null.
     */
    fun createImageParts(files: List<File>): List<MultipartBody.Part>? {
        return ArrayList<MultipartBody.Part>(files.size).apply {
            for (file in files) {
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
                val part = MultipartBody.Part.createFormData(
                    "multipartFiles",
                    file.name,
                    requestFile
                )
                add(part)
            }
        }
    }

    /**
     * Builds one map of shared ids, then lets every row add its own fields, and posts the map to
     * the endpoint chosen by followType. The next callback runs only on success; errors are
     * ignored, and an unknown type sends nothing.
     */
    fun editFollowContent(next: () -> Unit) {
        LogUtil.e("BBB", "editFollowContent1111 ")

        val map = HashMap<String, Any>()
        map["userId"] = userId
        // The same userId is sent as both userId and createrId.
        map["createrId"] = userId
        map["customerId"] = customerId
        map["userCustomerId"] = userCustomerId
        map["followUp"] = 1
        map["buildingId"] = buildingId

        // Merged after the shared ids, so any same-named field from BaseRequset replaces them.
        FormatUtils.toFieldMap(BaseRequset())?.let {
            map.putAll(it)
        }

        // Rows write last, so their fields win over earlier keys with the same name.
        editList.forEach {
            it.setRequest(map)
        }

        // Types 1 to 3 share one endpoint; the row for the chosen type supplies the rest.
        when (followType) {
            //首看回访
            1 -> {
                httpRequest(
                    apiStores.addVariousReturnVisits(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //回笼回访
            2 -> {
                httpRequest(
                    apiStores.addVariousReturnVisits(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //日常回访
            3 -> {
                httpRequest(
                    apiStores.addVariousReturnVisits(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //跟进计划
            4 -> {
                // The plan is posted with scheduleFlag 1, as is the type 6 invitation.
                map["scheduleFlag"] = 1

                httpRequest(
                    apiStores.addFollowUpPlan(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //回访
            5 -> {
                // returnVisitPhase is always 1, whatever the stage row shows.
                map["returnVisitPhase"] = 1

                httpRequest(
                    apiStores.addReturnVisit(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //邀约到访
            6 -> {
                // Same scheduleFlag as the type 4 plan, but sent to the invitation endpoint.
                map["scheduleFlag"] = 1

                httpRequest(
                    apiStores.addInvitationToVisit(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }
            //来人
            7 -> {
                // The visit record goes to its own endpoint with no extra flags.
                httpRequest(
                    apiStores.addBearer(
                        getRequest(map)
                    ),
                    next = {
                        next()
                    },
                    error = {

                    },
                    completed = {
                    },
                    cls = UploadImagesResult::class.java
                )
            }

            else -> {

            }
        }


    }


    /**
     * Fetches customer details only when none are cached. getRole is given two alternatives: the
     * first posts the ids to getDtHomeDemand, and the second asks
     * commonViewModel.getCustomerDetail. Either way, next runs after the result is stored.
     */
    fun getCustomerDetails(next: () -> Unit) {
        if (customerDetail == null) {
            // The ids sent here come from the bundle and the personal-info callback; any that have
            // not arrived yet are sent as empty strings.
            getRole({
                httpRequest(
                    apiStores.getDtHomeDemand(
                        getRequest(
                            CustomerHomeDemandDtRequest(
                                buildingId,
                                customerId,
                                userCustomerId,
                                userId
                            )
                        )
                    ),
                    next = {
                        customerDetail = it
                        next()
                    },
                    error = {
                        LogUtil.e("BBB", "er" + GsonUtils().toJson(it))
                        next()
                    },
                    completed = {}, cls = CustomerDetailResult::class.java
                )
            }, {
                // Here next is called from the success callback only; this path passes no error
                // handler.
                commonViewModel.getCustomerDetail(customerId, userCustomerId, CustomerDetailResult::class.java, {
                    customerDetail = it

                    next()
                })
            })

        } else {
            // A cached detail skips the network and continues at once.
            next()
        }
    }


}
