/*
 * Tracks picked options for a choice-button form item, type 265, storing them in a map keyed by
 * display code and keeping the last picked child in chooseChild. A tap goes through chooseChild.
 * It updates the picks, reports to the chooseNext callback and then runs the caller's next block.
 * isAlreadyInput and setRequest read only chooseChild.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class SuscriptChoiceButtonResult(
    var chooseChild: ListShowInterface? = null,
    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null,
    var choices: ArrayList<RadioChoiceBean> = arrayListOf(),
    var chooseMap: HashMap<String, ListShowInterface> = hashMapOf(),
    var maxChoose: Int = 1,
) : SuscriptChooseInterface() {


    fun chooseChild(index: Int, child: ListShowInterface, next: () -> Unit) {
        // With maxChoose 1, each pick clears earlier picks. Otherwise a second tap on a code
        // already in the map removes it, and a new code is added. Keys are display codes, so two
        // children with the same code count as one pick.
        if (maxChoose == 1) {
            chooseMap.clear()
            chooseMap[child.getDisplayCode()] = child
            this.chooseChild = child
        } else {
            if (chooseMap.contains(child.getDisplayCode())) {
                chooseMap.remove(child.getDisplayCode())
            } else {
                chooseMap[child.getDisplayCode()] = child
                this.chooseChild = child
            }
        }
        // The callback gets choseType (3 unless changed), the tapped index and this item, and it
        // runs before next.
        chooseNext?.invoke(choseType, index, this)
        next()
    }

    override fun isAlreadyInput(): Boolean {
        return chooseChild != null
    }


    override fun setRequest(map: HashMap<String, Any>) {
        requestkey?.let {
            // Nothing is written when requestkey is null. Only chooseChild's code is sent, not the
            // whole chooseMap.
            map[requestkey!!] = StringUtls.getFitString(chooseChild?.getDisplayCode())
        }

    }

    override fun getItemType(): Int {
        return 265
    }
}
