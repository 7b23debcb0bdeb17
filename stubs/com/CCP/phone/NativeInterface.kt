// Stand-in for the 7moor CCP SIP SDK (com.CCP.phone.NativeInterface), written for this project.
// There is no SIP engine on this host: connectToCCP() answers through the registered callback with
// EVENT_CONNECT and a failure state, makeCall() places no call (null id), and the audio switches
// only keep the state the app sets.
package com.CCP.phone

import android.content.Context
import android.os.Handler
import android.os.Looper

object NativeInterface {

    /** Callback event the SDK sends when the connection to the server succeeds or fails. */
    const val EVENT_CONNECT = 1

    /** State sent with EVENT_CONNECT when no connection could be made. */
    const val STATE_CONNECT_FAILED = -1

    private var callbackTarget: Any? = null
    private var callbackMethod: String? = null
    private var muted = false
    private var loudSpeaker = false
    private var traceFlag = false
    private var logLevel = 0
    private var audioContext: Context? = null

    @JvmStatic
    fun init() {}

    @JvmStatic
    fun initialize() {}

    @JvmStatic
    fun unInitialize() {
        callbackTarget = null
        callbackMethod = null
    }

    @JvmStatic
    fun setTraceFlag(enabled: Boolean) {
        traceFlag = enabled
    }

    /** Registers [target]'s method [methodName] (signature [signature]) for the SDK's events. */
    @JvmStatic
    fun setCallBackParams(target: Any?, methodName: String?, signature: String?) {
        callbackTarget = target
        callbackMethod = methodName
    }

    @JvmStatic
    fun setAudioContext(context: Context?) {
        audioContext = context
    }

    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }

    @JvmStatic
    fun setAudioConfig(type: Int, enabled: Boolean, mode: Int) {}

    /** Reports, through the callback, that the server cannot be reached. */
    @JvmStatic
    fun connectToCCP(addr: String?, port: Int, account: String?, password: String?, extra: String?) {
        Handler(Looper.getMainLooper()).post { sendEvent(EVENT_CONNECT, "", ByteArray(0), STATE_CONNECT_FAILED) }
    }

    private fun sendEvent(event: Int, id: String, message: ByteArray, state: Int) {
        val target = callbackTarget ?: return
        val name = callbackMethod ?: return
        try {
            target.javaClass.getMethod(
                name, Int::class.javaPrimitiveType, String::class.java, ByteArray::class.java,
                Int::class.javaPrimitiveType
            ).invoke(target, event, id, message, state)
        } catch (e: ReflectiveOperationException) {
            // No callback with that signature: nobody to tell.
        }
    }

    /** No call can be placed without a SIP engine: returns null, meaning no call id. */
    @JvmStatic
    fun makeCall(callType: Int, number: String?): String? = null

    @JvmStatic
    fun releaseCall(callId: String?, reason: Int) {}

    @JvmStatic
    fun sendDTMF(callId: String?, dtmf: Char) {}

    @JvmStatic
    fun setMute(mute: Boolean) {
        muted = mute
    }

    @JvmStatic
    fun getMuteStatus(): Boolean = muted

    @JvmStatic
    fun enableLoudsSpeaker(enable: Boolean) {
        loudSpeaker = enable
    }

    @JvmStatic
    fun getLoudsSpeakerStatus(): Boolean = loudSpeaker
}
