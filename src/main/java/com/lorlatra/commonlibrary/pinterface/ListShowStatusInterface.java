package com.lorlatra.commonlibrary.pinterface;

import java.io.Serializable;

/**
 * It has the same display methods as ListShowInterface, but the two are unrelated by type.
 */
public interface ListShowStatusInterface extends Serializable {
    String getDisplayInfo();

    String getDisplayCode();

    String getDisplayStatus();
}
