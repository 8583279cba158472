package com.calmerio.android.ui.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;

/**
 * One benefit page of the launch pager, pages 1 to 4. Its background is the page's colour from
 * benefits_background_colors, the colour MainActivity also gives the next button's text.
 */
public class BenefitFragment extends BaseLaunchFragment {

    private static final String ARG_POSITION = "position";

    /**
     * One layout per benefit page, for pager positions 1 to 4.
     */
    private static final int[] PAGE_LAYOUTS = {R.layout.fragment_benefit_1, R.layout.fragment_benefit_2,
            R.layout.fragment_benefit_3, R.layout.fragment_benefit_4};

    public static BenefitFragment newInstance(int position) {
        BenefitFragment fragment = new BenefitFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt(ARG_POSITION);
        View view = inflater.inflate(PAGE_LAYOUTS[position - 1], container, false);
        view.setBackgroundColor(getResources().getIntArray(R.array.benefits_background_colors)[position - 1]);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The next/create-account bar belongs to the activity and is shown only on benefit pages,
        // so its buttons are wired from here.
        OnFragmentInteractionListener listener = getListener();
        if (listener != null) {
            listener.setUpNextLayout();
        }
    }
}
