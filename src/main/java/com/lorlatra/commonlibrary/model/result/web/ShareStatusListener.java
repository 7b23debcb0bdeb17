/*
 * Callback interface whose two methods each receive a keyNumberId string.
 */
package com.lorlatra.commonlibrary.model.result.web;

/**
 * 共享状态
 */

public interface ShareStatusListener {

    void getShareStaus(String keyNumberId);

    void share(String keyNumberId);
}
