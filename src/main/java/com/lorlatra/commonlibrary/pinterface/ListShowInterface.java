package com.lorlatra.commonlibrary.pinterface;

import java.io.Serializable;

/**
 * Because this is Serializable, every field of an implementing class must be serializable too.
 * Implementations override getDisplayInfo()/getDisplayCode(); Kotlin callers may read them as
 * displayInfo/displayCode.
 */
public interface ListShowInterface extends Serializable {
    String getDisplayInfo();

    String getDisplayCode();
}
