package com.renbevo.modulecoreestate.utils

import android.os.Handler
import android.os.Looper

/**
 * 轮询任务：start 后先等 delay 毫秒执行一次，之后每隔 period 毫秒执行一次，直到 cancel。
 *
 * The running task is held in the companion, so every TaskPoller() instance drives the same poll:
 * cancel() on a new instance stops the poll an earlier instance started, and start() replaces it.
 * Ticks run on the main thread.
 */
class TaskPoller {

    fun start(delay: Long, period: Long, task: () -> Unit) {
        cancel()
        val tick = object : Runnable {
            override fun run() {
                // A cancel from inside the task leaves no further tick scheduled.
                if (current !== this) return
                handler.postDelayed(this, period)
                task.invoke()
            }
        }
        current = tick
        handler.postDelayed(tick, delay)
    }

    fun cancel() {
        current?.let { handler.removeCallbacks(it) }
        current = null
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())
        private var current: Runnable? = null
    }
}
