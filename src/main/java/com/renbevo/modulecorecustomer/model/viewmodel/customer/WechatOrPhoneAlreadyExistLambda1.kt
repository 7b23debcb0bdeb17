/*
 * Callback run when a WeChat id or phone already exists. With flag "1" it finishes the host
 * activity and opens customer details from first, second and third. Otherwise it asks the view
 * model to complement WeChat and finishes the activity only in that call's completion callback. A
 * non-Activity context is never finished.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context

import com.renbevo.module_base_component.constants.RoutePaths

internal class WechatOrPhoneAlreadyExistLambda1(private val flag:String,
                                              private val context:Context,
                                              private val first:String,
                                              private val second:String,
                                              private val third:String,
                                              private val viewModel:DTDynamicAddCustomerViewModel): () -> Unit {
    override fun invoke() {
        if (flag == "1") {
            if (context is Activity) {
                context.finish()
            }
            RoutePaths.openCustomerDetailsByType(first, second, third)
        }else{
            viewModel.complementWeChat {
                if (context is Activity) {
                    context.finish()
                }
            }
        }
    }
}
