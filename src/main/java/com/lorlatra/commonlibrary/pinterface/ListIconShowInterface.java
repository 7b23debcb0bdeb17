package com.lorlatra.commonlibrary.pinterface;

public interface ListIconShowInterface extends ListShowInterface {
    /**
     * This returns a resource id, sized by the width and height getters below.
     */
    int getIconRes();

    /**
     * 图标的宽度和高度
     */
    int getIconW();

    int getIconH();
}
