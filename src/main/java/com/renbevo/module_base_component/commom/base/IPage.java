package com.renbevo.module_base_component.commom.base;

/**
 * Paging state of a list screen: which page is loading, whether every page is loaded. Pages count from 1.
 * The view model implements load() (send the request of one page) and finshLoad() (after each load).
 */
public abstract class IPage {
    private final int pageSize = 20;
    private int currPageIndex = 0;
    private int loadingIndex = 1;
    private int totalPage = 0;
    private boolean loading = false;
    private boolean loadStatus = false;

    public abstract void load(int pageIndex, int pageSize);

    public abstract void finshLoad();

    /** Loads the first page (a refresh) or the page after the last one loaded. */
    public void loadPage(boolean isFirst) {
        if (!isFirst && (loading || loadStatus)) {
            finshLoad();
            return;
        }
        loading = true;
        loadingIndex = isFirst ? 1 : currPageIndex + 1;
        load(loadingIndex, pageSize);
    }

    /** Called when the request of the page being loaded has ended. */
    public void finishLoad(boolean success) {
        loading = false;
        if (success) {
            currPageIndex = loadingIndex;
            totalPage = loadStatus ? currPageIndex : currPageIndex + 1;
        }
        finshLoad();
    }

    /** True while the page being loaded (or last loaded) is the first one. */
    public boolean isFirstPage() {
        return loadingIndex == 1;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Whether every page is loaded (the list holds the server's total). */
    public boolean getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    /** True once the last page is loaded. */
    public boolean isLast() {
        return totalPage <= currPageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrPageIndex() {
        return currPageIndex;
    }
}
