// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.DouYinOpenConfig), written for
// this project: the app's client key.
package com.bytedance.sdk.open.douyin

class DouYinOpenConfig(val clientKey: String?)
