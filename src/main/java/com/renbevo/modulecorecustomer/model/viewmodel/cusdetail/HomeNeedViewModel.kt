/*
 * Backs a customer detail edit screen that shows one of three forms chosen by viewType:
 * home-buying demand (0), customer portrait (1) or basic info (2). setBundle reads the ids and the
 * viewType, and initData fetches the matching record through commonViewModel and turns it into
 * EditInterface items appended to editItems, with role-dependent items added inside getRole
 * blocks. Picker items either carry a fixed option list from OptionSource or load one from the
 * city or area view models the first time they open, then hand themselves to multiListener or
 * singleListener. checkInput validates the text items, and saveHomeDemand has every item write its
 * key into one map that is posted with editDtCustomer.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import android.text.InputFilter
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.constant.setRole
import com.lorlatra.commonlibrary.model.edit.ChooseCityResult
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalTwoResult
import com.lorlatra.commonlibrary.model.result.AllIntention
import com.lorlatra.commonlibrary.model.result.SelectListResult
import com.lorlatra.commonlibrary.model.viewmodel.AreaViewModel
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CustomerSourceViewModel
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.OptionSource
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.BasicInfoBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.BasicInfoCheckResult
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerHomeDemand
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerPortraintBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the state of one form at a time: viewType picks the form, editItems collects its items,
 * and the loaded records (demand, intention, basic info, portrait) feed both the item contents and
 * the save request.
 */
class HomeNeedViewModel: BaseCustomerViewModel(){

    var customerId: String? = null //客户id
    var userCustomerId: String? = null//用户跟客户关系id
    var buildingId: String? = null//楼详情id

    //置业需求
    var customerHomeDemand: CustomerHomeDemand? = null


    /**
     * Default city code for the lazy option loads; setBundle overwrites it with the personal
     * info's cityCode, even when that value is null.
     */
    var cityCode: String? = "310100000"
    /**
     * Area type passed unchanged to areaViewModel.postAreaList by both the intended region picker
     * and the contrast region picker.
     */
    var areaType = "4"
    /**
     * Supplies the fixed option lists (purpose, phase, house type, product, live source and so on)
     * that are assigned to chooseList when each item is built.
     */
    var selectData = OptionSource()
    /**
     * Every form item, in build order. The init methods only append, so each one should run once
     * per instance or the items repeat. checkInput and saveHomeDemand walk this list.
     */
    var editItems = ArrayList<EditInterface>()

    /**
     * Set by loadBasicInfo; initBasicInfo and the viewType 2 branch of saveHomeDemand read it.
     */
    var basicInfo: BasicInfoBean? = null

    /**
     * One listener shared by every NormalResult and NormalTwoResult; the build helpers point each
     * item's show-input listeners at it.
     */
    var inputListener: ChooseInputListenerResult = ChooseInputListenerResult(null)

    var customerPhone = ""

    /**
     * Helper view models built with this instance. cityFilterViewModel feeds loop line, metro and
     * criteria lists, areaViewModel feeds region lists, and commonViewModel loads the detail
     * records.
     */
    var chooseCityViewModel = ChooseCityViewModel(this)
    var areaViewModel = AreaViewModel(this)
    var cityFilterViewModel = CityFilterViewModel(this)

    var customerSourceViewModel = CustomerSourceViewModel(this)
    var commonViewModel = CommonViewModel(this)
    var inputText = ""
    var customerPortrait: CustomerPortraintBean? = null //客户画像
    /**
     * Set from personal info in setBundle and sent as userId on every save.
     */
    var userId: String? = null

    /**
     * 置业意向
     */
    var allIntention: AllIntention? = null

    /**
     * Kept in fields as well as in editItems, so the phone and name items stay reachable after
     * initBasicInfo.
     */
    var customerNameResult: NormalResult? = null//客户姓名
    var customerPhoneResult:NormalResult? = null//客户电话

    //viewType 0置业需求 1客户画像 2基本信息
    var viewType = 0

    /**
     * 多选listener
     */
    var multiListener: ((ChooseMultiResult) -> Unit)? = null

    /**
     * 单选listener
     */
    var singleListener: ((ChooseSingleResult) -> Unit)? = null

    /**
     * Read when a city item is built, so it has to be set before initCusPortrait runs for the work
     * and living area pickers to get it.
     */
    var cityListener: ((ChooseCityResult) -> Unit)? = null

