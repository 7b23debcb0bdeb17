package com.lorlatra.commonlibrary.utils

import java.util.Timer
import java.util.TimerTask

/**
 * 页面轮询：start 先停掉上一次的轮询，再在 delay 毫秒后开始、每 period 毫秒执行一次 task（在计时线程上）；
 * cancel 停止。轮询只有一个，由所有实例共用，所以 TimerUtil().cancel() 能停掉另一个实例 start 的轮询。
 */
class TimerUtil {

    fun start(delay: Long, period: Long, task: () -> Unit) {
        synchronized(TimerUtil::class.java) {
            timer?.cancel()
            timer = Timer("TimerUtil", true).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        task()
                    }
                }, delay, period)
            }
        }
    }

    fun cancel() {
        synchronized(TimerUtil::class.java) {
            timer?.cancel()
            timer = null
        }
    }

    companion object {
        private var timer: Timer? = null
    }
}
