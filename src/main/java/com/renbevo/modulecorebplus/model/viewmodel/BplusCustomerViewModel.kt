package com.renbevo.modulecorebplus.model.viewmodel

import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as CustomerBaseViewModel2

/**
 * B+ 首页「参谋」Tab（BplushCusomerFragment）的 ViewModel：客户模块的 BaseCustomerModuleViewModel
 * （ApiStoresCustomer 接口、observable 通知）的可实例化版本
 */
class BplusCustomerViewModel : CustomerBaseViewModel2()
