package com.renbevo.houseaide

import com.alibaba.android.arouter.core.LogisticsCenter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's part of ARouter (robolectric.properties names it): ARouter.init finds its route tables by scanning
 * the APK's dex files, which a Robolectric host has not. ARouter's Gradle plugin (arouter-register) instead writes
 * register(className) calls into LogisticsCenter.loadRouterMap(); this does the same for the tables arouter-compiler
 * wrote for this build (AROUTER_MODULE_NAME = the artifactId, pom.xml) and the ones arouter-api ships, so
 * init() skips the scan and every @Route class is found.
 */
@Implements(LogisticsCenter::class)
class ShadowLogisticsCenter {
    companion object {
        @JvmStatic
        @Implementation
        fun loadRouterMap() {
            for (module in listOf("arouterapi", "houseaide")) {
                for (table in listOf("Root", "Providers", "Interceptors")) {
                    // a table that was not generated (no interceptors) is logged by register() and skipped
                    ReflectionHelpers.callStaticMethod<Any>(LogisticsCenter::class.java, "register",
                        ClassParameter.from(String::class.java, "com.alibaba.android.arouter.routes.ARouter\$\$$table\$\$$module"))
                }
            }
        }
    }
}
