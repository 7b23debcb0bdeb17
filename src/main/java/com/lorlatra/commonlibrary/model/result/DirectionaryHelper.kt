/*
 * Looks up dictionary entries by key from a JSON object that is cached on disk under the
 * dictionary URL path. On the first lookup, the JSON is loaded into the shared companion field
 * data, and later lookups reuse it. The string stored under a key is parsed with Gson into a
 * DictionaryBean list. saveDirectionay replaces the disk entry and clears data, so the next lookup
 * reads the new JSON.
 */
package com.lorlatra.commonlibrary.model.result

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.commom.retrofit.cache.DiskCacheCreateInstanceHelper
import com.renbevo.module_base_component.utils.json.GsonUtils
import org.json.JSONObject

class DirectionaryHelper {
    companion object {
        const val directionary_url = "/dt-building/dict/dictionaryData/noToken/all"

        /**
         * In-memory copy of the cached JSON, shared by both lookup methods; null means it has not
         * been loaded yet or was cleared by saveDirectionay.
         */
        var data: JSONObject? = null

        fun getDirectionaryInfoList(
            context: Context?,
            key: String
        ): ArrayList<DictionaryBean>? {
            val diskLruCacheHelper = DiskCacheCreateInstanceHelper.getInstance(context)
            // Loads only while data is null; if the cache has no entry or the helper is null, data
            // stays null and the next call tries again.
            if (data==null){
                data= diskLruCacheHelper?.getAsJson(directionary_url)
            }
            // optString gives an empty string for a missing key; when data is null, str is null.
            val str = data?.optString(key)
            val gson = GsonUtils()
            val type = object : TypeToken<ArrayList<DictionaryBean>>() {}.type
            return gson.fromJson<ArrayList<DictionaryBean>>(str, type)
        }


        fun getDirectionaryValue(context: Context?, key: String, code: String?): String?{
            // These three key and code pairs return fixed labels before the cache is read, so they
            // resolve even when no dictionary has been saved.
            if (key.equals("appStatus")&&code.equals("10105")){
                return "退签中"
            }
            if (key.equals("appStatus")&&code.equals("10108")){
                return "已交房"
            }
            if (key.equals("orderStatus")&&code.equals("5")){
                return "退购中"
            }

            val diskLruCacheHelper = DiskCacheCreateInstanceHelper.getInstance(context)
            if (data==null){
                data= diskLruCacheHelper?.getAsJson(directionary_url)
            }
            val str = data?.optString(key)
            val gson = GsonUtils()
            val type = object : TypeToken<ArrayList<DictionaryBean>>() {}.type
            var list = gson.fromJson<ArrayList<DictionaryBean>>(str, type)
            // Returns the label of the first entry whose dictValue equals code; the method falls
            // through to null when nothing matches or the list is null.
            if (list!=null){
                for (index in list){
                    if (index.dictValue.equals(code)){
                        return index.dictLabelCn
                    }
                }
            }
            return null

        }


        fun saveDirectionay(context: Context?, data: String){
            val diskLruCacheHelper = DiskCacheCreateInstanceHelper.getInstance(context)
            // The old entry is removed before the new string is put under the same path.
            diskLruCacheHelper?.remove(directionary_url)
            diskLruCacheHelper?.put(directionary_url,data)
            // Clearing the in-memory copy forces the next lookup to reread the newly stored JSON.
            DirectionaryHelper.data = null
        }


    }
}
