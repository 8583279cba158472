// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no registry serves
// here.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
