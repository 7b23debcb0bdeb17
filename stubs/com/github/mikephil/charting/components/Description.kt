// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.Description), written for
// this project: the small text in a chart's corner.
package com.github.mikephil.charting.components

class Description : ComponentBase() {
    var text: String? = "Description Label"
}
