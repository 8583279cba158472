/*
 * Presents the source-of-funds choice as two image carousels and a free-text field, and saves the
 * choice to the server. populateUI builds carousel items from parallel string and drawable
 * resource arrays. It also installs listeners that set three selection flags and show the
 * frequency carousel, the text field, or neither. Every listener recomputes isCTAEnabled, so the
 * button is active only when the visible inputs are complete. onCTAClicked turns the selection
 * into a key and value, logs an analytics event with the count of short-text rejections, and on a
 * true server reply records the result and notifies the host activity.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.carousel.CarouselAdapter;
import com.calmerio.android.ui.carousel.CarouselInteractionInterface;
import com.calmerio.android.ui.carousel.CarouselItem;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.helper.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SourceFundsFragmentV2 extends BaseFragment {

    @Bind(R.id.sourceFundsMainOption)
    Carousel mainCarousel;
    @Bind(R.id.sourceFundsSecondOption)
    Carousel secondCarousel;
    @Bind(R.id.sourceFundsOtherText)
    EditTextLight otherText;
    @Bind(R.id.sourceFundsCTA)
    AppCompatButtonStandard sourceCTA;
    @Bind(R.id.loadingView)
    LoadingView loadingView;

    /**
     * The first two flags turn true on the first tap in their carousel and are not reset when
     * another option is chosen. isTextSelected follows the most recent text validation.
     */
    private boolean isFirstSelected, isSecondSelected, isTextSelected;
    private SourceFundsFragmentCallback sourceFundsFragmentCallback;
    /**
     * Counts taps rejected for text shorter than four characters since the view was created. The
     * count is sent with the analytics event.
     */
    private int errorCount;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SOURCE_OF_FUNDS_V2_PAGE;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_source_funds_v2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        populateUI();
        // Clears the title and uses a close icon for the up button. The cast needs an
        // AppCompatActivity host with a support action bar.
        getActivity().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_blue);

        // The button starts disabled and is enabled only by the listeners, once isCTAEnabled
        // returns true.
        sourceCTA.setEnable(false);
        errorCount = 0;
    }

    private void populateUI() {
        final String[] sourceFundsType = getResources().getStringArray(R.array.source_funds_type);
        // Drawables are read at the same index as the strings, so each image array needs at least
        // as many entries as its string array.
        TypedArray sourceFundTypeDrawable = getResources().obtainTypedArray(R.array.source_funds_img);
        String[] sourceFundsFreq = getResources().getStringArray(R.array.source_funds_freq);
        TypedArray sourceFundsFreqDrawable = getResources().obtainTypedArray(R.array.source_funds_freq_img);
        CarouselItem item;

        List<CarouselItem> firstCarouselItems = new ArrayList<>();
        for (int i = 0; i < sourceFundsType.length; i++) {

            item = new CarouselItem();
            item.setText(sourceFundsType[i]);
            item.setImage(sourceFundTypeDrawable.getDrawable(i));
            item.setSelected(false);
            firstCarouselItems.add(item);
        }

        List<CarouselItem> secCarouselItems = new ArrayList<>();
        for (int i = 0; i < sourceFundsFreq.length; i++) {
            item = new CarouselItem();
            item.setText(sourceFundsFreq[i]);
            item.setImage(sourceFundsFreqDrawable.getDrawable(i));
            item.setSelected(false);
            secCarouselItems.add(item);
        }

        final CarouselInteractionInterface firstCarouselListener = new CarouselInteractionInterface() {
            @Override
            public void positionClicked(final int position) {

                isFirstSelected = true;
                // Benefits shows the frequency carousel, and other shows the text field and raises
                // the keyboard. Any other option hides both, so the main pick alone satisfies
                // isCTAEnabled.
                if (sourceFundsType[position].equals(getResources().getString(R.string.benefits))) {

                    secondCarousel.setVisibility(View.VISIBLE);
                    otherText.setVisibility(View.GONE);
                    hideKeyboard(otherText);
                } else if (sourceFundsType[position].equals(getResources().getString(R.string.other))) {
                    secondCarousel.setVisibility(View.GONE);
                    otherText.setVisibility(View.VISIBLE);
                    otherText.requestFocus();
                    showKeyboard(otherText);
                } else {
                    secondCarousel.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                    sourceCTA.setEnable(true);
                    hideKeyboard(otherText);
                }

                // The final enabled state comes from isCTAEnabled. For example, choosing benefits
                // before any frequency leaves isSecondSelected false, so the button stays disabled
                // until a frequency is tapped.
                sourceCTA.setEnable(isCTAEnabled());
            }

            @Override
            public void positionLongClicked(final int position) {

            }

            @Override
            public void deleteItem(final int position) {

            }
        };

        CarouselInteractionInterface secCarouselListener = new CarouselInteractionInterface() {
            @Override
            public void positionClicked(final int position) {
                isSecondSelected = true;
                sourceCTA.setEnable(isCTAEnabled());
            }

            @Override
            public void positionLongClicked(final int position) {

            }

            @Override
            public void deleteItem(final int position) {
            }
        };

        mainCarousel.setCarouselTitle(getString(R.string.main_source_of_funds));
        secondCarousel.setCarouselTitle(getString(R.string.frequency));

        mainCarousel.setCarouselAdapter(new CarouselAdapter(getActivity(), firstCarouselItems, firstCarouselListener));
        secondCarousel.setCarouselAdapter(new CarouselAdapter(getActivity(), secCarouselItems, secCarouselListener));

        otherText.addTextChangedListener(new SmartTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                super.onTextChanged(s, start, before, count);
                // The text turns red while the entry fails validation and black once it passes.
                otherText.setTextColor(isTextSelected() ? getResources().getColor(R.color.black) : getResources().getColor(R.color.red_text));
                isTextSelected = isTextSelected();
                sourceCTA.setEnable(isCTAEnabled());
            }
        });

        // The arrays are recycled only after every drawable has been taken out of them.
        sourceFundTypeDrawable.recycle();
        sourceFundsFreqDrawable.recycle();
    }

    private boolean isTextSelected() {

        // Validation works on the lowercased text. The whole entry must be letters and digits
        // only, with no character repeated three or more times in a row and no double space. For
        // example, "abcd" passes, "aaab" fails on the repeat, and "ab cd" fails the first pattern
        // because of the space. Empty text passes.
        String inputText = otherText.getText().toString().toLowerCase(Locale.ROOT);
        boolean startsWithAlphaNumeric = Pattern.matches("^[a-zA-Z0-9]*$", inputText);
        boolean hasMultipleEqualChar = Pattern.matches(".*(.)\\1{2,}.*", inputText);
        boolean hasAlphaNumericAndSpace = !inputText.contains("  ");
        boolean isValid = (startsWithAlphaNumeric && !hasMultipleEqualChar && hasAlphaNumericAndSpace);

        if (!isValid)
            otherText.setError(getString(R.string.valid_source_funds));

        return isValid;
    }

    @OnClick(R.id.sourceFundsCTA)
    void onCTAClicked() {

        // The key is the label of the selected main item; the button is enabled only after a main
        // pick has been made.
        String saveKey = mainCarousel.getSelectedItem().getText();
        String saveVal = "";
        //This ensures we have only allowed value of frequency saved
        if (saveKey.equals(getResources().getString(R.string.benefits))) {
            saveVal = secondCarousel.getSelectedItem().getText();
        } else if (saveKey.equals(getResources().getString(R.string.other))) {
            // For other, the typed text becomes the value; every option other than benefits and
            // other sends an empty value.
            saveVal = otherText.getText().toString();
        }

        // Valid text shorter than four characters is rejected without a server call. For example,
        // "abc" passes isTextSelected but has length 3, so errorCount goes up and the
        // minimum-length error is shown.
        if (otherText.getVisibility() == View.VISIBLE && isTextSelected && otherText.getText().toString().length() < 4) {
            errorCount++;
            otherText.setError(getString(R.string.min_4_char));
        } else {

            loadingView.show();
            // The event is logged before the request, so it records the attempt whatever the
            // server replies.
            logSourceOfFundsEvent(saveKey);

            CalmeRioApp.getInstance().getApiManager()
                    .saveSourceFunds(appPreferences.getSessionToken(), saveKey, "",
                            saveVal, new CalmeRioCallback<Boolean>() {
                                @Override
                                public void onSuccess(final Boolean saved) {
                                    // A null loadingView means the view was unbound, so a reply
                                    // that arrives after the view is gone is ignored.
                                    if (getActivity() == null || loadingView == null) {
                                        return;
                                    }
                                    loadingView.hide();
                                    if (saved != null && saved) {
                                        sourceFundsConfirmedOnServer();
                                    } else
                                        onError(-1, "Funding source not saved");
                                }

                                @Override
                                public void onError(final int errorCode, final String message) {
                                    if (getActivity() == null || loadingView == null) {
                                        return;
                                    }
                                    // Errors only hide the loading view. The form keeps its state,
                                    // and the button stays as it was, so it can be tapped again.
                                    loadingView.hide();
                                }
                            });
        }
    }

    private void logSourceOfFundsEvent(final String saveKey) {
        Bundle bundle = new Bundle();

        // Frequency is logged only when the frequency carousel is visible and reports a selection.
        // The other text is logged only when its field is visible and valid. Otherwise these
        // entries hold null.
        String freq = secondCarousel.getVisibility() == View.VISIBLE && secondCarousel.isSelected() ?
                secondCarousel.getSelectedItem().getText() : null;
        String other = otherText.getVisibility() == View.VISIBLE && isTextSelected ?
                otherText.getText().toString() : null;

        bundle.putString(AppConstants.FirebaseEventNames.SourceOfFundsPage.SOURCE_OF_FUNDS_SUB_EVENT_FREQ, freq);
        bundle.putString(AppConstants.FirebaseEventNames.SourceOfFundsPage.SOURCE_OF_FUNDS_SUB_EVENT_OTHER, other);
        bundle.putInt(AppConstants.FirebaseEventNames.SourceOfFundsPage.SOURCE_OF_FUNDS_SUB_EVENT_ERROR_COUNT, errorCount);
        bundle.putString(AppConstants.FirebaseEventNames.SourceOfFundsPage.SOURCE_OF_FUNDS_SUB_EVENT_OPTION, saveKey);
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.SourceOfFundsPage.SOURCE_OF_FUNDS_EVENT, bundle);
    }

    private void sourceFundsConfirmedOnServer() {
        // The flag is stored before the host is told, so the host already sees the source as
        // checked.
        appPreferences.setFundingSourceChecked(true);
        sourceFundsFragmentCallback.SourceFundsUpdated(true);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the callback, or attaching fails at once with a
            // message naming it.
            sourceFundsFragmentCallback = (SourceFundsFragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SourceFundsFragmentCallback");
        }
    }

    public interface SourceFundsFragmentCallback {
        void SourceFundsUpdated(boolean isComplete);
    }

    private boolean isCTAEnabled() {

        // Requires a main pick plus whatever the visible input needs: a frequency pick when the
        // carousel shows, valid text when the field shows, or nothing more when both are gone. For
        // example, with other chosen, the text "ab" gives true, while "aaa" makes isTextSelected
        // false and disables the button.
        return isFirstSelected && ((secondCarousel.getVisibility() == View.VISIBLE && isSecondSelected) ||
                (otherText.getVisibility() == View.VISIBLE && isTextSelected) ||
                (secondCarousel.getVisibility() == View.GONE && otherText.getVisibility() == View.GONE));
    }
}
