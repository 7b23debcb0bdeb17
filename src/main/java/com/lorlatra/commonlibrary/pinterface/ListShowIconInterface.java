/*
 * A list row contract that combines display text with a multi-item view type. Implementors supply
 * a title, may override the icon, and pick one of the view type constants below.
 */
package com.lorlatra.commonlibrary.pinterface;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ListShowIconInterface extends ListShowInterface, MultiItemEntity {

    String getDisplayTitle();

    /**
     * @return 显示的图标资源，默认返回0
     */
    default Integer getDisplayIcon() {
        // Zero serves as the "no icon" value.
        return 0;
    }

    /**
     * View types. The numbers skip 3.
     */
    int view_type_title_icon = 1;
    int view_type_sort_icon = 2;
    int view_type_phone_wechat = 4;
    int view_type_leave_build = 5;
    int view_type_complete_build = 6;
}
