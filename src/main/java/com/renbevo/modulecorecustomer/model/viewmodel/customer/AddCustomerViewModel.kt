/*
 * Drives an add-customer form: it builds the form items, lays them out for display, checks the
 * visible ones and sends everything as one request. initDataList fills the section lists, and it
 * must run before rebuildItemList. Each call appends again, so a second call duplicates entries.
 * rebuildItemList then writes the visible sequence into editItems, and the two section titles and
 * stayChoice decide what is included. On submit, uploadImages first sends the avatar if one is
 * set, then calls addOrEditCustomer. That method gathers values from allItems, contactItems,
 * chooseItems and portraitItems into separate maps and merges them into one request.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.BuildItemResult
import com.lorlatra.commonlibrary.model.edit.ChooseResult
import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.LineResult
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalTwoResult
import com.lorlatra.commonlibrary.model.edit.TitleItemResult
import com.lorlatra.commonlibrary.model.edit.UserIconResult
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.lorlatra.commonlibrary.model.viewmodel.AreaViewModel
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CustomerSourceViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.OptionSource
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.customer.CustomerCheckRequest
import com.renbevo.modulecorecustomer.model.result.customer.AddCustomerResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerChooseResult

import com.lorlatra.commonlibrary.net.api.CityFilterService

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The same item object can sit in several lists at once; headIcon, for example, is in both
 * allItems and onlineItems, so one state is shared by display, validation and request building.
 */
class AddCustomerViewModel : BaseAddCustomerViewModel() {

    /**
     * Passed to postCustomerChanelSource when interaction options are loaded; it is not assigned
     * anywhere in this class.
     */
    var sourceKeyword: String? = null

    /**
     * Invoked after a section title toggles and editItems has been rebuilt, so the screen can
     * redraw; left null, the list changes but nothing is told.
     */
    var refreshCallback: (() -> Unit)? = null

    /**
     * Used only by uploadImages to send the avatar before the customer itself is submitted.
     */
    var apiService: CityFilterService =
        ServiceFactory.createRetrofitService(CityFilterService::class.java)

    var chooseCityViewModel = ChooseCityViewModel(this)

    /**
     * Loads the option lists for the channel and interaction pickers on first open.
     */
    var customerSourceViewModel = CustomerSourceViewModel(this)

    /**
     * Handed to getCriterias by the area, unit-price and total-price items.
     */
    var cityFilterViewModel = CityFilterViewModel(this)

    /**
     * Supplies region lists for the intention and contrast region pickers.
     */
    var areaViewModel = AreaViewModel(this)

    /**
     * Source of the fixed option lists given to single and multi choice items in initDataList.
     */
    var optionSource = OptionSource()

    /**
     * Items whose values go into requestMap on every submit, whether shown or not. It must be
     * declared before the item fields below, because Kotlin runs property initializers top to
     * bottom and their apply blocks add to this list.
     */
    var allItems = ArrayList<EditInterface>()
    /**
     * Cleared and refilled on each submit by collectRequest, so no stale keys survive between
     * attempts.
     */
    var requestMap = HashMap<String, Any>()

    // 楼盘ID
    var caseItem = BuildItemResult("", "caseId").apply {
        // Carries buildingId; rebuildItemList refreshes its caseId before each display.
        allItems.add(this)
    }
    /**
     * Filled from chooseItems, the demand section, when a request is built.
     */
    var remarkMap = HashMap<String, Any>()
    /**
     * Every demand item registers itself here as it is created, so this list and demandItems hold
     * the same entries.
     */
    var chooseItems = ArrayList<EditInterface>()
    /**
     * Filled from portraitItems when a request is built.
     */
    var professionMap = HashMap<String, Any>()

    //————————————————————— 线上互动 —————————————————
    var onlineItems = ArrayList<EditInterface>()
    //客户头像
    var headIcon = UserIconResult("客户头像", "headPortrait").apply {
        allItems.add(this)
    }

