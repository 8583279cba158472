// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no registry serves
// here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
