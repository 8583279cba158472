/*
 * Shows a toast anchored to a given view, with its top-left corner at the view's screen x and one
 * view-height above the view's top.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil
{
    public static void showToast(Context context, View view, String msg, int duration)
    {
        int[] hostViewLocation = new int[2];

        view.getLocationOnScreen(hostViewLocation);

        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, hostViewLocation[0], hostViewLocation[1] - view.getHeight());
        toast.show();
    }
}
