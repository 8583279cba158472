// Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet), which no registry serves here:
// a small working FrameLayout that shows a sheet view at its bottom over a dimmed screen.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layout's own children are the screen. showWithSheetView adds a dim layer and the sheet on
 * top; a tap on the dim layer or dismissSheet removes both.
 */
public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheet) {
        if (sheetView != null) {
            dismissSheet();
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (sheet.getBackground() == null) {
            sheet.setBackgroundColor(Color.WHITE);
        }
        sheetView = sheet;
        addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }
}
