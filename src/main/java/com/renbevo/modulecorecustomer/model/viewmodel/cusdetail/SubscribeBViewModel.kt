/*
 * Builds, checks and submits a subscription form for one customer. setBundle reads the customer
 * IDs and the agent's personal info, and getCustomerDetails loads customerDetail, which initItems
 * reads for its header rows, so it should be loaded first. initItems builds baseItems and the
 * first buyer group, initBuyerGroup appends more groups, and collectItems flattens both into
 * inputItems. checkInput stops at the first empty required field, and addSubscription turns every
 * item plus one JSON object per buyer group into a single request map.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.BuildItemResult
import com.lorlatra.commonlibrary.model.edit.ChooseResult
import com.lorlatra.commonlibrary.model.edit.ChooseTimeResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.LineResult
import com.lorlatra.commonlibrary.model.edit.NormalControlResult
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalYuanResult
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.BuyierBean

class SubscribeBViewModel : BaseCustomerViewModel() {
    /**
     * The items receive these callbacks as constructor arguments when they are built, so set them
     * before initItems or initBuyerGroup; a later reassignment does not reach rows that already
     * exist.
     */
    var checkCallback: ((Boolean, NormalControlResult) -> Unit)? = null
    var dateCallback: ((ChooseTimeResult) -> Unit)? = null
    var customerId: String? = null
    var userCustomerId: String? = null
    var customerDetail: CustomerDetailResult? = null
    /**
     * Each inner list is one buyer with a fixed layout: index 0 a separator, then name, ID number
     * and phone at indexes 1 to 3, which addSubscription reads by position.
     */
    var buyerGroups = ArrayList<ArrayList<EditInterface>>()
    /**
     * Flat list of every row, rebuilt from scratch by collectItems.
     */
    var inputItems = ArrayList<EditInterface>()
    //基础客户信息
    var baseItems = ArrayList<EditInterface>()
    /**
     * A single listener shared by the text rows that call setTarget on their showInputListener.
     */
    var inputListener = ChooseInputListenerResult(null)
    var userId: String = ""
    var buildingId = ""
    var buildingName: String? = ""
    var commonViewModel = CommonViewModel(this)

    /**
     * Keys missing from the bundle leave the earlier values in place; missing personal info gives
     * empty userId and buildingId and a null buildingName.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("customerId")) {
                customerId = it.getString("customerId")
            }

            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId")
            }
        }

        getPersonalInfo {
            userId = it?.userId ?: ""
            buildingId = it?.buildingId ?: ""
            buildingName = it?.buildingName
        }
    }

    /**
     * Appends without clearing, so a second call duplicates every row and adds another buyer
     * group.
     */
    fun initItems() {
        // A null customerDetail makes the string template produce the text "null" in these header
        // rows.
        baseItems.add(BuildItemResult("客户姓名：${customerDetail?.customerName}").apply {
            icon = R.mipmap.clib_icon_client
        })
        baseItems.add(BuildItemResult("留资号码：${customerDetail?.phone}").apply {
            icon = R.mipmap.clib_icon_phone
        })
        baseItems.add(BuildItemResult("成交楼盘：$buildingName").apply {
            icon = R.mipmap.clib_icon_edit_build
        })
        baseItems.add(LineResult())

        baseItems.add(NormalResult("认购房号", "请输入认购房号", "houseNum").apply {
            showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
            isMain = true
            filters = arrayOf(StringUtls.createNumOther())
            errorInfo = "请输入认购房号"
        })

        baseItems.add(ChooseTimeResult("认购日期", "请选择认购日期", "depositDate", dateCallback).apply {
            isMain = true
            errorInfo = "请选择认购日期"
        })

        baseItems.add(NormalResult("面积", "请输入认购面积", "area").apply {
            showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
            isMain = true
            unit = "㎡"
            filters = arrayOf(StringUtls.createNum2Filter())
            errorInfo = "请输入认购面积"
        })

        baseItems.add(NormalYuanResult("单价", "请输入认购单价", "unitPrice").apply {
            showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
            isMain = true
            unit = "万"
            filters = arrayOf(StringUtls.createNum2Filter())
            errorInfo = "请输入认购单价"
        })


        baseItems.add(NormalYuanResult("总价", "请输入认购总价", "totalPrice").apply {
            showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
            isMain = true
            unit = "万"
            filters = arrayOf(StringUtls.createNum2Filter())
            errorInfo = "请输入认购总价"
        })

        // The first buyer group leaves showDelBtn and showAddBtn at their defaults and gives the
        // name row the shared input listener, unlike groups added by initBuyerGroup.
        buyerGroups.add(ArrayList<EditInterface>().apply {
            add(LineResult())
            add(NormalControlResult("购房人姓名", "请输入购房人姓名", "customerName", checkCallback).apply {
                showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
                isMain = true
                errorInfo = "购房人姓名"
            })

            add(NormalResult("身份证号", "请输入身份证号", "cardId").apply {
                showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
                isMain = true
                filters = arrayOf(StringUtls.createNumFilter())
                errorInfo = "请输入身份证号"
            })

            add(NormalResult("联系电话", "请输入购房人联系电话", "phone").apply {
                showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
                filters = arrayOf(StringUtls.createNumFilter())
            })
        })

        collectItems()
    }

    /**
     * Only adds to buyerGroups; the new group does not appear in inputItems until collectItems
     * runs again.
     */
    fun initBuyerGroup() {
        buyerGroups.add(ArrayList<EditInterface>().apply {
            add(LineResult())
            add(NormalControlResult("购房人姓名", "请输入购房人姓名", "customerName", checkCallback).apply {
                showDelBtn = true
                showAddBtn = false
                errorInfo = "购房人姓名"
                isMain = true
            })

            add(NormalResult("身份证号", "请输入身份证号", "cardId").apply {
                showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
                isMain = true
                errorInfo = "请输入身份证号"
                filters = arrayOf(StringUtls.createNumFilter())
            })

            add(NormalResult("联系电话", "请输入购房人联系电话", "phone").apply {
                showInputListener?.setTarget(this@SubscribeBViewModel.inputListener)
                filters = arrayOf(StringUtls.createNumFilter())
            })
        })
    }

    fun collectItems() {
        inputItems.clear()
        inputItems.addAll(baseItems)
        for (buyerGroup in buyerGroups) {
            inputItems.addAll(buyerGroup)
        }
    }

    /**
     * Returns false at the first incomplete row and toasts its errorInfo; separators and
     * BuildItemResult header rows are never checked.
     */
    fun checkInput(): Boolean {
        for (item in baseItems) {
            if (item is NormalResult) {
                if (!item.isInputAlready {
                            toast(item.errorInfo)
                        }) {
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

        // Only rows that are NormalResult are checked in buyer groups; ChooseResult rows are not
        // checked here.
        for (buyerGroup in buyerGroups) {
            for (edit in buyerGroup) {
                if (edit is NormalResult) {
                    if (!edit.isInputAlready {
                                toast(edit.errorInfo)
                            }) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * 递交认购
     */
    fun addSubscription(next: () -> Unit) {
        // Fixed fields first; later puts with the same key replace them.
        val map = HashMap<String, Any>()
        map.put("createrId", userId)
        map.put("subscriptionType", 1)
        map.put("userId", userId)
        // If customerDetail is null, toString gives the literal string "null" for these two IDs.
        map.put("customerId", customerDetail?.customerId.toString())
        map.put("userCustomerId", customerDetail?.userCustomerId.toString())
        map.put("buildingId", buildingId)

        // Each form row writes its own value into the map.
        for (item in baseItems) {
            item.setRequest(map)
        }
        //购房人
        val array = JsonArray()
        for (buyerGroup in buyerGroups) {
            val buyer = JsonObject()
            buyer.addProperty("subscriptionType", 1)
            buyer.addProperty("createrId", userId)
            // The app id is read from shared preferences under "d_appid", with an empty string as
            // the default.
            buyer.addProperty("appId", SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_appid","").toString())
            (buyerGroup[1] as NormalResult).setObjectRequest(buyer)
            (buyerGroup[2] as NormalResult).setObjectRequest(buyer)
            (buyerGroup[3] as NormalResult).setObjectRequest(buyer)
            array.add(buyer)
        }
        map.put("buyers", array)

        //基础请求参数
        var params = FormatUtils.toFieldMap(BaseRequset())
        // Base request fields are merged last, so on a shared key they overwrite the values set
        // above.
        if (params != null) {
            map.putAll(params)
        }

        // next runs only in the success callback; the other two callbacks do nothing, so a failed
        // request gives the caller no signal through next.
        httpRequest(
                apiStores.addSubscription(getRequest(map)),
                {
                    next()
                },
                {
                },
                {},
                BuyierBean::class.java
        )
    }


    /**
     * Removes only the first group holding this exact row. Returning right away stops iteration
     * over the list that was just changed, which would otherwise throw
     * ConcurrentModificationException. inputItems keeps the old rows until collectItems is called.
     */
    fun removeChildItem(child: NormalControlResult) {
        for (buyerGroup in buyerGroups) {
            for (edit in buyerGroup) {
                if (child == edit) {
                    buyerGroups.remove(buyerGroup)
                    return
                }
            }
        }
    }

    /**
     * Stores the loaded detail before calling next, so code run in next (such as initItems) sees
     * the new customerDetail.
     */
    fun getCustomerDetails(next: () -> Unit) {
        commonViewModel.getCustomerDetail(customerId, userCustomerId, CustomerDetailResult::class.java) {
            customerDetail = it
            next()
        }
    }
}
