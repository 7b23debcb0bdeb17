/*
 * Holds SIP connection settings as mutable companion fields and builds a SipParams for a call from
 * them. isTest chooses between the test set and the normal set. The number sent is a random
 * 16-character prefix, then size, then a fixed digit string chosen by size, then the dialled
 * phone.
 */
package com.moor.sipdemo

import android.util.Log
import kotlin.random.Random

/**
 *
 * 工具类
 */
class QMCallUtils {

    companion object {

        var port:Int = 0//普通端口
        var testPort:Int = 0//试验端口

        var host:String = ""//普通host
        var user:String =  "0"//普通用户名
        var password:String = ""//普通密码

        var testHost:String = ""//测试host
        var testUser:String = ""//登陆用户名
        var testPassword:String = ""//登陆密码

        /**
         * Defaults to true, so the test fields are used until this is set false.
         */
        var isTest = true//是否进入测试模式

        val str = "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIJKMNPQRSTUVWXYZ"
        val eStr = "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKMNPQRSTUVWXYZ"

        /**
         * Produces exactly 16 characters, because the loop runs with eIndex from 0 to 15. The
         * first character comes from eStr, which holds letters only, and the other 15 come from
         * str.
         */
        fun create16Str():String{
            var eIndex = 0
            val displayBuilder = StringBuilder("")
            do{
                displayBuilder.append(if (eIndex == 0) {
                    eStr.random(Random)
                }else{
                    str.random(Random)
                })
                eIndex += 1
            }while (eIndex <= 15)
            Log.w("123","QMCallUtils display = $displayBuilder")
            return displayBuilder.toString()
        }

        /**
         * 获取sip呼叫对象
         */
        @JvmStatic
        fun createSipParams(size:Int,phone:String):SipParams{

            // Test mode uses the test fields for this call only. The normal fields keep their
            // values for later calls once isTest turns false.
            var callHost = host
            var callPort = port
            var callUser = user
            var callPassword = password
            if (isTest) {
                callHost = testHost
                callPort = testPort
                callUser = testUser
                callPassword = testPassword
            }

            val params = SipParams()
            params.setAddr(callHost)
            params.setPort(callPort)
            params.setSipName(callUser)
            params.setSipScret(callPassword)

            // With size 12 the number is prefix + "12" + "051288888888" + phone. Any other size
            // inserts its own value followed by the shorter fixed string.
            params.setPhoneNum("${create16Str()}$size${if (size == 12) "051288888888" else "05117777777"}$phone")

            Log.w("123", "QMCallUtils display = ${params.getPhoneNum()}")

            return params
        }

    }

}