    /**
     * Built during construction, while customerHomeDemand is still null and multiListener is
     * unset, so its show text and request code are first taken from a null demand; initHomeNeed
     * sets them again from the loaded demand.
     */
    var loopLineResult: ChooseMultiResult = createMultiResult("环线", "intentionLoopLine")

    init {
        loopLineResult.dialogTitle = "环线"
        loopLineResult.showStr = StringUtls.getFitString(customerHomeDemand?.intentionLoopLineName)
        loopLineResult.requestCode = customerHomeDemand?.intentionLoopLine
        // This lambda reads multiListener when it runs, not when it is built. On the first open
        // the list is empty, so the loop lines for cityCode are loaded and stored before the
        // listener gets the item, and later opens reuse the stored list. A null load result leaves
        // the list empty but still calls the listener. The second callback passed to loadLoopLine
        // is empty, so the listener is not called there.
        loopLineResult.next = { result ->
            if (result.chooseList.isNullOrEmpty()) {
                cityFilterViewModel.loadLoopLine(cityCode, {
                    if (it != null) result.chooseList = Utils.depCopy(it)
                    multiListener?.invoke(result)
                }, {
                })
            } else multiListener?.invoke(result)

        }
    }

    /**
     * Same pattern as loopLineResult, using the metro list; it also starts from a null demand.
     */
    var subwayResult: ChooseMultiResult = createMultiResult("地铁", "intentionSubway")

    init {
        subwayResult.dialogTitle = "地铁"
        subwayResult.showStr = StringUtls.getFitString(customerHomeDemand?.intentionSubwayName)
        subwayResult.requestCode = customerHomeDemand?.intentionSubway
        subwayResult.next = { result ->
            if (result.chooseList.isNullOrEmpty()) {
                cityFilterViewModel.loadMetroList(cityCode, {
                    if (it != null) result.chooseList = Utils.depCopy(it)
                    multiListener?.invoke(result)
                }, {
                })
            } else multiListener?.invoke(result)
        }
    }

    /**
     * Passes the current multiListener into the item, so items built before the listener is set
     * hold null unless their next is replaced afterwards.
     */
    private fun buildMultiResult(title: String, hint: String, key: String) = ChooseMultiResult(title, hint, key, multiListener)
    private fun createMultiResult(title: String, key: String) = buildMultiResult(title, "请选择，可多选", key)
    private fun createSingleResult(title: String, key: String) = buildSingleResult(title, "请选择", key)
    /**
     * Copies singleListener at build time; items that replace next call singleListener when they
     * open instead.
     */
    private fun buildSingleResult(title: String, hint: String, key: String): ChooseSingleResult {
        val result = ChooseSingleResult(title, hint, key)
        result.next = singleListener
        return result
    }

    /**
     * Builds a text item with an optional unit and routes its input events to the shared
     * inputListener.
     */
    private fun buildNormalResult(title: String, hint: String, key: String, unit: String = ""): NormalResult {
        val result = NormalResult(title, hint, key)
        result.unit = unit
        result.showInputListener?.setTarget(inputListener)
        return result
    }

    /**
     * Two-field range item. Both inputs report to inputListener, and the second argument is the
     * same fixed label for every range.
     */
    private fun buildNormalTwoResult(title: String, hint: String, key: String, unit: String) =
        NormalTwoResult(title, "正整数", hint, key, unit).also {
            it.showInputListener?.setTarget(inputListener)
            it.otherShowInputListener?.setTarget(inputListener)
        }

    /**
     * City pickers get cityListener as it stands at this call.
     */
    fun createCityResult(title: String, key: String): ChooseCityResult = buildCityResult(title, "请选择", key)

    fun buildCityResult(title: String, hint: String, key: String): ChooseCityResult =
        ChooseCityResult(title, hint, key, cityListener)

    /**
     * Only NormalResult items are checked, in list order. The first one that isInputAlready
     * rejects shows its errorInfo as a toast and stops the loop. An empty list, or one with no
     * text items, passes.
     */
    fun checkInput(): Boolean {
        for (item in editItems) {
            if (item is NormalResult && !item.isInputAlready { toast(item.errorInfo) }) return false
        }
        return true
    }

