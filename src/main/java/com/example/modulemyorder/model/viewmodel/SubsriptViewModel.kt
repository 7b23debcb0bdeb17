/*
 * Builds the subscription form as an ordered list of editable items, checks it, and sends it as an
 * add or an edit request. setBundle must run first. It reads the customer, the order details and
 * the view type from the extras, takes the building from personal info, and creates the room,
 * product, area and face-price items. initData then loads the building SOP config, sets `assess`,
 * appends every item to `editList` in display order and records a digest of the list.
 * checkRequiredInput, isBelowBasicPrice, isListChanged and submitSubsriptInfo all read that shared
 * `editList`.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.modulemyorder.model.request.BuildingSopConfigRequest
import com.example.modulemyorder.model.result.BuildingSopConfigResult
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.RoomDTOS
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptBuildingTitleResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls

class SubsriptViewModel : MyOrderViewModel() {

    /**
     * Copied into the total-price item when initData builds it, so a value assigned afterwards
     * does not reach that item.
     */
    var clickNext: ((e: DEditInterface) -> Unit)? = null
    /**
     * Copied into the room item in setBundle and into the date and receipt items in initData. The
     * 认购单 item instead wraps it in a lambda that reads this property at call time, so only that
     * item sees a later reassignment.
     */
    var chooseNext: ((position: Int, siteMapId: Int, e: DEditInterface) -> Unit)? = null

    var customer: CustomerListResult? = null
    var room: RoomDTOS? = null
    var buildingAlias: String? = null
    /**
     * Overwritten in setBundle from personal info. When StringUtls.isNotEmpty rejects it,
     * getBuildingSopConfig makes no request and goes straight to its callback.
     */
    var buildingId: String? = ""


    // 房间选择
    var roomChoose: SuscriptChooseResult? = null

    // 产品名称
    var productName: SuscriptShowTextDetailResult? = null

    // 房屋面积
    var area: SuscriptShowTextDetailResult? = null

    // 表单价
    var facePrice: SuscriptShowTextDetailResult? = null

    /**
     * Null means a new subscription (submit takes the add path); non-null means an existing order
     * (edit path). It also seeds the shown values and the floor prices.
     */
    var orderDetails: OrderDetailsResult? = null

    /**
     * One listener shared by the total, unit price and deposit inputs.
     */
    var inputListener = ChooseInputListenerResult(null)


    // 最后的hash
    var lastListHash = "";
    var viewType = 0;
    /**
     * Filled from the add response when it carries an "orderId" key.
     */
    var orderId: String? = null

    //返回配置信息
    var sopConfigs = ArrayList<BuildingSopConfigResult>()

    /**
     * Overwritten by the config entry named 认购单. It decides whether the 认购单 photo item is required
     * and which viewType it uses.
     */
    var assess = true;//是否需要审查

    // 底价
    var basicPrice: Double? = null

    //总底价
    var basicTotalPrice: Double? = null

    var coopMode: String? = null

    var fullReportTool =FullReportTool.getInstance();

    /**
     * Calls next from the success callback, from the error callback, or directly when there is no
     * building id. This lets initData build the form even without a config.
     */
    private fun getBuildingSopConfig(next: () -> Unit?) {

        if (StringUtls.isNotEmpty(buildingId)) {
            val request = BuildingSopConfigRequest(buildingId)

            httpRequest(
                apiStores.getBuildingSopConfig(getRequest(request)), {
                    // Clearing first keeps a repeated fetch from duplicating entries; a null
                    // result leaves the list empty.
                    sopConfigs.clear()
                    it?.let {
                            sopConfigs.addAll(it)
                    }
                   next.invoke()
                }, {
                    next.invoke()
                }, {},
                object : TypeToken<ArrayList<BuildingSopConfigResult>>() {})
        }else{
            next.invoke()
        }

    }






    /**
     * Builds the form only after the SOP config step, because `assess` must be known before the
     * 认购单 item is configured. Items are appended to editList without clearing it. The order of the
     * adds is the display order and the order in which checkRequiredInput reports missing fields.
     */
    fun initData(next: () -> Unit?) {

            getBuildingSopConfig {

                sopConfigs.forEach {
                    // When several entries share this name, the last one decides `assess`.
                    if (it.sopName == "认购单") {
                        assess = it.isAssess
                    }

                }


                // 提交之前把所有数据收集起来

                // 楼盘名称
                var buildingResult = SuscriptBuildingTitleResult()
                buildingResult.title = StringUtls.getFitString(buildingAlias)
                editList.add(buildingResult)


                // 客户姓名
                var result = SuscriptShowTextDetailResult()
                result.title = "客户姓名"
                result.requestkey = "customerName"
                // Uses the order's customer name when the selected customer's name is null or
                // blank.
                var customerStr = if (customer?.name.isNullOrBlank()) {
                    orderDetails?.customerName
                } else {
                    customer?.name
                }
                result.showStr = StringUtls.getFitString(customerStr)

                editList.add(result)

                // 房间选择
               roomChoose?.let {
                   editList.add(it)
               }

                // 产品名称
                editList.add(productName!!)

                // 面积
               editList.add(area!!)
                // 表单价
                editList.add(facePrice!!)


                // 认购总价
                var totalResult = SuscriptSingleLineEditTextResult()
                totalResult.title = "认购总价"
                totalResult.unit = "元"
                totalResult.filters = arrayOf(StringUtls.createSizeFilter(14))
                totalResult.inputMain = true
                totalResult.requestkey = "sumPrice"
                totalResult.isThousands = true
                totalResult.clickNext = clickNext
                totalResult.inputData.textValue = StringUtls.matcherFormatMoney(orderDetails?.sumPrice)
                totalResult.inputData.attachTarget(inputListener)
                editList.add(totalResult)


                // 认购单价
                var priceResult = SuscriptSingleLineEditTextResult()
                priceResult.title = "认购单价"
                priceResult.unit = "元/m²"
                priceResult.filters = arrayOf(StringUtls.createSizeFilter(14))
                priceResult.inputMain = true
                priceResult.requestkey = "price"
                priceResult.isThousands = true
                priceResult.inputData.textValue = StringUtls.matcherFormatMoney(orderDetails?.price)
                priceResult.inputData.attachTarget(inputListener)
                editList.add(priceResult)


                // 定金
                var moneyResult = SuscriptSingleLineEditTextResult()
                moneyResult.title = "定金"
                moneyResult.unit = "元"
                moneyResult.filters = arrayOf(StringUtls.createSizeFilter(14))
                moneyResult.inputMain = true
                moneyResult.requestkey = "deposit"
                moneyResult.isThousands = true
                moneyResult.inputData.attachTarget(inputListener)
                moneyResult.inputData.textValue = StringUtls.matcherFormatMoney(orderDetails?.deposit)

                editList.add(moneyResult)


                // 日期
                var timeResult = SuscriptChooseResult()
                timeResult.title = "预计签约日期"
                timeResult.choseType = 2
                timeResult.chooseNext = chooseNext
                timeResult.inputMain = true
                timeResult.requestkey = "signedDate"
                 // The stored signed date is shown in yyyy-MM-dd form.
                 var dateStr  =   DateUtils.formatTime("yyyy-MM-dd", orderDetails?.signedDate)
                timeResult.showStr =dateStr
                editList.add(timeResult)


                // 认购单据
                var chooseResult = SuscriptPostPhotoChooseInterface()
                chooseResult.title = "认购单"
                chooseResult.chooseNext = { type, status, e ->
                    this.chooseNext?.invoke(type, status, e)

                }

                // With assessment the item uses viewType 1 and is required. Without it, the item
                // uses viewType 2 and is optional. The receipt item below is always viewType 2 and
                // required.
                if (assess) {
                    chooseResult.viewType = 1
                } else {
                    chooseResult.viewType = 2
                }
                chooseResult.inputMain = assess
                chooseResult.requestkey = "attachAddress"
                chooseResult.mAttachType = "subscriptionImages"

                var chooseOrderDetails = findAnnexByType(chooseResult.mAttachType)

                chooseResult.showStr=StringUtls.getFitString( chooseOrderDetails?.backupDate);
                // With no matching annex, backupStatus is null, so uploading is allowed; only a
                // backupStatus of "1" turns it off.
                chooseResult.isPostPhoto =   chooseOrderDetails?.backupStatus!="1"
                chooseResult.attachId=chooseOrderDetails?.attachId

                // 照片的展示选择
                var list = chooseOrderDetails?.attachAddress

                // Both photo items keep requestkey "attachAddress"; submitSubsriptInfo keeps them
                // apart by writing each into its own map.
                var parseImageItems = ChannelJsonUtils.parseImageItems(list)

                chooseResult.selList.addAll(parseImageItems)


                editList.add(chooseResult)


                // 认购收据
                var chooseResult1 = SuscriptPostPhotoChooseInterface()
                chooseResult1.title = "认购收据&Pos单"
                chooseResult1.viewType = 2
                chooseResult1.chooseNext = chooseNext
                chooseResult1.inputMain = true
                chooseResult1.requestkey = "attachAddress"
                chooseResult1.mAttachType = "subscriptionCreditImages"

                var chooseOrderDetails1 = findAnnexByType(chooseResult1.mAttachType)
                chooseResult1.attachId= chooseOrderDetails1?.attachId

                // 照片的展示选择
                var list1 = chooseOrderDetails1?.attachAddress
                var parseImageItems1 = ChannelJsonUtils.parseImageItems(list1)

                chooseResult1.selList.addAll(parseImageItems1)
                editList.add(chooseResult1)
                // Taken after the last item is added, so isListChanged reports false until the
                // text of editList changes.
                lastListHash=computeListHash();
                // Runs only after the whole list is built, so callers can display editList from
                // here.
                next.invoke()

            }



    }

    /**
     * 是否低于底价，true时，低于底价
     */
    fun isBelowBasicPrice():Boolean{

        // 低于底价
        if (coopMode == "4" || coopMode == "5" ) {
            // Runs only for coopMode "4" or "5" with a basicPrice. The unit price is parsed
            // through deleteThousandsMoney and stringToDouble, then compared. Example: basicPrice
            // 10000 and input "9,800" gives 9800 < 10000, which returns true. The first item under
            // its floor ends the scan.
            if (StringUtls.isDobNotEmpty(basicPrice)) {
                editList.forEach {
                    if (it is SuscriptSingleLineEditTextResult) {
                        if (it.requestkey == "price") {
                                LogUtil.e("fff","basicPrice="+basicPrice+"  "+StringUtls.stringToDouble(StringUtls.deleteThousandsMoney(it.inputData.textValue)))
                                if (StringUtls.stringToDouble(StringUtls.deleteThousandsMoney(it.inputData.textValue)) < StringUtls.getFitDouble(basicPrice)) {
                                    return true
                                }
                        }
                        // The total is compared only when basicTotalPrice is also set. Without it,
                        // only the unit price can trigger true.
                        if (StringUtls.isDobNotEmpty(basicTotalPrice)) {
                            if (it.requestkey == "sumPrice") {
                                LogUtil.e("fff","basicTotalPrice="+basicTotalPrice+"  "+StringUtls.stringToDouble(StringUtls.deleteThousandsMoney(it.inputData.textValue)))
                                if (StringUtls.stringToDouble(StringUtls.deleteThousandsMoney(it.inputData.textValue)) < StringUtls.getFitDouble(basicTotalPrice)) {
                                    return true
                                }
                            }
                        }
                    }
                }

            }
        }
        return false
    }


    /**
     * Edit path. next runs only on success; the other callbacks are empty, so a failed save calls
     * nothing.
     */
    fun savaSubsriptInfo(next: () -> Unit?, map: HashMap<String, Any>) {
        httpRequest(
            apiStores.editSubsriptInfo(getRequest(map)), {
                next.invoke()
            }, {}, {}, String::class.java)
    }

    fun addSubsriptInfo(next: () -> Unit?, map: HashMap<String, Any>) {
      // Without a customer id the request is not sent: the user gets a toast and next is never
      // called.
      if(StringUtls.isNotEmpty(map["userCustomerId"])){
          httpRequest(
              apiStores.addSubsriptInfo(getRequest(map)), {
                  // The response body is parsed with fastjson; a missing "orderId" key leaves the
                  // field unchanged.
                  val parseObject = JSON.parseObject(it)
                  if (parseObject.containsKey("orderId")) {
                      orderId = parseObject.getString("orderId")
                  }
                  next.invoke()
              }, {}, {}, String::class.java)
      }else{
          toast("客户id为空，请退出重试")
      }
    }

    // 检查是否有必填的单据没上传
    fun checkRequiredInput(next: () -> Unit?) {

        // Scans editList in display order and stops at the first required item that isInputAlready
        // rejects, toasting that item's title. next runs only when every required item passes.
        var x = editList.iterator();
        while (x.hasNext()) {
            // Inside the loop, `next` names the current item and shadows the callback. The call
            // after the loop refers to the parameter again.
            var next = x.next()
            // Every entry of editList must be a DBaseResult, or this cast throws.
            next as DBaseResult
            if (next.inputMain && !next.isAlreadyInput()) {
                toast("请上传“${next.title}”，该字段为必填字段")
                return
            }
        }
        next.invoke()
    }


    /**
     * Returns the first annex with the given attachType. It returns null when there are no order
     * details, no annexes or no match.
     */
    fun findAnnexByType(type: String?): SubscriptFormAnnexBean? {
        orderDetails?.annexes?.forEach {
            if (it.attachType == type) {
                return it
            }
        }
        return null;
    }


    fun submitSubsriptInfo(next: () -> Unit?) {


        val request1 = HashMap<String, Any>()
        var orAnnexes = JSONArray()
        // Each photo item writes into its own map, and the maps are collected into orAnnexes. All
        // other items write into the one shared request map, where a later item with the same key
        // overwrites an earlier one.
        editList.forEach {
            if (it is SuscriptPostPhotoChooseInterface) {
                var result1 = HashMap<String, Any>()
                it.setRequest(result1)
                orAnnexes.add(result1)
            } else {
                it.setRequest(request1)
            }

        }

        // 客户
        if (orderDetails == null) {
            // A new order takes the customer id from the chosen customer. An existing order takes
            // both the customer id and the room id from the order.
            request1["userCustomerId"] = StringUtls.getFitString(customer?.userCustomerId)
        }else{
            request1["userCustomerId"] = StringUtls.getFitString(orderDetails?.userCustomerId)
            request1["roomId"] = StringUtls.getFitString(orderDetails?.roomId)
        }
        // 房间
        if (room != null) {
            // A room picked on this screen replaces the order's room id.
            request1["roomId"] = StringUtls.getFitString(room?.roomId)
        }

        if (orderDetails == null) {
            request1["customerPhone"] = StringUtls.getFitString(customer?.phone)
        }
        // 楼盘ID
        request1["housesId"] = StringUtls.getFitString(buildingId)

        // 订单id
        request1["orderId"] = StringUtls.getFitString(orderDetails?.subscriptionId.toString())

        request1.put("orAnnexes", orAnnexes)

        // Merged last, so these fields override any entry of the same name set above.
        request1.putAll(FormatUtils.toFieldMap(BaseRequset()))

        // Dispatch mirrors the field's meaning: no order details means create, otherwise edit.
        if (orderDetails == null) {
            addSubsriptInfo(next, request1)
        } else {
            savaSubsriptInfo(next, request1)
        }
    }



    /**
     * 是否列表改变（与加载完成时记录的 lastListHash 比较）
     */
    fun isListChanged(): Boolean {
        // True once editList produces a different digest than the one recorded at the end of
        // initData.
        return lastListHash != computeListHash()
    }

    fun computeListHash():String{
        // The digest covers editList.toString(), so a change shows up only when it alters some
        // item's string form.
        return "发起认购list="+editList.toString().MD5()

    }

    /**
     * Must run before initData. The items created here are the ones initData force-unwraps, and
     * the callbacks they copy must already be assigned.
     */
    override fun setBundle(extras: Bundle?) {
        super.setBundle(extras)
        extras?.let {
            if (it.containsKey("choose_customer")) {
                // A null value under the customer key leaves `customer` unchanged.
                var extra = it.getSerializable("choose_customer")
                extra?.let {
                    customer = it as CustomerListResult
                }

            }
            if (it.containsKey("OrderDetailsResult")) {
                // This key must hold a non-null OrderDetailsResult, since the non-null cast throws
                // otherwise. The floor prices and coopMode that isBelowBasicPrice uses are copied
                // from it.
                orderDetails = it.getSerializable("OrderDetailsResult") as OrderDetailsResult
                basicPrice=orderDetails?.basicPrice;

                basicTotalPrice=orderDetails?.basicTotalPrice

                coopMode=orderDetails?.coopMode

            }

            if (it.containsKey("view_type")) {
                viewType = it.getInt("view_type")
            }



        }

        // Supplies the building id that getBuildingSopConfig and the submitted "housesId" rely on,
        // and the alias shown as the form title.
        getPersonalInfo {
            buildingId = it?.buildingId
            buildingAlias = it?.buildingAlias
        }


        roomChoose=SuscriptChooseResult()
        roomChoose?.title = "房间"
        roomChoose?.choseType =  1
        roomChoose?.inputMain =  true
        roomChoose?.showStr = StringUtls.getFitString(orderDetails?.roomName)
        // chooseNext is captured here, so it must be assigned before setBundle for the room picker
        // to reach it.
        roomChoose?.chooseNext =chooseNext

        // 产品名称
        productName = SuscriptShowTextDetailResult()
        productName?.title = "产品名称"
        productName?.showStr = StringUtls.getFitString(orderDetails?.productName)
        // 房屋面积
        area = SuscriptShowTextDetailResult()
        area?.title = "房屋面积";
        area?.showStr = StringUtls.matcherFormatMoney(orderDetails?.area)
        area?.unit = "m²"
        // 表单价
        facePrice = SuscriptShowTextDetailResult()
        facePrice?.title = "表单价";
        facePrice?.showStr = StringUtls.matcherFormatMoney(orderDetails?.facePrice)
        facePrice?.unit = "元/m²"

        // Each call to setBundle appends these three indexes again.
        tabIndexes?.add(0)
        tabIndexes?.add(1)
        tabIndexes?.add(2)
    }

    /**
     * Shared ordered list of form items, filled by initData and read by every check, hash and
     * submit method.
     */
    var editList=ArrayList<DEditInterface>()

    var commonViewModel=CommonViewModel(this)


   var tabIndexes:MutableList<Int>?=ArrayList()

    /** 日期选择器的默认时间：订单的预计签约日期；没有时为空，选择器取当前时间 */
    fun getDefaultTime(): Long? =
        if (orderDetails?.signedDate.isNullOrBlank()) null else DateUtils.getStringToTimeStamp(orderDetails?.signedDate)
}
