// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no
// registry here serves: the colour key of the data sets.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
