/*
 * Keeps a customer's channel selection, together with evidence images for one channel kind, and
 * writes both into a request. chooseChildItem and initChooseChildItem put chosen channels into
 * chooseMap, keyed by code, and set isChange. chooseChildItem also first drops any type "5"
 * entries, then sets isSelfAcquisition and isSelfAcquisitionEdit from portType, createTime,
 * sourceType and imageList. The display text comes from the stored tip, not from chooseMap.
 * setRequest combines the non-type-"5" channels parsed from tip with the type "5" channels in
 * chooseMap, writes them as JSON under requestkey, and adds image URLs when the self-acquisition
 * flag is set.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import java.util.concurrent.ConcurrentHashMap

/**
 * 渠道多选并可上传自采图片的编辑项
 */
class DEditChooseMoreAndPickPictureResult : DBaseResult() {
    /**
     * 是否已经点击了
     */
    var isChange:Boolean=false

    /**
     * 来源文件的list
     */
    var selList:ArrayList<ClueChannelResult> = ArrayList()

    /**
     * 记录所选的渠道
     */
    var chooseChildMap:HashMap<String,ClueChannelResult> = HashMap()

    /**
     * 并发的ConcurrentHashMap，遍历时可以删除
     */
    var chooseMap:ConcurrentHashMap<String,ClueChannelResult> = ConcurrentHashMap()

    /**
     * 是否展示选择的分组，默认true
     */
    var isGroupVisible=true

    /**
     * 所有的渠道选中
     */
    var clueChannelList:ArrayList<ClueChannel> = ArrayList()

    /**
     * 选中的多张图片
     */
    var imageList:ArrayList<ImageItem> = ArrayList()

    /**
     * 最多图片数，默认30
     */
    var maxPic=30
    /**
     * 创建时间
     */
    var createTime:String?= null
    /**
     * 老的编码
     */
    var oldKey:String?= null

    var oldName:String? = null
    /**
     * 老的隐藏的tip*/
    var tip:String?= null

    /**
     * 创建时的添加渠道类型
     */
    var sourceType:String?= null

    /**
     * 所有分组里面的选中的渠道
     */
    var chooseChild:ClueChannelResult?=null

    /**
     * 是否是自采渠道
     */
    var isSelfAcquisition:Boolean=false
    /**
     * 是不是选中自采后可编辑
     */
    var isSelfAcquisitionEdit:Boolean=false

    /**
     * 点击默认渠道的回调
     */
    var defaultChannelClick:(()->Unit)? =null

    var pickChannelNext:((m: DEditChooseMoreAndPickPictureResult,groupPosition:Int,childPosition:Int)->Unit)? =null
    /**
     * 判断是什么类的渠道来源，1新增，2编辑，3拜访记录渠道右侧的选择
     */
    var portType:String?=null

    /**
     * After an edit, the codes of chooseMap values are appended in map iteration order with no
     * separator. Before an edit, the result is derived from oldKey.
     */
    override fun getDisplayCode(): String {
        return if(isChange){
            val builder=StringBuilder("")
            val collection = chooseMap.values
            if(collection.isNotEmpty()){
                collection.forEach {
                    builder.append(it.getDisplayCode())
                }
            }
            builder.toString()
        }else{
            StringUtls.getFitString(oldKey)
        }
    }
    /**
     * 选择框展示的内容
     */
    override fun getDisplayContent(): String {
        // Built only from tip, so taps made through this class do not change the text shown here.
        return ""+ChannelJsonUtils.joinUniqueChannelNames(ChannelJsonUtils.parseChannels(tip))
    }

    override fun getItemType(): Int {
        return 17
    }

    /**
     * chooseChildMap is cleared before each insert, so it holds at most one entry, mirrored by the
     * chooseChild field. chooseMap is left untouched.
     */
    fun chooseChild(child: ClueChannelResult) {
        isChange=true
        chooseChildMap.clear()
        chooseChildMap[child.getDisplayCode()]=child
        this.chooseChild=child
    }

    fun chooseChildItem(child: ClueChannelResult) {
        isChange=true
        /**
         * 移除已选中的类型为5的渠道
         */
        val iterator = chooseMap.entries.iterator()
        // Iterators of ConcurrentHashMap tolerate removals from the map while iterating, so
        // removing entries inside this loop does not throw. As a result, a newly chosen channel
        // replaces any type "5" channel already held.
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            if (value.type == "5") {
                chooseMap.remove(key)
            }
        }

