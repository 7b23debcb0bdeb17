/*
 * Gives Gson the full generic type ArrayList<PaymentDetailBean>, which a plain class literal loses
 * to erasure.
 */
package com.example.modulemyorder.model.viewmodel

import com.example.modulemyorder.model.result.PaymentDetailBean
import com.google.gson.reflect.TypeToken

class PaymentDetailListToken : TypeToken<ArrayList<PaymentDetailBean>>()
