// Stand-in for Umeng Share (com.umeng.socialize.utils.ShareBoardlistener), written for this
// project: called with the entry the user taps on the share board. Kept in Java, as in the SDK,
// because the Kotlin callers take its arguments both as nullable and as non-null.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
