package com.renbevo.module_base_component.utils.password

import android.util.Base64
import com.google.gson.Gson
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding, Base64 text) for the values the API takes encrypted: passwords, and whole request
 * bodies sent as {"param": "..."}.
 */
object AESUtil {
    /**
     * The key the API server shares with the app (16 bytes: AES-128).
     */
    var key = "renbevoHouseAide"

    @JvmStatic
    fun getParamsEncrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * The request as JSON, or, encrypted, as {"param": the encrypted JSON}.
     */
    @JvmStatic
    fun getRequestString(request: Any, isEncrypt: Boolean): String {
        val json = request as? String ?: Gson().toJson(request)
        return if (isEncrypt) Gson().toJson(ReuqestParam(getParamsEncrypt(json))) else json
    }
}
