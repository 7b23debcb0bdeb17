package com.lorlatra.commonlibrary.pinterface;

import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult;

import java.util.ArrayList;

public interface ListGroupShowClueInterface extends ListShowStatusInterface {
    /**
     * A null child list must be handled, and it is distinct from an empty one.
     */
    ArrayList<ClueChannelResult> getChildList();
}
