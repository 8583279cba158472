// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no registry
// serves here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
