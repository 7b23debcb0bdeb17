/*
 * Holds one customer entry of a customer pool list and builds, once per instance, the display tags
 * shown for it from its status name and release reason.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class RobCustomerListResult(
    var buildingId: Int, //立即转入楼盘ID
    var checkInDate: String, //业务进展数据项目报备的报备日期
    var createDate: String, //客户首次报备的时间
    var customerId: String, //报备时生成的客户UUID
    var customerPublicId: Int, //分配给公客的历史ID
    var hasBindingWeChat: Int, //是否绑定公转私，0否 1是
    var hasGray: Int, //是否为灰区客户0否 1是
    var hasVisit: Boolean, //是否存在带看记录
    var highLight: Int, //0 非高亮 1高亮
    var joinPoolReason: Int, //'释放原因 1公转私一键抢客 2放入公客库 3驳回流失 4项目释放',
    var joinPoolReasonName: String, //'释放原因描述 1公转私一键抢客 2放入公客库 3驳回流失 4项目释放',
    var name: String, //客户名称
    var phone: String, //客户电话
    var poolCreateTime: String, //客户进入公客库的时间
    var status: String, //客户状态
    var statusName: String, //客户状态
    var userCustomerId: String, //私客城市的编码
    var userId: Int, //历史上的归属人ID
    var userName: String, //历史上的归属人名字
    var tipsContent: String//提醒内容
){
    /**
     * Null until the first getTagList call, then cached, so later changes to statusName or
     * joinPoolReasonName do not show in the tags.
     */
    private var tags:ArrayList<TagBean>?=null

    fun getTagList():ArrayList<TagBean>?{
        if(tags==null){
            tags= arrayListOf()
            // The status tag comes first when its name is non-empty; with both names empty the
            // result is an empty list, not null.
            if(StringUtls.isNotEmpty(statusName)){
                tags?.add(TagBean(statusName, R.color.clib_color_785B33, R.drawable.clib_shape_tag_f6efe5_r2))
            }
            if(StringUtls.isNotEmpty(joinPoolReasonName)){
                // Reason 3 gets its own text colour and background; every other code, unknown ones
                // included, shares one common style.
                if(joinPoolReason!=3){
                    tags?.add(TagBean(joinPoolReasonName, R.color.clib_color_999999, R.drawable.clib_sel_rec_fill_f2f2f4_r2))
                }else{
                    tags?.add(TagBean(joinPoolReasonName, R.color.clib_color_fd6e19, R.drawable.clib_shape_tag_fff6efe5_r2))
                }
            }
        }
        return tags
    }
}
