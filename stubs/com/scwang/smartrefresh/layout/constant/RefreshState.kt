// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState),
// written for this project: the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading
}
