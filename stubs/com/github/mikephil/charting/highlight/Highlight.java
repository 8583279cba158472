// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which no registry
// serves here. Nothing is ever highlighted here.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
