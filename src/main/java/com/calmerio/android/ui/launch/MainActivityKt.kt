/*
 * Shared page count for the launch pager and its dots indicators.
 */
package com.calmerio.android.ui.launch

internal const val PAGES_MAX = 5
