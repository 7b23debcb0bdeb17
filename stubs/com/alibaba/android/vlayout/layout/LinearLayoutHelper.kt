// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.layout.LinearLayoutHelper), written
// for this project: one item per row.
package com.alibaba.android.vlayout.layout

import com.alibaba.android.vlayout.LayoutHelper

open class LinearLayoutHelper : LayoutHelper()
