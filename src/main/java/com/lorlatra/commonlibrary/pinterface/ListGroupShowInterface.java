package com.lorlatra.commonlibrary.pinterface;

import java.util.ArrayList;

public interface ListGroupShowInterface extends ListShowInterface {
    /**
     * Children may themselves be groups, since this type extends ListShowInterface, and the list
     * may be null.
     */
    ArrayList<ListShowInterface> getChildList();
}
