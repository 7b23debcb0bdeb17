// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.layout.DefaultLayoutHelper), written
// for this project: the library's default helper, a linear layout of one item per row.
package com.alibaba.android.vlayout.layout

open class DefaultLayoutHelper : LinearLayoutHelper()
