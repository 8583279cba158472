/*
 * Inflates the shared intro step layout and sets only its title, to the third slide's string. The
 * four step fragments differ only in that string, and their buttons come from StepFragmentBase.
 */
package com.calmerio.android.ui.start.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

/**
 * Page 3 of the intro guide.
 */
public class StepFragment3 extends StepFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_intro_step, container, false);
        // Wires the base class's log-in and sign-up buttons.
        ButterKnife.bind(this, view);
        ((TextView) view.findViewById(R.id.introStepTitle)).setText(R.string.intro_slide_3_title);
        return view;
    }
}
