package com.calmerio.android;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * Every layout of the app inflates through the app's theme and AppCompat's inflater.
     * A fragment tag must name a Fragment class; the fragment is not started here (its code needs
     * its host's state), its own layout is checked in the loop.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (!"fragment".equals(name)) return null;
                String type = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                try {
                    assertTrue(type, Fragment.class.isAssignableFrom(Class.forName(type)));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                return new View(context);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        int count = 0;
        for (Field layout : R.layout.class.getFields()) {
            // R also holds the libraries' layouts: only the app's own are checked.
            if (!new File("src/main/res/layout/" + layout.getName() + ".xml").exists()) continue;
            count++;
            try {
                // Attached to a parent, so <merge> roots inflate too.
                inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException | AssertionError e) {
                throw new AssertionError("layout/" + layout.getName() + " fails to inflate", e);
            }
        }
        assertEquals(new File("src/main/res/layout").list().length, count);
    }
}
