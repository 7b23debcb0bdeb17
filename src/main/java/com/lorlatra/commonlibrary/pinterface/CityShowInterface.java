package com.lorlatra.commonlibrary.pinterface;

public interface CityShowInterface {
    /**
     * Group entries and plain entries share one type and differ only by isGroup.
     */
    boolean isGroup();

    String getDisplayInfo();

    String getCode();
}
