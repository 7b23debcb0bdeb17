package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//校验绑定是否已启用彩蛋 接口
class CheckTheBindingPopUpsRequest(
        var type: String?
) : BaseRequset()
