/*
 * Keeps the selection state of a single- or multi-choice edit item and turns it into a display
 * code, a display text and a request entry. initMap seeds the state from a stored comma-separated
 * value and leaves isChange false, so the outputs repeat that stored value. chooseChild records
 * taps in chooseMap and sets isChange, and from then on the outputs are rebuilt from chooseMap in
 * realSelList order. selList with oldChooseMap serves the untouched display, and realSelList with
 * chooseMap serves the edited one. Both lists must be filled before initMap, because it only
 * matches against their current entries.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 单选，多选的基类
 */
abstract class DEditChooseBaseResult : DBaseResult() {
    /**
     * 是否已经点击了
     */
    var isChange:Boolean=false

    /**
     * 来源文件的list
     */
    var selList:ArrayList<ListShowInterface> = ArrayList()
    /**
     * 来源文件的list
     */
    var realSelList:ArrayList<ListShowInterface> = ArrayList()

    /**
     * 老的list里面有的值
     */
    var oldChooseMap:HashMap<String,ListShowInterface> = HashMap()

    /**
     * 新的list选中的值
     */
    var chooseMap:HashMap<String,ListShowInterface> = HashMap()

    /**
     * 可以在标题处显示的内容
     */
    var showStr:String=""


    /**
     * 此处记录的是展示的内容（区别与展示对应的编码）
     */
    var showText:String=""


    /**
     * 如果是老的文件里面的，不用管，也不用处理，赋值他
     */
    var oldCode:String=""

    /**
     * 是否展示的是data里面的内容，true是内容，false是展示的code
     */
    var isInfoType:Boolean = true


    /**
     * 是否默认的，为true时展示showStr
     */
    var isDefault:Boolean=false

    /**
     * 赋值是否可以点击的时候就做了
     */
    var isClickCheck:Boolean=false

    /**
     * 最多几个，默认是-1不限制，是1的时候单选
     */
    var limitSize:Int=-1


    var mChannelNext:((phoneResultList:ListShowInterface)->Unit)?=null
    /**
     * 是否在提交的时候显示toast 默认true
     */
    var isDispalyTip=true

    /**
     * 切换子项的选中状态，编码为"3"的项与其他项互斥
     */
    fun chooseChild(child: ListShowInterface, next: () -> Unit) {
        // Setting isChange makes getDisplayCode, getDisplayContent and setRequest read chooseMap
        // instead of oldCode. Clearing isDefault stops showStr from replacing the chosen text.
        isChange=true
        isDefault=false
        if(limitSize == 1){
            // With isClickCheck set, the tapped item always becomes the only choice, so tapping it
            // again keeps it selected. Otherwise a second tap on the selected item removes it and
            // leaves nothing chosen.
            if(isClickCheck){
                chooseMap.clear()
                chooseMap[child.getDisplayCode()]=child
            }else{
                if(chooseMap.containsKey(child.getDisplayCode())){
                    chooseMap.remove(child.getDisplayCode())
                }else{
                    chooseMap.clear()
                    chooseMap[child.getDisplayCode()] = child
                }
            }
            next()
        }else{
            if(chooseMap.containsKey(child.getDisplayCode())){
                chooseMap.remove(child.getDisplayCode())
                next()
            }else{
                // A new item is added only while fewer than limitSize are chosen. At the cap the
                // tap is ignored and next is not called; for example, limitSize 3 with three
                // chosen gives 3 < 3, which is false.
                if(isCanAdd()){
                    // Code "3" excludes the rest. Choosing it clears the others, and choosing any
                    // other code removes it. For example, {1,2} plus 3 gives {3}, and then 1 gives
                    // {1}.
                    if("3" == child.getDisplayCode()){
                        chooseMap.clear()
                    }else if(chooseMap.containsKey("3")){
                        chooseMap.remove("3")
                    }
                    chooseMap[child.getDisplayCode()] = child
                    next()
                }
            }
        }
    }

