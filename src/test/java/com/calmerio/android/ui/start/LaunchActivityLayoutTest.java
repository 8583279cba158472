/*
 * Builds LaunchActivity and checks that its layout's root is the container the activity binds.
 */
package com.calmerio.android.ui.start;

import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityLayoutTest {

    /** activity_launch holds the container LaunchActivity binds, as a ViewGroup, as its root. */
    @Test
    public void layoutHasTheBoundContainer() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View container = activity.findViewById(R.id.launchContainer);
        assertTrue(container instanceof ViewGroup);
        // The field the activity binds must be the same view object found by id.
        assertSame(container, activity.launchContainer);
        // The container is the first child of the content frame, the root of activity_launch.
        assertSame(container, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