    // 是否留资
    var stayChoice = ChooseSingleResult("是否留资", "请选择", "customerDetail").apply {
        // initDataList sets its options, its default "否" and its callback. Its isShowNext then
        // decides both whether contactItems are displayed and whether they are sent.
        isMain = true
        errorInfo = "请选择是否留资"
        allItems.add(this)
    }
    // 来源渠道
    var sourceChoice = createSingleResult("来源渠道", "channelSource").apply {
        isMain = true
        errorInfo = "请选择来源渠道"
        allItems.add(this)
        // Loads channels only while chooseList is null or empty, stores them there, then lets
        // singleCallback open the picker; later opens reuse the stored list.
        next = { item ->
            if (item.chooseList.isNullOrEmpty()) {
                customerSourceViewModel.postCustomerSource("1") { list ->
                    item.chooseList = ArrayList(list)
                    singleCallback?.invoke(item)
                }
            } else {
                singleCallback?.invoke(item)
            }
        }
    }
    //互动方式
    var interactionChoice = createSingleResult("互动方式", "interactionMode").apply {
        isMain = true
        allItems.add(this)
        errorInfo = "请选择互动方式"
        // Refuses to open until a channel has been picked (non-empty showStr) and shows a toast
        // instead; options load once and are kept in chooseList.
        next = {
            if (sourceChoice.showStr.length > 0) {
                if (chooseList.isNullOrEmpty()) {
                    // If chooseList is null rather than empty, addAll is skipped and the picker
                    // still opens with no options.
                    customerSourceViewModel.postCustomerChanelSource("1", sourceKeyword) { b ->
                        b?.list?.let { chooseList?.addAll(it) }
                        singleCallback?.invoke(this)
                    }
                } else {
                    singleCallback?.invoke(this)
                }
            } else {
                toast("请选择来源渠道")
            }
        }
    }

    //————————————————————— 留资 —————————————————
    var contactItems = ArrayList<EditInterface>()

    // 微信号
    var wechatItem = NormalResult("微信号", "可录入多个，用逗号隔开", "wechat").apply {
        // Input is capped at 41 characters; this item is always displayed, independent of
        // stayChoice.
        filters = arrayOf(StringUtls.createSizeFilter(41), StringUtls.createAllFilter())
        allItems.add(this)
    }

    // 置业需求标题
    var demandTitle = TitleItemResult("置业需求").apply {
        // Starts collapsed, so demand items are hidden until tapped; each tap flips isSelect,
        // rebuilds editItems and asks the screen to refresh.
        isCanClick = true
        isSelect = false
        clickNext = {
            isSelect = isSelect.not()
            rebuildItemList()
            refreshCallback?.invoke()
        }
    }

    var demandItems = ArrayList<EditInterface>()

    //客户画像标题
    var portraitTitle = TitleItemResult("客户画像").apply {
        // Same toggle behaviour as demandTitle, but for the portrait section.
        isCanClick = true
        isSelect = false
        clickNext = {
            isSelect = isSelect.not()
            rebuildItemList()
            refreshCallback?.invoke()
        }
    }

    //客户画像
    var portraitItems = ArrayList<EditInterface>()


    /**
     * 添加编辑客户
     */
    fun addOrEditCustomer(next: (AddCustomerResult?) -> Unit) {
        // Without a logged-in user the method returns at once; no request is sent and next is
        // never called.
        val loginUserId = loginUesr?.userId ?: return
        // 基础表单项
        collectRequest(requestMap, allItems)
        // Contact items are not in allItems, so they reach the request only through this branch,
        // when stayChoice shows its follow-up items.
        if (stayChoice.isShowNext) {
            contactItems.forEach { item ->
                item.setRequest(requestMap)
            }
        }

        // Identity fields are added only if some item wrote a key. If every item wrote nothing,
        // the request still carries remark, occupation and base fields, but no userId.
        if (requestMap.isNotEmpty()) {
            requestMap["userId"] = loginUserId
            buildingId?.let {
                requestMap["buildingId"] = it
            }
            requestMap["customerType"] = "2"
            requestMap["createrId"] = loginUserId
            requestMap["updaterId"] = loginUserId
        }
        // 置业需求
        collectRequest(remarkMap, chooseItems)
        // Guarantees the demand part contributes at least a "remark" key, even when no demand item
        // wrote anything.
        if (remarkMap.isEmpty()) {
            remarkMap["remark"] = ""
        }
        // 客户画像
        collectRequest(professionMap, portraitItems)

        // Same guarantee for the portrait part, using the "occupation" key.
        if (professionMap.isEmpty()) {
            professionMap["occupation"] = ""
        }
        // 组装全部参数
        val request = HashMap<String, Any>()
        request.putAll(requestMap)
        request.putAll(remarkMap)
        request.putAll(professionMap)

        //基础参数构建
        FormatUtils.toFieldMap(BaseRequset())?.let {
            request.putAll(it)
        }
        LogUtil.w("123", "request = $request")
        // Only the success lambda does anything, so next is called only when the request succeeds;
        // on failure the caller gets no callback.
        httpRequest((apiStores as ApiStoresCustomer).addCustomerB(getRequest(request)), { result ->
            next.invoke(result)
        }, {

        }, {

        }, AddCustomerResult::class.java)
    }

