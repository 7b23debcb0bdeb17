// Stand-in for Umeng Share (com.umeng.socialize.bean.SHARE_MEDIA), written for this project: the
// share targets the app names, with the package of the app each needs.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(val packageName: String, val showWord: String) {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "朋友圈"),
    DINGTALK("com.alibaba.android.rimet", "钉钉");
}
