/*
 * Limits money input to at most two decimal places and rejects a leading decimal point, judging
 * each edit by the text it would produce.
 */
package com.renbevo.module_base_component.utils

import android.text.InputFilter
import android.text.Spanned

class MoneyInputFilterUtils : InputFilter {

    companion object {
        val POINT_LENGTH = 2
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val s1 = dest.subSequence(0, dstart)
        val s3 = dest.subSequence(dend, dest.length)
        val afterInputString = "$s1" + "$source" + "$s3"
        var dest2 = dest.subSequence(dstart, dend)
        // Returning the replaced span of dest keeps the current text, so the edit is rejected.
        if(afterInputString.indexOf(".")==0){
            return dest2
        }
        var index = afterInputString.indexOf(".")
        if (index<0){
            return source
        }else{
            //小数位超过 POINT_LENGTH 时拒绝输入
            if (index + POINT_LENGTH + 2  <= afterInputString.length){
                // With the first point at index 1, "1.23" has length 4 and passes, while "1.234"
                // reaches 5 and is rejected.
                return dest2
            }
        }
        return source
    }
}
