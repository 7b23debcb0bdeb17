// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.Legend), written for this
// project: the list of data sets with their colours, drawn under the chart when enabled.
package com.github.mikephil.charting.components

class Legend : ComponentBase()
