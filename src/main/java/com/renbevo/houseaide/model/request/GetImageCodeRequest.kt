package com.renbevo.houseaide.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 获取验证图片
 */
class GetImageCodeRequest : BaseRequset() {

}
