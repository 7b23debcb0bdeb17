/*
 * Models a two-level channel picker row. chooseChild records the first-level ChannelResult and
 * clears any second-level pick; chooseChildItem then records the second-level item and decides
 * whether attachment images are shown. For isVisible to turn on, the first-level pick must come
 * first. Once isChange is set, the display methods and setRequest switch from oldKey and oldName
 * to the current picks.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Description: 这是一个选择器。
 */
class DEditLinkContentAndPickPictureResult : DBaseResult() {

    var selList = arrayListOf<ChannelResult>()
    public var pickChannelNext: ((DEditLinkContentAndPickPictureResult, itemPosition: Int, imagePosition: Int) -> Unit)? =
        null
    var chooseChild: ChannelResult? = null
    public var chooseChildMap: HashMap<String, ChannelResult> = HashMap()
    var chooseMap: HashMap<String, ListShowInterface> = HashMap()
    var isGroupVisible: Boolean = true
    var isVisible: Boolean = false
    var channelClick: ((lsi: ListShowInterface) -> Unit)? = null
    var imageList = arrayListOf<ImageItem>()
    var selfImageList = arrayListOf<ImageItem>()
    var maxPic: Int = 30
    var annexFlag: Boolean? = null
    var tip: String? = null
    var isClueVisit: String? = null
    var clueSourceChannel: String? = null

    /**
     * Only one first-level pick is kept, and both maps are cleared so an earlier second-level item
     * cannot pair with the new channel.
     */
    fun chooseChild(child: ChannelResult) {
        isChange = true
        chooseChildMap.clear()
        chooseChildMap[child.displayCode] = child
        chooseChild = child
        chooseMap.clear()
        isVisible = false
    }

    fun chooseChildItem(child: ListShowInterface) {
        isChange = true
        chooseMap.clear()
        chooseMap[child.displayCode] = child
        if (child is ChannelResult) {
            // annexFlag follows the picked item's own flag when it is a ChannelResult, and any
            // other ListShowInterface forces it to false.
            annexFlag = StringUtls.toBolean(child.annexFlag)
        } else {
            annexFlag = false
        }
        chooseChild?.let {
            //这几种合作类型需要显示附件图片
            if (it.cooperationType == "1" || it.cooperationType == "2" || it.cooperationType == "5" || it.cooperationType == "6") {
                isVisible = true
                return@chooseChildItem
            }
        }
        isVisible = false
        if (chooseChild == null) {
            annexFlag = false
        }
    }


    //当前选中的渠道是否在列表中。
    fun isShowChildItem(list: ArrayList<ChannelResult>): Boolean {
        chooseChild?.let {
            // This relies on ChannelResult equality, and with no first-level pick the answer is
            // false.
            return list.contains(it)
        }
        return false
    }

    // 是否重新选择过
    var isChange = false


    var oldKey: String? = null
    var oldName: String? = null
    /**
     * Before any new pick, the stored oldKey is returned. After a pick, the codes of every
     * chooseMap value are joined with no separator, and an empty map gives an empty string.
     */
    override fun getDisplayCode(): String {
        return if (isChange) {
            val sb = StringBuilder("")
            chooseMap.values.takeIf {
                it.isNotEmpty()
            }?.run {
                forEach {
                    sb.append(it.displayCode)
                }
            }
            sb.toString()
        } else StringUtls.getFitString(oldKey)
    }

    override fun getDisplayContent(): String {
        return if (!isChange) StringUtls.getFitString(oldName)!!
        else {
            val sb = StringBuilder("")
            chooseChildMap.takeIf {
                it.isNotEmpty()
            }?.values?.run {

                forEach {
                    //一级渠道
                    sb.append(it.displayInfo)

                    // The labelled run lets return@s stop after the first chooseMap value. Each
                    // first-level entry therefore gets at most one "-second" suffix, as in
                    // "first-second".
                    run s@{
                        chooseMap.values.forEach {
                            sb.append("-")
                            sb.append(it.displayInfo)
                            return@s
                        }
                    }
                }

            }

            sb.toString()
        }
    }

    override fun isAlreadyInput(): Boolean {
        return if (annexFlag == true) {
            // When annexFlag is true, at least one image is also needed; both branches require a
            // second-level pick.
            chooseMap.isNotEmpty() && imageList.size > 0 && chooseMap.size > 0
        } else {
            chooseMap.isNotEmpty() && chooseMap.size > 0
        }
    }

    override fun setRequest(map: HashMap<String, Any>) {
        // With an empty requestkey, nothing is written, not even the image keys.
        if (StringUtls.isNotEmpty(requestkey))
            if (!isChange) {
                //说明没有编辑的时候
                map[requestkey!!] = StringUtls.getFitString(oldKey)
            } else if (!isAlreadyInput()) {
                //检测到没有输入的情况下
                map[requestkey!!] = ""
            } else {
                val jsonArray = JSONArray()

                // Each image becomes an object holding its url and an empty date.
                imageList.forEach {
                    val obj = JSONObject()
                    obj["url"] = it.url
                    obj["date"] = ""
                    jsonArray.add(obj)
                }
                // The attachment array is sent only when the cooperation type made attachments
                // visible, even if imageList has items.
                if (isVisible) {
                    LogUtil.e("fff", "jsonArray.toString()=$jsonArray")

                    map["accessoryImages"] = jsonArray.toString()
                }
                if (selfImageList.size > 0) {
                    val builder = StringBuilder()
                    selfImageList
                        .takeIf {
                            it.isNotEmpty()
                        }?.run {

                            // Urls are joined with commas and no trailing separator, so items a
                            // and b give "a,b".
                            forEachIndexed { index, imageItem ->
                                builder.append(imageItem.url)
                                if (index != size - 1) {
                                    builder.append(",")
                                }
                            }

                        }
                    val urls = builder.toString()
                    map["selfCustomerEvidence"] = urls
                }
                chooseMap.values.takeIf {
                    it.isNotEmpty()
                }?.run {
                    // Only the first selected item's code is sent under requestkey.
                    val result = first()
                    map[requestkey!!] = result.displayCode
                }

            }
    }

    override fun getItemType(): Int {
        return 15
    }
}
