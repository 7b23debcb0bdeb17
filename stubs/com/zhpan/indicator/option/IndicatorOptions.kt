// Stand-in for zhpan viewpagerindicator (com.zhpan.indicator.option.IndicatorOptions), written for
// this project: what an indicator draws (page count, current page, colours, slider sizes, gap).
package com.zhpan.indicator.option

class IndicatorOptions {
    var pageSize = 0
    var currentPosition = 0
    var slideProgress = 0f
    var indicatorStyle = 0
    var slideMode = 0
    var normalSliderColor = 0xFFD8D8D8.toInt()
    var checkedSliderColor = 0xFF6C6D72.toInt()
    var normalSliderWidth = 0f
    var checkedSliderWidth = 0f
    var sliderGap = 0f
    var sliderHeight = 0f
}
