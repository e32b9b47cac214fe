// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no
// registry here serves: a text drawn in a corner of the chart.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