    /**
     * Each key is read only if it is present, so absent keys keep their current values. buildingId
     * and userId come from personal info only when a bundle is given, while cityCode is taken from
     * it in every case.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("viewType")) {
                viewType = it.getInt("viewType")
            }
            if (it.containsKey("customerId")) {
                customerId = it.getString("customerId")
            }
            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId")
            }
            if (it.containsKey("bundle_company")) {
                setRole(it.getInt("bundle_company"))
            }
            getPersonalInfo(this) { info ->
                buildingId = info?.buildingId
                userId = info?.userId
            }
        }
        // Runs even when the bundle is null; a null info sets cityCode to null, replacing the
        // default.
        getPersonalInfo(this) { info ->
            cityCode = info?.cityCode
        }
    }

    /**
     * 加载数据
     */
    fun initData(loadDataResult: () -> Unit) {
        // Each branch loads its record first, then builds the items, then calls loadDataResult. A
        // viewType outside 0 to 2 loads nothing and never calls back.
        when (viewType) {
            0 -> loadHomeDemand {
                // In getRole's first block the loop line and metro lists load one after the other
                // before the form is built with default text, so initHomeNeed can check whether
                // they loaded. The second block builds the form at once, without default text.
                getRole({
                    loopLineResult.getLoopLine(cityCode, cityFilterViewModel, null) {
                        subwayResult.getMetroList(cityCode, cityFilterViewModel, null) {
                            initHomeNeed(true)
                            loadDataResult()
                        }
                    }
                }, {
                    initHomeNeed(false)
                    loadDataResult()
                })
            }
            1 -> loadCustomerPortrait {
                initCusPortrait()
                loadDataResult()
            }
            2 -> loadBasicInfo {
                initBasicInfo()
                loadDataResult()
            }
        }
    }


    /**
     * 基本信息
     */
    fun initBasicInfo() {
        // Phone and name stay editable only while the loaded value is empty. Once a value exists
        // the field is locked, and the viewType 2 save leaves locked text items out of its
        // request.
        customerPhoneResult = buildNormalResult("留资号码", "请输入客户留资号码", "customerPhone").also {
            it.inputData.setText(StringUtls.getFitString(basicInfo?.customerPhone))
            it.inputData.setEditable(basicInfo?.customerPhone.isNullOrEmpty())
            it.isMain = true
            it.errorInfo = "请输入客户留资号码"
            it.filters = arrayOf<InputFilter>(StringUtls.createNumFilter())
        }
        editItems.add(customerPhoneResult!!)

        customerNameResult = buildNormalResult("客户姓名", "请输入客户姓名", "customerName").also {
            it.inputData.setText(StringUtls.getFitString(basicInfo?.customerName))
            it.inputData.setEditable(basicInfo?.customerName.isNullOrEmpty())
            it.isMain = true
            it.errorInfo = "请输入客户姓名"
        }
        LogUtil.e("BBB", "客户姓名" + basicInfo?.name)
        editItems.add(customerNameResult!!)

        // getRole's first block adds nothing here, so the gender, spare phone and WeChat fields
        // exist only through the second block.
        getRole({

        }, {
            LogUtil.e("BBB", "性别" + basicInfo?.gender)
            editItems.add(
                buildSingleResult("性别", "请选择客户性别", "gender").also {
                    it.showStr = HouseFieldFormatter.formatGender(basicInfo?.gender)
                    it.requestCode = basicInfo?.gender
                    // Options are added only when the item already has a list. Code "1" is 男 and
                    // "2" is 女, and requestCode holds the stored gender code.
                    it.chooseList?.apply {
                        val man = SelectListResult("男")
                        man.code = "1"
                        add(man)

                        val woman = SelectListResult("女")
                        woman.code = "2"
                        add(woman)
                    }
                }
            )
            editItems.add(
                buildNormalResult("备用号码", "请输入客户备用号码（最多两个）", "standbyPhone").also {
                    it.inputData.setText(StringUtls.getFitString(basicInfo?.standbyPhone))
                    it.filters = arrayOf<InputFilter>(StringUtls.createNumFilter())
                }
            )
            editItems.add(
                buildNormalResult("微信号", "请输入客户微信号（最多两个）", "wechat").also {
                    it.inputData.setText(StringUtls.getFitString(basicInfo?.wechat))
                    it.filters = arrayOf<InputFilter>(StringUtls.createEnNumOther())
                }
            )
        })
    }


