/*
 * Rebuilds the view's text so each URLSpan becomes an UrlSpanNoUnderline over the same range and
 * url, colored with the current text color; call removeUnderline after setting the text.
 */
package com.calmerio.android.ui.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.AttributeSet

class TextViewNoUnderline : TextViewLight {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  fun removeUnderline() {
    val text = text
    val string = SpannableString(text)
    for (span in string.getSpans(0, string.length, URLSpan::class.java)) {
      val start = string.getSpanStart(span)
      val end = string.getSpanEnd(span)
      // The start and end are read before removal because a removed span no longer reports its
      // range.
      string.removeSpan(span)
      UrlSpanNoUnderline(currentTextColor, span.url)
          .let { string.setSpan(it, start, end, 0) }
    }
    highlightColor = Color.TRANSPARENT
    setText(string)
  }

}
