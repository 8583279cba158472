/*
 * Loads help sections from the Zendesk API into a LinearLayout through an adapter wrapper, leaving
 * out one fixed section, and opens the articles screen when a section is tapped. A tap stores the
 * section in HelpSelector and asks the host listener to go to articles. onViewCreated binds the
 * views, builds the adapter, sets up the optional contact card and then calls fresh to start the
 * fetch. onQueryResults asks the listener to move to page 1.
 */
package com.calmerio.android.ui.zendesk.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.apizendesk.model.Section;
import com.calmerio.android.apizendesk.model.SectionResponse;
import com.calmerio.android.ui.adapter.SectionAdapter;
import com.calmerio.android.ui.adapter.SimpleAdapter;
import com.calmerio.android.ui.views.LinearLayoutWrapper;

import java.util.ArrayList;
import java.util.List;

public class SectionsFragment extends ZendeskFragmentBase {

    @Bind(R.id.layoutsectionbuilder)
    LinearLayout mLinearLayout;

    @Bind(R.id.textViewContactUs)
    TextView mTextViewConcatUs;

    @Bind(R.id.cardViewContactUs)
    View mCardViewContactUs;

    LinearLayoutWrapper mSectionsWrapper;
    SimpleAdapter mSectionAdapter;

    /**
     * getFilteredSections drops the section with this id.
     */
    final int ZENDESK_TERM_SECTION_ID = 204573227;

    private boolean mShowContactUs = false;

    public SectionsFragment() {
        super();
    }

    /**
     * The flag is stored in the arguments Bundle as a Serializable Boolean, which getBoolean in
     * onCreate reads back.
     */
    public static SectionsFragment createInstance(boolean showContactUs) {
        SectionsFragment fragment = new SectionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("showContactUs", showContactUs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle set, so the fragment must be made through createInstance.
        mShowContactUs = getArguments().getBoolean("showContactUs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_sections_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The wrapper lets an adapter and an item-click listener drive a plain LinearLayout;
        // refresh is called on it after the adapter's sections change.
        mSectionsWrapper = new LinearLayoutWrapper(mLinearLayout);
        mSectionAdapter = new SectionAdapter(getActivity());
        mSectionsWrapper.setAdapter(mSectionAdapter);

        mSectionsWrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Section is read from the row view's tag under R.string.tag_key.
                Section section = (Section)view.getTag(R.string.tag_key);
                HelpSelector.get().setSection(section);
                // The listener is null if the host activity does not implement
                // ZendeskFragmentListener.
                getZendeskFragmentListener().gotoArticles();
            }
        });
        initContactUs();
        fresh();
    }

    private void initContactUs() {

        // GONE rather than INVISIBLE, so the hidden card takes no space.
        mCardViewContactUs.setVisibility(mShowContactUs ? View.VISIBLE : View.GONE);

        if(mShowContactUs) {
            mTextViewConcatUs.setText(Html.fromHtml(getActivity().getString(R.string.contact_us)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void fresh() {
        super.fresh();

        // The request is asynchronous. On success the adapter gets the filtered list and the
        // wrapper is redrawn; on error only a short toast appears and the existing rows stay.
        getZendeskAPI().getSections(new CalmeRioCallback<SectionResponse>() {
            @Override
            public void onSuccess(SectionResponse result) {
                mSectionAdapter.setSections(getFilteredSections(result.getSections()));
                mSectionsWrapper.refresh();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Uses the application context, so the toast does not need the fragment's
                // activity.
                Toast.makeText(CalmeRioApp.getInstance(), R.string.msg_error_general, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private List<Section> getFilteredSections(List<Section> sections) {

        List<Section> newSectionList = new ArrayList<>();
        for (Section  section : sections) {
            // Keeps every section, in its original order, unless its id as an int equals
            // ZENDESK_TERM_SECTION_ID; for example, an id of 204573227 is removed.
            if(section.getId().intValue() != ZENDESK_TERM_SECTION_ID){
                newSectionList.add(section);
            }
        }
        return newSectionList;
    }

    @Override
    public void onQueryResults() {
        // Shows the results by asking the listener to move to page index 1.
        getZendeskFragmentListener().moveToPage(1);
    }
}
