// Stand-in for Umeng Share (com.umeng.socialize.media.UMWeb), written for this project: a web page
// to share.
package com.umeng.socialize.media

class UMWeb(val url: String?) : BaseMediaObject()
