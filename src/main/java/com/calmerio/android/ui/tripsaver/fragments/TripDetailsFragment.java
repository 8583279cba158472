/*
 * Shows the first trip-saver step, where the user picks a destination country, a number of nights
 * and a month, and Continue is enabled only once all three are recorded. Each choice flows from a
 * popup or dropdown listener into the shared TripSaverSelector singleton. Every such change, and
 * each edit of the destination text, calls checkFormValidation, which asks the selector whether
 * step one is complete. onViewCreated must bind the views first and then clear the selector, so a
 * previous trip's choices do not carry over. Continue hands control to the host through the base
 * class's swap callback.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Location;
import com.calmerio.android.ui.views.AutoCompleteTextViewLight;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LightTypeFace;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;
import com.calmerio.android.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripDetailsFragment extends FragmentTripSaverBase implements TextWatcher {

    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;
    @Bind(R.id.textViewHeader)
    TextViewSemiBold textViewHeader;
    @Bind(R.id.whiteline)
    View whiteline;
    @Bind(R.id.textViewHeaderLight)
    TextViewLight textViewHeaderLight;
    @Bind(R.id.tiltContainerBellow)
    TiltRelativeLayout tiltContainerBellow;
    @Bind(R.id.textViewMessage)
    TextViewSemiBold textViewMessage;
    @Bind(R.id.textViewGoingTo)
    AutoCompleteTextViewLight textViewGoingTo;
    @Bind(R.id.textVieFor)
    TextViewLight textVieFor;
    @Bind(R.id.textViewNightValue)
    TextViewLight textViewDatetextViewNightValue;
    @Bind(R.id.textViewNight)
    TextViewLight textViewNight;
    @Bind(R.id.textViewDate)
    TextViewLight textViewDate;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.buttonContinue)
    BottomButton buttonContinue;

    List<Location> mLocationList = new ArrayList<>();


    public TripDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_details_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The current month is only shown as text. The selector's month stays null until a popup
        // item is picked, so validation still fails at this point.
        textViewDate.setText(DateTimeUtil.getThisMonth());
        textViewGoingTo.addTextChangedListener(this);

        // Resetting before the check below means it finds no location, zero nights and no month,
        // so Continue starts disabled.
        TripSaverSelector.get().reset();

        getLocations();

        checkFormValidation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.textViewNightValue)
    void onTextViewNightValue() {
        onDaysClick(textViewDatetextViewNightValue);
    }

    @OnClick(R.id.textViewDate)
    void onTextViewDate() {
        onDateClick(textViewDate);
    }

    /**
     * Offers night counts 1 to 21 in a popup anchored to the tapped view, with each title set in
     * the light font through a span.
     */
    public void onDaysClick(final View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");

        int iCounter =0;
        // Items get ids 0 to 20 and titles i+1. Because they are added in order, getItem(i)
        // returns the item just added.
        for (int i = iCounter; i < 21; i++) {
            popup.getMenu().add(Menu.NONE, i, Menu.NONE, ""+(i+1));
            MenuItem mi = popup.getMenu().getItem(i);
            SpannableString spanString = new SpannableString(mi.getTitle());
            spanString.setSpan(new LightTypeFace("", typeface), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(spanString);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();

                ((TextView) view).setText(item.getTitle());
                // The title's text is parsed back into the count. Picking "1" gives days 1 and the
                // singular label; picking "7" gives days 7 and the plural one.
                int days = Integer.parseInt(""+ item.getTitle());

                textViewNight.setText(days == 1 ? R.string.night : R.string.nights);
                TripSaverSelector.get().setNights(days);
                checkFormValidation();
                return true;
            }
        });
        popup.show();
    }

    private void onDateClick(final TextViewLight view){

        PopupMenu popup = new PopupMenu(getActivity(), view);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");

        // Each entry's text is later handed to setInMonth, so the list must hold strings that
        // DateTimeUtil.getDateFromStringDate can parse.
        List<String> monthYears = DateTimeUtil.getMonthYears();

        for (int i = 0; i < monthYears.size(); i++) {
            popup.getMenu().add(Menu.NONE, i, Menu.NONE, monthYears.get(i));
            MenuItem mi = popup.getMenu().getItem(i);
            SpannableString spanString = new SpannableString(mi.getTitle());
            spanString.setSpan(new LightTypeFace("", typeface),0,spanString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(spanString);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                view.setText(item.getTitle());

                // The selector stores both the raw title and the parsed calendar, and validation
                // looks only at the calendar.
                TripSaverSelector.get().setInMonth(""+item.getTitle());
                checkFormValidation();
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.buttonContinue)
    void onButtonContinue(){
        // Index 1 is passed to the host's callback. The button can only be enabled when
        // validateScreenOne holds.
        getSwapCallback().onMoveTo(1);
    }

    public void getLocations() {
        initCountrySpinner(CalmeRioApp.getInstance().getAppPreferences().getCountries());
    }

    private void initCountrySpinner(List<Country> countryList) {
        // With no stored countries, or when the fragment is detached, no adapter is set, so no
        // country can be picked and Continue stays disabled.
        if (countryList == null || getContext() == null) {
            return;
        }
        // Sorts the list obtained from preferences in place, using Country's natural order.
        Collections.sort(countryList);

        final ArrayAdapter adapter = new ArrayAdapter<Country>(getActivity(), R.layout.custom_dropdown_locations, countryList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes each dropdown row inflate anew rather
                // than reuse a recycled view.
                return super.getDropDownView(position, null, parent);
            }
        };
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        textViewGoingTo.setAdapter(adapter);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        textViewGoingTo.setThreshold(0);
        textViewGoingTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // pos indexes the adapter's current filtered list, and getItem reads from that
                // same list, so the tapped row's country is what gets stored. setLocation also
                // looks up that country's currency.
                TripSaverSelector.get().setLocation((Country) adapter.getItem(pos));
                checkFormValidation();
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textViewGoingTo.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only re-checks the form. The typed text itself is not stored, so typing without ever
        // picking a suggestion cannot enable Continue.
        checkFormValidation();
    }

    private void checkFormValidation(){
        // Enabled only when the selector holds a location, a non-zero night count and a parsed
        // month.
        buttonContinue.setEnable(TripSaverSelector.get().validateScreenOne());
    }
}
