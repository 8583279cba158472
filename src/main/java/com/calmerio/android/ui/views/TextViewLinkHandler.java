/*
 * Movement method that turns a tap on a URL span into a call to onLinkClick instead of the default
 * link handling.
 */
package com.calmerio.android.ui.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Converts the touch point to layout coordinates by removing the padding and
                // adding the scroll. For example, x 50 with padding 16 and scrollX 0 gives 34.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Looks for URL spans that cover the tapped character offset. Only the first one
                // found is reported.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                if (link.length != 0) {
                    onLinkClick(link[0].getURL());
                }

                // Every release is consumed, whether or not a link was hit, so the parent never
                // acts on ACTION_UP.
                return true;
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public abstract void onLinkClick(String url);
}
