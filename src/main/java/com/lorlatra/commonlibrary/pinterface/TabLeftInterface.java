package com.lorlatra.commonlibrary.pinterface;

import java.io.Serializable;

public interface TabLeftInterface extends Serializable {
    String getLabel();

    /**
     * The count is supplied separately from getLabel and getTitleName.
     */
    int getTabCount();

    String getTitleName();
}