    /**
     * 此处需要深度处理，如果是多选的需要做数组字符串的
     */
    override fun getDisplayCode(): String {
        // Codes are written in realSelList order, not tap order, and chosen codes missing from
        // that list are dropped. For example, list 1,2,4 with {4,1} chosen gives "1,4".
        return if(isChange){
            val builder=StringBuilder("")
            if(chooseMap.isNotEmpty()){
                realSelList.forEach { ls->
                    if(chooseMap.containsKey(ls.getDisplayCode())){
                        builder.append(ls.getDisplayCode())
                        builder.append(",")
                    }
                }
                if(builder.isNotEmpty()){
                    builder.deleteCharAt(builder.length-1)
                }
            }
            builder.toString()
        }else{
            oldCode
        }
    }
    /**
     * 此处需要深度处理，如果是多选的需要做数组字符串的
     */
    override fun getDisplayContent(): String {
        // When isInfoType is false, the result comes only from showText and the selections are
        // ignored.
        return if(isInfoType){
            val builder=StringBuilder("")
            if(isChange){
                if(isDefault){
                    builder.append(showStr)
                }else{
                    if(chooseMap.isNotEmpty()){
                        realSelList.forEach { ls->
                            if(chooseMap.containsKey(ls.getDisplayCode())){
                                builder.append(ls.getDisplayInfo())
                                builder.append("，")
                            }
                        }
                    }
                }
            }else{
                // When nothing has been tapped, the labels of oldChooseMap entries are shown in
                // selList order.
                if(oldChooseMap.isNotEmpty()){
                    selList.forEach { ls->
                        if(oldChooseMap.containsKey(ls.getDisplayCode())){
                            builder.append(ls.getDisplayInfo())
                            builder.append("，")
                        }
                    }
                }
            }
            // Removes the trailing full-width separator left by the loops above.
            if(builder.isNotEmpty() && builder.toString().endsWith("，")){
                builder.deleteCharAt(builder.length-1)
            }
            builder.toString()
        }else{
            StringUtls.getFitString(showText)
        }
    }

    /**
     * 如果非infotype  就传的是info 就好了
     */
    fun initMap(ids: String) {
        // Returns to the untouched state, so every output falls back to ids until the next
        // chooseChild call.
        isChange=false
        isDefault=false
        oldChooseMap.clear()
        chooseMap.clear()
        oldCode=ids
        if(isInfoType){
            // Matching uses whole tokens. For example, "1,12" matches items coded 1 and 12 but not
            // 2.
            val list = ids.split(",")
            selList.forEach { ls->
                if(list.contains(ls.getDisplayCode())){
                    oldChooseMap[ls.getDisplayCode()]=ls
                }
            }
            realSelList.forEach { ls->
                if(list.contains(ls.getDisplayCode())){
                    chooseMap[ls.getDisplayCode()]=ls
                }
            }
        }else{
            // In this mode entries are matched by display info; oldChooseMap is keyed by info and chooseMap by code.
            val list = ids.split(",")
            selList.forEach { ls->
                if(list.contains(ls.getDisplayInfo())){
                    oldChooseMap[ls.getDisplayInfo()]=ls
                }
            }
            realSelList.forEach { ls->
                if(list.contains(ls.getDisplayInfo())){
                    chooseMap[ls.getDisplayCode()]=ls
                }
            }
        }
    }

    /**
     * When isDispalyTip is false, the item always counts as filled in.
     */
    override fun isAlreadyInput(): Boolean {
        // 如果不提示，直接返回true
        // 如果提示，需要判断编码是否为空
        return !isDispalyTip || getDisplayCode().isNotEmpty()
    }
    fun isCanAdd():Boolean{
        return if(limitSize == -1){
            true
        }else {
            // A limitSize of 0 blocks every addition.
            chooseMap.size < limitSize
        }
    }
    override fun setRequest(map: HashMap<String, Any>) {
        if(StringUtls.isNotEmpty(requestkey)) {
            // An item that is not filled in writes an empty value under requestkey and stops
            // there.
            if (!isAlreadyInput()){
                map[requestkey!!] = ""
                return
            }
            if (isChange) {
                val builder = StringBuilder("")
                if (chooseMap.isNotEmpty()) {
                    realSelList.forEach { ls ->
                        if (chooseMap.containsKey(ls.getDisplayCode())) {
                            builder.append(ls.getDisplayCode())
                            builder.append(",")
                        }
                    }
                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                }
                // When isDispalyTip is false and the edited selection is empty, the key is left
                // out of map entirely.
                if(builder.isNotEmpty()) {
                    map[requestkey!!] = builder.toString()
                }
            } else {
                // An untouched item passes its stored value through unchanged.
                map[requestkey!!] = oldCode
            }
        }
    }
}
