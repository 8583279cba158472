/*
 * Link span that drops URLSpan's underline and paints its text in the color passed to the
 * constructor.
 */
package com.calmerio.android.ui.views

import android.text.TextPaint
import android.text.style.URLSpan

class UrlSpanNoUnderline : URLSpan {

  val color: Int

  constructor(color: Int, url: String) : super(url) {
    this.color = color
  }

  override fun updateDrawState(ds: TextPaint?) {
    super.updateDrawState(ds)
    ds?.isUnderlineText = false
    ds?.color = color
  }

}