    /**
     * 置业需求
     */
    fun initHomeNeed(withDefault: Boolean) {

        // Items are appended in the order below. withDefault fills an empty show text with 不限 for
        // purpose, region, house type, area, unit budget, total budget, loop line and metro.
        editItems.add(
            createSingleResult("置业目的", "intentionPurpose").also {
                it.showStr = HouseFieldFormatter.formatPurposes(customerHomeDemand?.intentionPurpose)
                if (withDefault && it.showStr.isEmpty()) {
                    it.showStr = "不限"
                }
                it.requestCode = customerHomeDemand?.intentionPurpose
                it.chooseList = selectData.purposeList()
            })
        getRole({

        }, {
            editItems.add(
                createSingleResult("置业阶段", "housePurchasingPhase").also {
                    it.requestCode = customerHomeDemand?.housePurchasingPhase
                    it.showStr = HouseFieldFormatter.formatStage(customerHomeDemand?.housePurchasingPhase)
                    it.chooseList = selectData.purchasePhaseList()
                })
        })
        editItems.add(
            createMultiResult("意向区域", "intentionRegion")
                .also {
                    it.dialogTitle = "意向区域"
                    it.requestCode = customerHomeDemand?.intentionRegion
                    // The show text comes from the intention record, while requestCode comes from
                    // the demand.
                    it.showStr = StringUtls.getFitString(allIntention?.intentionRegions) ?: ""

                    if (withDefault && it.showStr.isEmpty()) {
                        it.showStr = "不限"
                    }

                    // Region options load from areaViewModel for cityCode and areaType the first
                    // time the picker opens, and the item then goes to multiListener; once a list
                    // is stored, later opens skip the load.
                    it.next = { result ->
                        if (result.chooseList.isNullOrEmpty()) {
                            areaViewModel.postAreaList(cityCode, areaType, {
                                if (it != null) result.chooseList = Utils.depCopy(it)
                                multiListener?.invoke(result)
                            })
                        } else
                            multiListener?.invoke(result)
                    }
                })

        editItems.add(
            createMultiResult("意向户型", "intentionHouseType")
                .also {
                    it.dialogTitle = "意向户型"
                    it.showStr = HouseFieldFormatter.formatRoomCount(customerHomeDemand?.intentionHouseType)
                    if (withDefault && it.showStr.isEmpty()) {
                        it.showStr = "不限"
                    }
                    it.requestCode = customerHomeDemand?.intentionHouseType
                    it.chooseList = selectData.houseTypeList()
                    // The list is fixed, so next only forwards the item to multiListener.
                    it.next = { result ->
                        multiListener?.invoke(result)
                    }
                })
        getRole({

        }, {
            editItems.let {
                it.add(
                    createMultiResult("首选户型", "firstChoiceHouseType").also {
                        it.dialogTitle = "首选户型"
                        it.showStr = HouseFieldFormatter.formatRoomCount(customerHomeDemand?.firstChoiceHouseType)
                        it.requestCode = customerHomeDemand?.firstChoiceHouseType
                        it.chooseList = selectData.houseTypeList()
                    })
                it.add(
                    createMultiResult("意向业态", "intentionProduct").also {
                        it.dialogTitle = "意向业态"
                        it.showStr = HouseFieldFormatter.formatBuildingType(customerHomeDemand?.intentionProduct)
                        it.requestCode = customerHomeDemand?.intentionProduct
                        it.chooseList = selectData.productList()
                        it.next = { result ->
                            multiListener?.invoke(result)
                        }
                    })
            }
        })

        editItems.add(
            createMultiResult("意向面积", "intentionArea")
                .also {
                    it.dialogTitle = "意向面积"
                    it.isArray = false
                    // The show text is taken from demand.more.intentionArea, while requestCode
                    // uses demand.intentionArea.
                    it.showStr = customerHomeDemand?.more?.intentionArea?.toString() ?: ""

                    if (withDefault && it.showStr.isEmpty()) {
                        it.showStr = "不限"
                    }

                    it.requestCode = customerHomeDemand?.intentionArea

                    it.next = { result ->
                        if (result.chooseList.isNullOrEmpty()) {
                            // Area criteria come from loadCriterias with type "3". The unit and
                            // total budget pickers use loadCriteriasWithSign with "1" and "2".
                            cityFilterViewModel.loadCriterias(cityCode, "3", {
                                if (it != null) result.chooseList = Utils.depCopy(it)

                                multiListener?.invoke(result)

                            }, {
                            })
                        } else
                            multiListener?.invoke(result)
                    }
                })

        getRole({

        }, {

            // Same lazy region load as the intended region picker, but with no default text and
            // codes from contrastRegion.
            editItems.add(createMultiResult("对比区域", "contrastRegion")
                .also {
                    it.dialogTitle = "对比区域"
                    it.showStr = StringUtls.getFitString(allIntention?.contrastRegions) ?: ""
                    it.requestCode = customerHomeDemand?.contrastRegion
                    it.next = { result ->
                        if (result.chooseList.isNullOrEmpty()) {
                            areaViewModel.postAreaList(cityCode, areaType, {
                                if (it != null) result.chooseList = Utils.depCopy(it)
                                multiListener?.invoke(result)
                            })
                        } else
                            multiListener?.invoke(result)
                    }
                })
            editItems.add(
                buildNormalResult("对比竞品", "0/500", "contrastCompetition").also {
                    it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.contrastCompetition) ?: "")
                })
        })
        // downPaymentBudget is stored as a JSON array whose first element is an object with start
        // and end. For [{"start":"50","end":"80"}] the two inputs get 50 and 80, and a missing key
        // gives an empty string from optString. An empty array, or text that is not a JSON array,
        // makes org.json throw here.
        editItems.add(
            buildNormalTwoResult("首付预算", "downPaymentBudget", "", "万元").also { result ->
                customerHomeDemand?.downPaymentBudget?.let {
                    val downPaymentBudgetJsonArray = JSONArray(it)
                    val jsonObject = JSONObject(downPaymentBudgetJsonArray.get(0).toString())
                    result.inputData.setText(StringUtls.getFitString(jsonObject.optString("start")) ?: "")
                    result.inputData2.setText(StringUtls.getFitString(jsonObject.optString("end")) ?: "")
                }
            }
        )

        editItems.add(createSingleResult("单价预算", "unitPriceBudget")
            .also {
                it.showStr = HouseFieldFormatter.formatYuanPriceRanges(customerHomeDemand?.unitPriceBudget)

                if (withDefault && it.showStr.isEmpty()) {
                    it.showStr = "不限"
                }

                it.requestCode = customerHomeDemand?.unitPriceBudget

                // This picker and the total budget picker both set isArray to true and hand the
                // item to singleListener rather than multiListener.
                it.isArray = true

                it.next = { result ->
                    if (result.chooseList.isNullOrEmpty()) {
                        cityFilterViewModel.loadCriteriasWithSign(cityCode, "1", {
                            if (it != null) result.chooseList = Utils.depCopy(it)

                            singleListener?.invoke(result)

                        }, {
                        })
                    } else singleListener?.invoke(result)

                }
            })
        editItems.add(createSingleResult("总价预算", "totalBudget")
            .also {
                // The show text is the stored total with 万元 appended by FormatUtils.appendUnit.
                it.showStr = FormatUtils.appendUnit(StringUtls.getFitString(customerHomeDemand?.totalBudget), "万元")

                if (withDefault && it.showStr.isEmpty()) {
                    it.showStr = "不限"
                }

                it.requestCode = customerHomeDemand?.totalBudget

                it.isArray = true

                it.next = { result ->
                    if (result.chooseList.isNullOrEmpty()) {
                        cityFilterViewModel.loadCriteriasWithSign(cityCode, "2", {
                            if (it != null) result.chooseList = Utils.depCopy(it)
                            singleListener?.invoke(result)

                        }, {
                        })
                    } else singleListener?.invoke(result)
                }
            })
        // Loop line and metro join the form only in getRole's first block, and only when their
        // earlier load set loadStatus and left options. For a null chooseList the ?. call yields
        // null, which is not false, so the item is skipped; an empty list gives true and is
        // skipped too. Their show text and code are reset here because they were built before the
        // demand loaded.
        getRole({
            if (loopLineResult.loadStatus && loopLineResult.chooseList?.isNullOrEmpty() == false) {
                loopLineResult.showStr = StringUtls.getFitString(customerHomeDemand?.intentionLoopLineName)
                loopLineResult.requestCode = customerHomeDemand?.intentionLoopLine
                editItems.add(loopLineResult)
                if (withDefault && loopLineResult.showStr.isEmpty())
                    loopLineResult.showStr = "不限"
            }
            if (subwayResult.loadStatus && subwayResult.chooseList?.isNullOrEmpty() == false) {
                subwayResult.showStr = StringUtls.getFitString(customerHomeDemand?.intentionSubwayName)
                subwayResult.requestCode = customerHomeDemand?.intentionSubway
                editItems.add(subwayResult)
                if (withDefault && subwayResult.showStr.isEmpty())
                    subwayResult.showStr = "不限"
            }

        }, {
        })
        // The second block is a PaymentAndPointItemsAction built with this view model; the first
        // block does nothing.
        getRole({ }, PaymentAndPointItemsAction(this))

        getRole({

        }, {
            // The subscription and grade fields are plain text items filled from the demand, added
            // only through getRole's second block.
            editItems.add(buildNormalResult("认筹时间", "", "subscriptionTime").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.subscriptionTime))

            })

            editItems.add(buildNormalResult("认筹总价", "", "subscriptionTotal").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.subscriptionTotal))
            })

            editItems.add(buildNormalResult("认筹单价", "", "subscriptionUnitPrice").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.subscriptionUnitPrice))
            })

            editItems.add(buildNormalResult("依争取到", "", "succeededIn").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.succeededIn))
            })

            editItems.add(buildNormalResult("客户等级", "", "customerGrade").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.customerGrade))
            })
        })

        // Both roles get a free-text field with a 0/500 hint, but under different keys: remark,
        // filled from customerFocus, in the first block, and intentionRemark in the second.
        getRole({
            editItems.add(buildNormalResult("关注重点", "0/500", "remark").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.customerFocus) ?: "")
            })


        }, {
            editItems.add(buildNormalResult("要点备注", "0/500", "intentionRemark").also {
                it.inputData.setText(StringUtls.getFitString(customerHomeDemand?.intentionRemark) ?: "")
            })

        })
    }


    /**
     * 编辑需求接口
     */
    fun saveHomeDemand(next: (BasicInfoCheckResult?) -> Unit) {
        // Every item writes its own key and value into this map through setRequest.
        val requestParam = HashMap<String, Any?>()

        editItems.forEach {
            // The cast only changes the declared value type; setRequest fills this same map
            // object.
            it.setRequest(requestParam as HashMap<String, Any>)
        }


        // Fields from a fresh BaseRequset are merged after the items, so an item key with the same
        // name is overwritten; the id fields below overwrite both.
        val requestMap = FormatUtils.toFieldMap(BaseRequset())
        if (requestMap != null)
            requestParam.putAll(requestMap)


        requestParam["updaterId"] = "1"//更新人id
        requestParam["buildingId"] = StringUtls.getFitString(buildingId)
        requestParam["userCustomerId"] = StringUtls.getFitString(userCustomerId)
        requestParam["customerId"] = StringUtls.getFitString(customerId)
        requestParam["userId"] = StringUtls.getFitString(userId)

        when (viewType) {
            0 -> {
                // Demand saves add intentionId from the loaded demand.
                requestParam["intentionId"] = StringUtls.getFitString(customerHomeDemand?.intentionId)
                httpRequest(
                        apiStores.editDtCustomer(getRequest(requestParam)),
                        {
                            // Only the first httpRequest callback passes the parsed check result
                            // to next; the two callbacks after it are empty, so next is not called
                            // through them.
                            next(parseCheckResult(it))

                        }, {

                }, {
                }, String::class.java
                )
            }
            2 -> {
                val param1: JSONObject = JSONObject()
                val param2: JSONObject = JSONObject()
                val param3: JSONObject = JSONObject()

                // param1 records type 2 when the loaded basic info has no phone, carrying the
                // entered phone in param3, and type 1 otherwise.
                if (basicInfo?.phone.isNullOrEmpty()) {
                    param1.put("type", 2)
                    param3.put("phone", requestParam["phone"])
                } else {
                    param1.put("type", 1)
                }

                param3.put("buildingId", buildingId)

                param3.put("wechat", requestParam["wechat"])
                param3.put("customerId", customerId)
                param3.put("validate", "1")
                param3.put("customerType", "2")
                param3.put("customerName", requestParam["name"])
                param3.put("userId", userId)
                param3.put("gender", requestParam["gender"])

                param2.put("phone", requestParam["spareNumber"])
                param2.put("gender", requestParam["gender"])
                param2.put("userCustomerId", StringUtls.getFitString(userCustomerId))
                param2.put("userId", userId)
                param2.put("updaterId", userId)
                param2.put("customerId", customerId)
                param2.put("buildingId", buildingId)

                param1.put("param1", param3)
                param1.put("param2", param2)
                // A second map, separate from the one filled above, is what this branch sends.
                // Text items whose input is locked are skipped, so a stored phone or name is not
                // resent, and every other item writes its value.
                val requestParam = HashMap<String, Any?>()

                editItems.forEach {
                    if (it is NormalResult) {
                        if (it.inputData.isEditable()) {
                            it.setRequest(requestParam as HashMap<String, Any>)
                        }
                    } else {
                        it.setRequest(requestParam as HashMap<String, Any>)
                    }
                }


                // Same base-field merge and id overrides as above, without adding customerId.
                val requestMap = FormatUtils.toFieldMap(BaseRequset())
                if (requestMap != null)
                    requestParam.putAll(requestMap)


                requestParam["updaterId"] = "1"//更新人id
                requestParam["buildingId"] = StringUtls.getFitString(buildingId)
                requestParam["userCustomerId"] = StringUtls.getFitString(userCustomerId)
                requestParam["userId"] = StringUtls.getFitString(userId)


                httpRequest(
                        apiStores.editDtCustomer(getRequest(requestParam)),
                        {
                            next(parseCheckResult(it))

                        }, {
                }, {
                }, String::class.java
                )


            }
            1 -> {//客户画像

                // Portrait saves use the first map and add portrayalId from the loaded portrait.
                requestParam["portrayalId"] = StringUtls.getFitString(customerPortrait?.portrayalId)
                httpRequest(
                        apiStores.editDtCustomer(getRequest(requestParam)),
                        {
                            next(parseCheckResult(it))

                        }, {
                }, {
                }, String::class.java
                )
            }
            else -> {

            }
        }


    }

    fun parseCheckResult(result: String?): BasicInfoCheckResult? {

        // Parses the response with GsonUtils and keeps the raw string in the result's json field.
        // If parsing yields null, null is returned and json is not set.
        val checkResult = GsonUtils().fromJson(result, BasicInfoCheckResult::class.java)?.apply {
            json = result
        }
        return checkResult
    }

    /**
     * 客户画像
     */
    fun initCusPortrait() {
        getRole({

        }, {

        })
        // Profession, age, work and living area, house count and current-home fields come only
        // through getRole's second block.
        getRole({

        }, {
            editItems.let {
                it.add(buildNormalResult("职业", "请填写客户职业", "profession").also {
                    it.inputData.setText(StringUtls.getFitString(customerPortrait?.profession) ?: "")
                })
                it.add(
                    buildNormalResult("估算年龄", "请填写客户年龄", "estimateAge", "岁").also {
                        it.inputData.setText(StringUtls.getFitString(customerPortrait?.estimateAge) ?: "")
                        it.filters = arrayOf<InputFilter>(StringUtls.createNumFilter())
                    }
                )
                // Work and living area use city pickers with cityListener. Their show text comes
                // from portrait.more, and no requestCode is set.
                it.add(createCityResult("工作区域", "workingArea").also {
                    it.showStr = StringUtls.getFitString(customerPortrait?.more?.workingArea) ?: ""
                })
                it.add(createSingleResult("名下房产", "houseNum").also {
                    it.showStr = HouseFieldFormatter.formatHouseCount(customerPortrait?.houseNum)
                    it.chooseList = selectData.houseNumList()
                    it.requestCode = customerPortrait?.houseNum
                })
                it.add(
                    createCityResult("现居住区域", "livingArea").also {
                        it.showStr = StringUtls.getFitString(customerPortrait?.more?.livingArea) ?: ""
                    })

                it.add(buildNormalResult("现居住小区", "请填写客户现住小区", "nowLiveHouse").also {
                    it.inputData.setText(StringUtls.getFitString(customerPortrait?.nowLiveHouse))
                })
                it.add(createSingleResult("现居所来源", "nowLiveSource").also {
                    it.showStr = HouseFieldFormatter.formatHousingSource(customerPortrait?.nowLiveSource)
                    it.requestCode = customerPortrait?.nowLiveSource
                    it.chooseList = selectData.liveSourceList()
                    it.chooseList = selectData.liveSourceList()
                })
            }
        })
        // Current layout and family structure are added for every role.
        editItems.let {
            it.add(createSingleResult("现居所格局", "nowHouseType").also {
                it.showStr = HouseFieldFormatter.formatLayout(customerPortrait?.nowHouseType)
                it.requestCode = customerPortrait?.nowHouseType
                it.chooseList = selectData.liveHouseTypeList()
            })

            it.add(createSingleResult("家庭结构", "familyStructure").also {
                it.showStr = HouseFieldFormatter.formatFamilyType(customerPortrait?.familyStructure)
                it.chooseList = selectData.familyStructureList()
                it.requestCode = customerPortrait?.familyStructure
            })
        }
        getRole({

        }, {
            // Income ranges write min and max keys, and their inputs get the raw strings without
            // getFitString.
            editItems.add(buildNormalTwoResult("个人年收入", "customerIncomeMin", "customerIncomeMax", "万").also {
                it.inputData.setText(customerPortrait?.customerIncomeMin)
                it.inputData2.setText(customerPortrait?.customerIncomeMax)
            })
            editItems.add(buildNormalTwoResult("家庭年收入", "familyIncomeMin", "familyIncomeMax", "万").also {
                it.inputData.setText(customerPortrait?.familyIncomeMin)
                it.inputData2.setText(customerPortrait?.familyIncomeMax)

            })
            editItems.add(
                createSingleResult("是否限购", "astrict").also {
                    it.showStr = HouseFieldFormatter.toYesNoText(customerPortrait?.astrict)
                    it.requestCode = customerPortrait?.astrict
                    it.chooseList = selectData.astrictList()
                }
            )

        })
        // Purchase qualification uses qualificationList for every role.
        editItems.add(createSingleResult("购房资格", "buyHouseQualification").also {
            it.showStr = HouseFieldFormatter.formatHasOrNot(customerPortrait?.buyHouseQualification)
            it.requestCode = customerPortrait?.buyHouseQualification
            it.chooseList = selectData.qualificationList()
        })
        editItems.add(
            createSingleResult("贷款资格", "loansQualification").also {
                it.showStr = HouseFieldFormatter.formatHouseOwnership(customerPortrait?.loansQualification)
                it.requestCode = customerPortrait?.loansQualification
                // For the first role the loan qualification has no choice list. The other role
                // gets the fixed options from OptionSource.
                getRole({
                    it.chooseList = null
                }, {
                    it.chooseList = selectData.qualificationList()
                })
            })

    }

    /**
     * Loads the demand and then the intention record, in sequence. Both fields are assigned
     * together in the inner callback, so next runs only after both requests answer.
     */
    fun loadHomeDemand(next: () -> Unit) {
        commonViewModel.getCustomerDetail(customerId, userCustomerId,
            CustomerHomeDemand::class.java) { demand ->
            commonViewModel.getCustomerDetail(customerId, userCustomerId, AllIntention::class.java) {
                allIntention = it
                customerHomeDemand = demand
                next()
            }
        }
    }

    /**
     * Stores the basic info record and then continues; initBasicInfo reads it.
     */
    fun loadBasicInfo(next: () -> Unit) {
        commonViewModel.getCustomerDetail(customerId, userCustomerId, BasicInfoBean::class.java) {
            basicInfo = it
            next()
        }
    }


    /**
     * Stores the portrait record and then continues; initCusPortrait and the portrait save read
     * it.
     */
    fun loadCustomerPortrait(next: () -> Unit) {
        commonViewModel.getCustomerDetail(customerId, userCustomerId,
            CustomerPortraintBean::class.java) {
            customerPortrait = it
            next()
        }
    }


    /**
     * These internal wrappers let code in the same module build items through this instance's
     * private builders, so those items pick up its listeners and inputListener.
     */
    companion object {
        internal fun newSingleResult(vm: HomeNeedViewModel, title: String, key: String) = vm.createSingleResult(title, key)
        internal fun newMultiResult(vm: HomeNeedViewModel, title: String, key: String) = vm.createMultiResult(title, key)
        internal fun newNormalResult(vm: HomeNeedViewModel, title: String, hint: String, key: String, unit: String) =
            vm.buildNormalResult(title, hint, key, unit)
    }
}