    /**
     * Clears the map first, then lets each item write its own keys through setRequest; items later
     * in the list win on duplicate keys.
     */
    fun collectRequest(map: HashMap<String, Any>, list: ArrayList<EditInterface>) {
        map.clear()
        list.forEach { item ->
            item.setRequest(map)
        }
    }

    /**
     * 依据选择情况显示表单
     */
    fun rebuildItemList() {
        // Builds the display order: case item, online section, stay section, wechat, demand title
        // and items, portrait title and items. After initDataList, with contacts hidden and both
        // titles collapsed, that gives 1 + 1 + 7 + 1 + 1 + 1 + 1 + 1 = 14 entries.
        editItems.clear()
        // buildingId is copied on every rebuild, so the case item reflects its current value.
        this.caseItem.caseId = this.buildingId
        editItems.add(this.caseItem)
        editItems.add(TitleItemResult("线上互动"))
        editItems.addAll(this.onlineItems)
        editItems.add(TitleItemResult("留资"))
        editItems.add(this.stayChoice)
        if (stayChoice.isShowNext) {
            editItems.addAll(this.contactItems)
        }
        editItems.add(wechatItem)
        editItems.add(demandTitle)
        if (demandTitle.isSelect) {
            editItems.addAll(this.demandItems)
        }
        editItems.add(portraitTitle)
        if (portraitTitle.isSelect) {
            editItems.addAll(this.portraitItems)
        }
    }