        // Any portType other than "1", "2" or "3" leaves both self-acquisition flags as they were.
        when(portType){
            //新建客户页面
            "1" ->{
                isSelfAcquisition = StringUtls.stringToInt(child.customerSource) == 1
                isSelfAcquisitionEdit = true
            }
            //编辑客户页面
            "2" -> {
                if(imageList.size > 0){
                    //有自采图片就显示自采，今天创建的才可编辑
                    isSelfAcquisition = true
                    // createTime is compared as a string with DateUtils.getNowDate(), so the two
                    // must use the same format for the item to be editable today.
                    isSelfAcquisitionEdit = createTime == DateUtils.getNowDate()
                }else{
                    // Without images, both flags become true only when customerSource parses to 1,
                    // the customer was created today and sourceType is "2". Otherwise both become
                    // false.
                    if(StringUtls.stringToInt(child.customerSource) == 1 &&
                        createTime == DateUtils.getNowDate()
                            &&(sourceType== "2")){
                        //是自采渠道且是今天创建的客户，则默认选中且可编辑
                        isSelfAcquisition = true
                        isSelfAcquisitionEdit = true
                    }else{
                        isSelfAcquisition = false
                        isSelfAcquisitionEdit = false
                    }

                }
            }
            //拜访记录
            "3" ->{
                isSelfAcquisition = false
                isSelfAcquisitionEdit = false
            }
        }
        LogUtil.e("fff","chooseChildItem  chooseMap=$chooseMap")
        // The insert comes after the removal loop, so a type "5" child survives the cleanup of its
        // own type.
        chooseMap[child.getDisplayCode()] = child
    }

    /**
     * 新增客户渠道选中
     */
    fun initChooseChildItem(child: ClueChannelResult) {
        // Skips the type "5" removal and the flag updates, and only records the channel.
        isChange=true
        chooseMap[child.getDisplayCode()] = child
        LogUtil.e("fff","initChooseChildItem  chooseMap=$chooseMap"+"child="+child)
    }

    override fun isAlreadyInput(): Boolean {
        return (!chooseMap.isEmpty()&&chooseMap.size>0)
    }

    override fun setRequest(map: HashMap<String, Any>) {
        // The list is cleared on each call, so repeated setRequest calls do not pile up entries.
        clueChannelList.clear()
        if(StringUtls.isNotEmpty(requestkey)) {
            // An untouched item sends the derived oldKey and writes no images.
            if (!isChange){
                map[requestkey!!] =StringUtls.getFitString(oldKey)
                return
            }
            if (!isAlreadyInput()){
                map[requestkey!!] = ""
                return
            }
            /**
             * 把之前的渠道都加入（除了自采渠道又加回去的情况）
             */
            ChannelJsonUtils.parseChannels(tip).forEach {
                // Type "5" channels from tip are dropped, and those in chooseMap are added with
                // today's date as their time. For example, tip A(1), B(5) with chooseMap C(5),
                // D(2) yields A and C, so non-type-"5" entries in chooseMap are not written.
                if("5" != it.type){
                    clueChannelList.add(it)
                }
            }
            if (chooseMap.isNotEmpty()) {
                chooseMap.values.forEach { ls->
                    if(ls.type == "5"){
                        val channel = ClueChannel()
                        channel.channelId = ls.getDisplayCode()
                        channel.channelName = ls.getDisplayInfo()
                        channel.type = ls.type
                        channel.time = DateUtils.getNowDate()
                        clueChannelList.add(channel)
                    }
                }
            }
            LogUtil.e("fff","chooseMap111111111===$chooseMap")
            LogUtil.e("fff","clueChannelList===$clueChannelList")

            // Each channel becomes an object with channelId, channelName, type and time, and the
            // array's string form is stored under requestkey.
            var jsonArray = JSONArray()
            clueChannelList.forEach {
                var jsonObject = JSONObject()
                jsonObject["channelId"] = it.channelId
                jsonObject["channelName"] = it.channelName
                jsonObject["type"] = it.type
                jsonObject["time"] = it.time
                jsonArray.add(jsonObject)
            }
            LogUtil.e("fff","jsonArray.toString()=$jsonArray")
            map[requestkey!!] = jsonArray.toString()
            /**
             * 如果自采渠道有上传图片提交图片
             */
            if(isSelfAcquisition && imageList.size > 0){
                // URLs are joined by commas with none after the last, so three images give
                // "u1,u2,u3". selfCustomerEvidence is absent from map unless this branch runs.
                val builder = StringBuilder("")
                if (imageList.isNotEmpty()) {
                    imageList.forEachIndexed { index, ls ->
                        builder.append(ls.url)
                        if(index != imageList.size-1) {
                            builder.append(",")
                        }
                    }
                }
                LogUtil.e("fff","selfCustomerEvidence="+builder)
                map["selfCustomerEvidence"] = builder.toString()
            }
        }
    }
}
