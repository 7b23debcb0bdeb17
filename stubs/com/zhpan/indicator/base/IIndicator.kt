// Stand-in for zhpan viewpagerindicator (com.zhpan.indicator.base.IIndicator), written for this
// project: an indicator follows the pager's page changes and redraws from its options.
package com.zhpan.indicator.base

import androidx.viewpager.widget.ViewPager
import com.zhpan.indicator.option.IndicatorOptions

interface IIndicator : ViewPager.OnPageChangeListener {
    fun setIndicatorOptions(options: IndicatorOptions)
    fun notifyDataChanged()
}
