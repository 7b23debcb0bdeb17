// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.layout.SingleLayoutHelper), written
// for this project: a section holding a single item over the whole row.
package com.alibaba.android.vlayout.layout

import com.alibaba.android.vlayout.LayoutHelper

open class SingleLayoutHelper : LayoutHelper()
