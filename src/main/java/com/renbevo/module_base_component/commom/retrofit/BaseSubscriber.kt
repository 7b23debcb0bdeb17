package com.renbevo.module_base_component.commom.retrofit

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.NetWorkUtils
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Base Reactive Streams subscriber that overrides onStart and onError and leaves onNext and
 * onComplete to subclasses.
 */
abstract class BaseSubscriber<T : Any?> : DisposableSubscriber<T>() {
    override fun onError(t: Throwable?) {
        if (NetWorkUtils.isNetWorkConnected(BaseApplication.getInstance())) {
        }
    }

    /**
     * DisposableSubscriber's default onStart requests unbounded items, and no onNext arrives
     * without it.
     */
    override fun onStart() {
        super.onStart()
        if (NetWorkUtils.isNetWorkConnected(BaseApplication.getInstance())) {
        }
    }
}