    /**
     * 是否已完成全部选择
     */
    fun checkInput(): Boolean {
        // Only items currently in editItems are checked, so hidden demand, portrait or contact
        // items are never validated. Titles, icons, lines and the case item fall through the when.
        // The first failing item shows its message as a toast and stops the loop.
        editItems.forEach { item ->
            when (item) {
                is ChooseResult -> {
                    if (!item.isInputAlready { toast(it) }) {
                        return false
                    }
                }

                is NormalResult -> {
                    if (!item.isInputAlready { toast(it) }) {
                        return false
                    }
                }

                is NormalTwoResult -> {
                    if (!item.isInputAlready { toast(it) }) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Each file becomes one form-data part named "multipartFiles", carrying its file name and an
     * image/jpg type. The list is presized to the input and is never null; an empty input gives an
     * empty list.
     */
    fun createImageParts(images: List<File>): List<MultipartBody.Part>? {
        return ArrayList<MultipartBody.Part>(images.size).also { list ->
            images.forEach { image ->
                val body = RequestBody.create(MediaType.parse("image/jpg"), image)
                val part = MultipartBody.Part.createFormData("multipartFiles", image.name, body)
                list.add(part)
            }
        }
    }

    /**
     * 上传头像后提交客户信息
     */
    fun uploadImages(next: (AddCustomerResult?) -> Unit) {
        // With no avatar path set, the upload is skipped and the customer is submitted directly.
        if (headIcon.path == null) {
            addOrEditCustomer(next)
            return
        }
        // Exactly one image is queued, so total ends as 1. current is bumped in the success
        // callback, which means the submit fires after the first successful upload.
        var total = 0
        var current = 0
        total++
        val images: MutableList<File> = ArrayList()
        images.add(File(headIcon.path!!))

        val params = HashMap<String, RequestBody>()
        val files = createImageParts(images)
        val appName = RequestBody.create(
            MediaType.parse("multipart/form-data"), "Bplus"
        )
        val appVersion = RequestBody.create(
            MediaType.parse("multipart/form-data"), AppInfoUtil.getAppVersion(activity?.get()!!)
        )

        params["appName"] = appName
        params["appVersion"] = appVersion

        // As in addOrEditCustomer, failure lambdas are empty, so a failed upload neither submits
        // the customer nor calls next.
        httpRequest(apiService.uploadImages(params, files), { result: ClibUploadImagesResult? ->
            current++
            var url = ""
            // Joins non-null URLs with commas, with none after the last index; results "a" then
            // "b" give "a,b".
            result?.uploadImageResults?.forEachIndexed { index, image ->
                image.imageURL?.let {
                    if (index != result.uploadImageResults!!.size - 1) {
                        url += image.imageURL + ","
                    } else {
                        url += image.imageURL
                    }
                }
            }
            // The URL is stored on headIcon, which is in allItems, before addOrEditCustomer
            // collects values from it.
            headIcon.url = url
            LogUtil.e("BBB", "sfdafsd运行")
            // 全部图片上传完成后再提交
            if (total == current) {
                addOrEditCustomer(next)
            }
        }, {

        }, {

        }, ClibUploadImagesResult::class.java)
    }

    /**
     * Sends buildingId, userId and the given idCard, reads the response as String, and calls next
     * only on success.
     */
    fun getCustomerCheck(idCard: String?, next: () -> Unit) {
        httpRequest(
            (apiStores as ApiStoresCustomer).getCustomerCheck(
                getRequest(
                    CustomerCheckRequest(
                        buildingId, userId, idCard
                    )
                )
            ), { next.invoke() }, { }, { }, String::class.java
        )
    }

    /**
     * Fills the section lists and wires item callbacks; run it once, before the first
     * rebuildItemList.
     */
    fun initDataList() {
        //是否留资
        stayChoice.chooseList = arrayListOf<ListShowInterface>(CustomerChooseResult("是", "1"), CustomerChooseResult("否", "2"))
        stayChoice.position = 1
        stayChoice.requestCode = "2"
        stayChoice.showStr = "否"
        // This copies the current value of singleCallback, so singleCallback must be set before
        // this call; assigning it later does not reach stayChoice.
        stayChoice.next = singleCallback

        // headIcon was put into allItems at declaration; here it only joins the displayed online
        // section.
        onlineItems.add(headIcon)

        // Nickname is required and capped at 10 characters; like the other online items it also
        // goes into allItems, so it is always sent.
        onlineItems.add(createNormalResult("客户昵称", "请填写客户昵称", "nickName").apply {
            isMain = true
            errorInfo = "请输入客户昵称"
            filters = arrayOf(StringUtls.createSizeFilter(10), StringUtls.createAllFilter())
            allItems.add(this)
        })

        onlineItems.add(sourceChoice)

        onlineItems.add(interactionChoice)

        onlineItems.add(createNormalResult("互动", "例：3对/5分钟", "interactionCountTime").apply {
            isMain = true
            errorInfo = "请输入互动"
            filters = arrayOf(StringUtls.createSizeFilter(10), StringUtls.createCnNumMoreFilter())
            allItems.add(this)
        })

        onlineItems.add(createTimeResult("互动时间", "interactionTime").apply {
            isMain = true
            errorInfo = "请选择互动时间"
            allItems.add(this)
        })

        onlineItems.add(createNormalResult("要点备注", "0/500", "interactionRemark").apply {
            isMain = true
            errorInfo = "请输入要点备注"
            filters = arrayOf(StringUtls.createSizeFilter(500))
            allItems.add(this)
        })

        // Contact items are required but skip allItems; addOrEditCustomer sends them only when
        // stayChoice shows them.
        contactItems.add(createNormalResult("留资号码", "", "customerPhone").apply {
            isMain = true
            errorInfo = "请输入留资号码"
            filters = arrayOf(StringUtls.createSizeFilter(15), StringUtls.createNumFilter())
        })

        contactItems.add(createNormalResult("客户姓名", "", "customerName").apply {
            isMain = true
            errorInfo = "请输入客户姓名"
            filters = arrayOf(StringUtls.createSizeFilter(20), StringUtls.createCnEnFilter())
        })

        contactItems.add(createSingleResult("性别", "gender").apply {
            isMain = true
            errorInfo = "请选择性别"
            chooseList = optionSource.genderList()
        })

        contactItems.add(createNormalResult("备用号码", "", "standbyPhone").apply {
            filters = arrayOf(StringUtls.createSizeFilter(31), StringUtls.createNumMoreFilter())
        })

        //置业目的
        demandItems.add(createSingleResult("置业目的", "intentionPurpose").apply {
            chooseItems.add(this)
            chooseList = optionSource.purposeList()
        })

        //购房阶段
        demandItems.add(createSingleResult("置业阶段", "housePurchasingPhase").apply {
            chooseItems.add(this)
            chooseList = optionSource.purchasePhaseList()
        })

        //意向区域
        demandItems.add(createMultiResult("意向区域", "intentionRegion").apply {
            // Loads regions for cityCode and type on first open, stores Utils.depCopy of the
            // result in this item, and opens the picker even when the list is null.
            dialogTitle = "意向区域"
            chooseItems.add(this)
            next = { item ->
                if (item.chooseList.isNullOrEmpty()) {
                    areaViewModel.postAreaList(this@AddCustomerViewModel.cityCode, this@AddCustomerViewModel.type) { list ->
                        if (list != null) {
                            item.chooseList = Utils.depCopy(list)
                        }
                        multiCallback?.invoke(item)
                    }
                } else {
                    multiCallback?.invoke(item)
                }
            }
        })

        //意向户型
        demandItems.add(createMultiResult("意向户型", "intentionHouseType").apply {
            dialogTitle = "意向户型"
            chooseItems.add(this)
            chooseList = optionSource.houseTypeList()
        })

        //首选户型
        demandItems.add(createMultiResult("首选户型", "firstChoiceHouseType").apply {
            dialogTitle = "首选户型"
            chooseItems.add(this)
            chooseList = optionSource.houseTypeList()
        })
        //意向业态
        demandItems.add(createMultiResult("意向业态", "intentionProduct").apply {
            dialogTitle = "意向业态"
            chooseItems.add(this)
            chooseList = optionSource.productList()
        })
        //意向面积
        demandItems.add(createMultiResult("意向面积", "intentionArea").apply {
            // Unlike the region items, this calls getCriterias on every open and has no cache
            // check; searchType "3" is what separates it from the budget items.
            isArray = false
            errorInfo = "请输入意向面积"
            dialogTitle = "意向面积"
            searchType = "3"
            next = { item ->
                getCriterias(this@AddCustomerViewModel.cityCode, cityFilterViewModel, null) {
                    multiCallback?.invoke(item)
                }
            }

            chooseItems.add(this)
        })
        //对比区域
        demandItems.add(createMultiResult("对比区域", "contrastRegion").apply {
            chooseItems.add(this)
            dialogTitle = "对比区域"
            // Same load-once logic as the intention region item, but each region item keeps its
            // own chooseList.
            next = { item ->
                if (item.chooseList.isNullOrEmpty()) {
                    areaViewModel.postAreaList(this@AddCustomerViewModel.cityCode, this@AddCustomerViewModel.type) { list ->
                        if (list != null) {
                            item.chooseList = Utils.depCopy(list)
                        }
                        multiCallback?.invoke(item)
                    }
                } else {
                    multiCallback?.invoke(item)
                }

            }
        })
        // 对比竞品
        demandItems.add(createNormalResult("对比竞品", "", "contrastCompetition").apply {
            filters = arrayOf(StringUtls.createSizeFilter(50))
            chooseItems.add(this)
        })
        //首付预算
        demandItems.add(createNormalTwoResult("首付预算", "downPaymentBudget", "", "万").apply {
            chooseItems.add(this)
        })
        //单价预算
        demandItems.add(createSingleResult("单价预算", "unitPriceBudget").apply {
            // Uses getCriterias with searchType "1"; the total budget item below uses "2", and
            // both open through singleCallback.
            isArray = true
            searchType = "1"
            next = { item ->
                getCriterias(this@AddCustomerViewModel.cityCode, cityFilterViewModel, null) {
                    singleCallback?.invoke(item)
                }
            }
            chooseItems.add(this)
        })
        //总价预算
        demandItems.add(createSingleResult("总价预算", "totalBudget").apply {
            isArray = true
            errorInfo = "请输入总价预算"
            searchType = "2"
            next = { item ->
                getCriterias(this@AddCustomerViewModel.cityCode, cityFilterViewModel, null) {
                    singleCallback?.invoke(item)
                }
            }
            chooseItems.add(this)
        })
        //付款方式
        demandItems.add(createSingleResult("付款方式", "paymentType").apply {
            chooseItems.add(this)
            chooseList = optionSource.paymentTypeList()
        })
        //付款比例
        demandItems.add(createNormalResult("付款比例", "", "paymentRatio").apply {
            chooseItems.add(this)
            // Shown with a "%" unit; the filter limits input to what createNumFilter allows.
            unit = "%"
            filters= arrayOf(StringUtls.createNumFilter())
        })
        //认可点
        demandItems.add(createMultiResult("认可点", "approvePoints").apply {
            chooseList = optionSource.pointList()
            dialogTitle = "认可点"
            chooseItems.add(this)
        })
        //抗性点
        demandItems.add(createMultiResult("抗性点", "resistancePoints").apply {
            chooseList = optionSource.pointList()
            dialogTitle = "抗性点"
            chooseItems.add(this)
        })
        //意向备注
        demandItems.add(createNormalResult("要点备注", "", "intentionRemark").apply {
            chooseItems.add(this)
        })

        //————————————客户画像——————————————————
        portraitItems.add(createNormalResult("职业", "", "profession"))

        // 估算年龄
        portraitItems.add(createNormalResult("估算年龄", "", "estimateAge").apply {
            filters= arrayOf(StringUtls.createNumFilter())
        })

        //工作区域
        portraitItems.add(createCityResult("工作区域", "workingArea"))

        //名下房产
        portraitItems.add(createSingleResult("名下房产", "houseNum").apply {
            chooseList = optionSource.houseNumList()
        })

        //现居住区域
        portraitItems.add(createCityResult("现居住区域", "livingArea"))

        //现居住小区
        portraitItems.add(
            createNormalResult("现居住小区", "", "nowLiveHouse").apply {
                filters = arrayOf(StringUtls.createSizeFilter(10), StringUtls.createCnEnNumFilter())
            }
        )

        //现居所来源
        portraitItems.add(
            createSingleResult("现居所来源", "nowLiveSource").apply {
                chooseList = optionSource.liveSourceList()
            }
        )

        //现居所格局
        portraitItems.add(
            createSingleResult("现居所格局", "nowHouseType").apply {
                chooseList = optionSource.liveHouseTypeList()
            }

        )

        //家庭结构
        portraitItems.add(
            createSingleResultWithHint("家庭结构", "", "familyStructure").apply {
                chooseList = optionSource.familyStructureList()
            }
        )

        //个人年收入
        portraitItems.add(
            createNormalTwoResult("个人年收入", "customerIncomeMin", "customerIncomeMax", "万")
        )

        //家庭年收入
        portraitItems.add(
            createNormalTwoResult("家庭年收入", "familyIncomeMin", "familyIncomeMax", "万")
        )

        //是否限购
        portraitItems.add(
            createSingleResult("是否限购", "astrict").apply {
                chooseList = optionSource.astrictList()
            }
        )

        //购房资格
        portraitItems.add(
            createSingleResult("购房资格", "buyHouseQualification").apply {
                chooseList = optionSource.qualificationList()
            }
        )
        //贷款资格
        portraitItems.add(
            createSingleResult("贷款资格", "loansQualification").apply {
                chooseList = optionSource.qualificationList()
            }
        )

        // The separator is last in portraitItems, so it appears only while the portrait section is
        // expanded.
        portraitItems.add(LineResult())
    }

    /**
     * Takes Any? so any clicked object can be passed; since stayChoice is never null, a null
     * argument gives false.
     */
    fun isStayChoice(it: Any?): Boolean {
        return stayChoice == it
    }

    /**
     * 是否为来源渠道表单项
     */
    fun isSourceChoice(child: EditInterface): Boolean {
        // Lets a caller recognise the channel item; the interaction picker depends on this item's
        // showStr.
        return sourceChoice == child
    }

}
