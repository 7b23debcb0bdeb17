/*
 * Two-input row of item type 6 whose left and right inputs each have an InputListenerResult and a
 * filter array. setRequest sends the pair either under two keys or as one start/end JSON string
 * under requestKey, and setValue parses that string form back into the inputs. isInputAlready
 * never rejects.
 */
package com.lorlatra.commonlibrary.model.edit

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputItem
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls
import java.util.HashMap
import org.json.JSONArray

class NormalTwoResult(title: String, var hint: String?, key: String, otherKey: String, var unit: String) : BaseResult(title, key, otherKey) {

    var inputData = InputListenerResult()
    var inputData2 = InputListenerResult()
    var errorInfo: String = ""
    override val otherShowInputListener: InputItem?
        get() = inputData2
    override val showInputListener: InputItem?
        get() = inputData
    fun isInputAlready(errorNext: (String) -> Unit): Boolean {
        return true
    }

    /**
     * Both sides default to the same filters with size argument 12, and initFilter rebuilds both
     * with another size.
     */
    var filterLeft: Array<InputFilter>? = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(12))
    var filterRight: Array<InputFilter>? = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(12))

    fun initFilter(size: Int) {
        filterLeft = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(size))
        filterRight = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(size))

    }

    @Suppress("UNCHECKED_CAST")
    override fun setRequest(map: HashMap<String, Any>) {
        // Nothing is written without requestKey, even when requestKeyOther is set.
        if (!requestKey.isNullOrEmpty()) {
            if (!requestKeyOther.isNullOrEmpty()) {
                // With two keys, each non-empty side is written under its own key independently of
                // the other.
                if (!inputData.textValue.isNullOrEmpty()) {
                    map[requestKey!!] = inputData.textValue!!
                }
                if (!inputData2.textValue.isNullOrEmpty()) {
                    map[requestKeyOther!!] = inputData2.textValue!!
                }
            } else {
                // Without a second key both values go under the first key as a start/end range
                val sb = StringBuilder("");

                // A missing side is sent as "0": start "5" with an empty end gives
                // [{"start":"5","end":"0"}].
                if (!inputData.textValue.isNullOrEmpty()) {
                    if (!inputData2.textValue.isNullOrEmpty()) {
                        sb.append("{\"start\":\"${inputData.textValue!!}\",\"end\":\"${inputData2.textValue!!}\"}");
                    } else {
                        sb.append("{\"start\":\"${inputData.textValue!!}\",\"end\":\"0\"}");
                    }
                } else if (!inputData2.textValue.isNullOrEmpty()) {
                    sb.append("{\"start\":\"0\",\"end\":\"${inputData2.textValue!!}\"}");

                }
                // When both sides are empty the builder stays empty, so the key is not written.
                if (sb.isNotEmpty()) {
                    map[requestKey!!] = "[$sb]"
                }
            }
        }
    }

    override fun getItemType(): Int = 6

    @Suppress("UNCHECKED_CAST")
    fun setValue(map: HashMap<String, String>?,code:HashMap<String,Any>) {
        // The value in code under requestKey must be a String holding a JSON array, the format
        // setRequest builds.
        if (map != null && requestKey != null && code.contains(requestKey!!)) {
            val jsons = code[requestKey!!] as String
            val jsonA = JSONArray(jsons)
            // Only the first object is used, and an empty array leaves both inputs unchanged.
            if(jsonA.length()>0){
                val jsonOB = jsonA.optJSONObject(0)
               val isStartNull = jsonOB.optString("start").isEmpty()
                val isEndNull = jsonOB.optString("end").isEmpty()
                // Each side is set only when its field is non-empty, so a "0" written by
                // setRequest comes back as "0", not empty.
                if(isStartNull){
                    if(isEndNull){

                    }else{
                        inputData2.text=jsonOB.optString("end")
                    }
                }else{
                    if(isEndNull){
                        inputData.text=jsonOB.optString("start")
                    }else{
                        inputData.text=jsonOB.optString("start")
                        inputData2.text=jsonOB.optString("end")
                    }
                }
            }
        }
    }
}
