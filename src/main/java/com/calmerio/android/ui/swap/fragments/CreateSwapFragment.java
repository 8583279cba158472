/*
 * Drives the create-swap screen: the user picks a source and a target currency and types an
 * amount, then either swaps at once on the regular page or sets up a smart swap on the second
 * pager page. The to-amount and the rate after fees are recalculated on each change. A
 * SwapStateMachine started from refresh reports currencies, wallets, rates and smart swap types
 * back through the ICreateSwap callbacks, which fill the spinners, rebuild the swap-type buttons
 * and trigger calcAmount. Picker results and the values that later steps need travel through the
 * SwapSelector singleton. The static checkItem remembers the checked swap-type button across
 * pages, and AppPreferences counters decide whether the hint animation and the new label still
 * appear.
 */
package com.calmerio.android.ui.swap.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.load.stripe.textwatcher.DecimalDigitsInputFilter;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.swap.SelectCurrencyActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.swappattern.SwapStateMachine;
import com.calmerio.android.ui.swap.swappattern.SwapUtils;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionView;
import com.calmerio.android.ui.views.CurrencySelectionViewWhite;
import com.calmerio.android.ui.views.ErrorView;
import com.calmerio.android.ui.views.PageDotsIndicatorRound;
import com.calmerio.android.ui.views.PagerTitleStripSemiBold;
import com.calmerio.android.ui.views.PagerTitleStripTypeface;
import com.calmerio.android.ui.views.TiltTextView;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;
import com.calmerio.android.ui.swap.CreateSwapActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CreateSwapFragment extends FragmentSwapBase implements SwapStateMachine.ICreateSwap,
    ViewPager.OnPageChangeListener, PagerTitleStripTypeface.SizeListener {
  /**
   * Pager positions: 0 is the regular swap page and 1 the smart swap page. viewPagerItemPosition
   * is compared against them to choose the validation and navigation path.
   */
  private static final int POSITION_REGULAR_SWAP = 0;
  private static final int POSITION_SMART_SWAP = 1;
  /**
   * Zero-based index of the checked swap-type button, set as selectedId - 1 because button ids
   * start at 1. It is static, so its value outlives this fragment and is shared by every instance.
   */
  public static int checkItem;
  final private String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SWAP_SCREEN;
  @Bind(R.id.swapTypeSegmentGrp) ButtonbarLinearLayout buttonbarLinearLayout;
  @Bind(R.id.createSwapFromSpinner) CurrencySelectionView createSwapFromSpinner;
  @Bind(R.id.createSwapToSpinner) CurrencySelectionViewWhite createSwapToSpinner;
  @Bind(R.id.createSwapFromAmount) EditText createSwapFromAmount;
  @Bind(R.id.createSwapToAmount) TextView createSwapToAmount;
  @Bind(R.id.createSwapButton) AppCompatButtonStandard createSwapButton;
  @Bind(R.id.errorView) ErrorView errorView;
  @Bind(R.id.createSwapScroll) ScrollView createSwapScroll;
  @Bind(R.id.textViewRateAfterFee) TextView textViewRateAfterFee;
  @Bind(R.id.textViewMinLbl) TextView textViewMinLbl;
  @Bind(R.id.viewpager) ViewPager mViewPager;
  @Bind(R.id.pagerTabStrip) PagerTitleStripSemiBold pagerTabStrip;
  @Bind(R.id.dotIndicator) PageDotsIndicatorRound mPageDotsIndicator;
  @Bind(R.id.txtSwapDescription) TextView txtSwapDescription;
    /**
     * Smart swap types whose type string equals this value get no button in setSmartCurrencyRate.
     */
    public static String SMART_SWAP_TYPE_X = "x";

  /**
   * Filled from the arguments or by onLoadingWallets. bindUI iterates it without a null check, so
   * it must be set before bindUI runs.
   */
  List<Wallet> activeWallets;
  /**
   * When set, the first complete rate calculation switches to the smart swap page and submits
   * automatically.
   */
  private boolean goToSS;
  String fromCurrencyCode;
  private List<Rate> rates;
  private Currency selectedCurrenyFrom;
  private Currency selectedCurrenyTo;
  private SmartSwapType selectedSwapType;
  /**
   * Created once in refresh and reused afterwards. The currency change handlers forward picker
   * results to it.
   */
  private SwapStateMachine mCurrencySelectionCommands;
  SmartTextWatcher mAmountTextWatcher;
  private ObjectAnimator objectAnimator;
  /**
   * Serves both as the limit on how often the hint animation and the new label appear and as the
   * animator's repeat count, so changing it changes both.
   */
  private final int TIMES_TO_DISPLAY_BOUNCE_AND_NEW_LABEL = 3;
  /**
   * Tab text spacing used in place of the resource value while the new label has not yet been
   * marked as shown.
   */
  private static final int EXTRA_PADDING = 30;
  /**
   * The {@link android.support.v4.view.PagerAdapter} that provides the views
   * for the regular and smart swap sections.
   */
  private SectionsPagerAdapter mSectionsPagerAdapter;
  /**
   * The last zero-day swap type seen while building the buttons. Its fees feed the smart swap
   * description text.
   */
  private SmartSwapType smartSwapImmediateRate;
  private DisplayMetrics metrics;
  private boolean isLargeScreen;
  /**
   * Updated only in onPageSelected. It starts on the regular page.
   */
  private int viewPagerItemPosition = 0;
  /**
   * A value above 0 from the arguments is written into the amount field in onCreateView.
   */
  private float fromCurrencyValue = 0;

  public CreateSwapFragment() {
    smartSwapImmediateRate = null;
  }

  /**
   * Reads the optional launch arguments. A source currency code is also resolved through the
   * preferences and pushed into SwapSelector straight away, so the selector holds it before the
   * view and the state machine exist.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.containsKey("fromCurrencyCode")) {
        fromCurrencyCode = bundle.getString("fromCurrencyCode");
        SwapSelector.get()
            .setSelectedCurrencyFrom(getAppPreferences().getCurrency(fromCurrencyCode));
      }

      if (bundle.containsKey("activeWallets")) {
        activeWallets = bundle.getParcelableArrayList("activeWallets");
      }
      if (bundle.containsKey("CURRENCY_VALUE")) {
        fromCurrencyValue = bundle.getFloat("CURRENCY_VALUE");
      }
      // A missing key gives false, so automatic submission happens only when the caller asks for
      // it.
      goToSS = bundle.getBoolean("goToSS", false);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_create_swap, container, false);
    ButterKnife.bind(this, view);
    FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

    // Button ids are index + 1, so selectedId 1 is the first swap-type button and gets the swap
    // now caption. Any other button switches the caption to start swap.
    buttonbarLinearLayout.setOnCheckedChangeListener(new ButtonbarLinearLayout.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(int selectedId) {
        checkItem = selectedId - 1;
        if (selectedId == 1) {
          setSwapButtonText(getResources().getString(R.string.swap_now));
        } else {
          setSwapButtonText(getResources().getString(R.string.start_swap));
        }
        onSwipeTypeSelected(selectedId);
      }
    });
    // On the first call this starts the state machine, whose callbacks then fill the spinners and
    // the swap types.
    refresh();
    // metrics must be filled before isLargeScreenDevice reads heightPixels. Without a window
    // manager the metrics stay at zero and the screen counts as not large.
    metrics = new DisplayMetrics();
    WindowManager windowManager = getActivity().getWindowManager();
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(metrics);
    }
    isLargeScreen = isLargeScreenDevice();
    pagerTabStrip.setDrawFullUnderline(true);
    pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.white));
    pagerTabStrip.setSizeListener(this);

    // Default spacing from resources. It is replaced by EXTRA_PADDING below while the new label
    // has not been shown.
    pagerTapTextSpacing((int) getResources().getDimension(R.dimen.smart_swap_text_spacing));
    createSwapFromAmount.setFilters(
        new InputFilter[] { new DecimalDigitsInputFilter(8, 2) });
    mSectionsPagerAdapter = new SectionsPagerAdapter();
    mViewPager.setAdapter(mSectionsPagerAdapter);
    mViewPager.addOnPageChangeListener(this);
    mViewPager.setOffscreenPageLimit(3);

    if (!getAppPreferences().wasSmartSwapNewLabelDisplayed()) {
      pagerTabStrip.setTextSpacing(EXTRA_PADDING);
    }
    // Two dots when smart swap is enabled and none otherwise, in line with the adapter's page
    // count.
    mPageDotsIndicator.setTotalDots(getTotalSwipeDots());
    mPageDotsIndicator.invalidate();
    // Example: 12.5 passed as CURRENCY_VALUE shows as 12.50. The format uses the default locale,
    // so the decimal separator can be a comma.
    if (fromCurrencyValue > 0) {
      createSwapFromAmount.setText(String.format("%.02f", fromCurrencyValue));
    }
    return view;
  }

  /**
   * Plays the smart swap hint and counts one more showing. This happens only while fewer than
   * three showings are counted, smart swap is enabled, the new label is not marked as shown and
   * this fragment has not yet created its animator, so it runs at most once per fragment instance.
   */
  public void checkBounce() {
    int numTimesShown = getAppPreferences().getSmartSwapTimesShown();
    boolean isSmartSwapEnabled = getAppPreferences().isSmartSwapEnabled();
    boolean hasSmartSwapNewLabelBeenDisplayed =
        getAppPreferences().wasSmartSwapNewLabelDisplayed();

    if (numTimesShown < TIMES_TO_DISPLAY_BOUNCE_AND_NEW_LABEL
        && isSmartSwapEnabled
        && objectAnimator == null
        && !hasSmartSwapNewLabelBeenDisplayed) {
      animateViewPager();
      getAppPreferences().incrementSmartSwapTimesShown();
    }
  }

  /**
   * Animates PagerHintMovement.progress from -1 to 1 so the pager is fake-dragged back and forth,
   * hinting that a second page exists. Each run lasts 300 ms and reverses on each of three
   * repeats, which gives four runs, about 1.2 s of movement after the 2000 ms delay.
   */
  private void animateViewPager() {
    // The property name progress is resolved to getProgress and setProgress on PagerHintMovement,
    // so those method names must not change.
    objectAnimator =
        ObjectAnimator.ofFloat(new PagerHintMovement(-10), "progress", -1, 1);
    objectAnimator.setInterpolator(new AccelerateInterpolator());
    objectAnimator.setDuration(300);
    objectAnimator.setRepeatCount(TIMES_TO_DISPLAY_BOUNCE_AND_NEW_LABEL);
    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);

    objectAnimator.addListener(new Animator.AnimatorListener() {

      @Override public void onAnimationStart(Animator animation) {
        // Touches on the whole window are ignored from here until onAnimationEnd clears the flag,
        // so the user cannot interfere with the fake drag.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //disable swipe during animation
        if (mViewPager != null) {
          mViewPager.beginFakeDrag();
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        if (mViewPager != null) {
          if (mViewPager.isFakeDragging()) {
            // endFakeDrag throws when no fake drag is in progress, hence the check before it.
            mViewPager.endFakeDrag();
          }
          //Always return to the regular swap screen
          mViewPager.setCurrentItem(0);
          //re-enable view pager scrolling
          getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
      }

      @Override public void onAnimationCancel(Animator animation) {
        if (mViewPager != null) {
          // Cancelling leaves the regular page showing. With ValueAnimator a cancel is followed by
          // onAnimationEnd, which ends the drag and restores touches.
          mViewPager.setCurrentItem(0);
        }
      }

      @Override public void onAnimationRepeat(Animator animation) {
        //alternate the interpolator on each repeat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          // Switching the interpolator on each repeat makes the forward and reversed runs
          // alternate between accelerating and decelerating.
          if (animation.getInterpolator() instanceof AccelerateInterpolator) {
            animation.setInterpolator(new DecelerateInterpolator());
          } else {
            animation.setInterpolator(new AccelerateInterpolator());
          }
        } else {
          // Below API 18 the animation ends at its first repeat, so only one run is shown there.
          animation.end();
        }
      }
    });
    // Touches stay enabled during the 2000 ms delay and are blocked only once the animation
    // actually starts.
    objectAnimator.setStartDelay(2000);
    objectAnimator.start();
  }

  private int getTotalSwipeDots() {
    return getAppPreferences().isSmartSwapEnabled() ? 2 : 0;
  }

  /**
   * Respond to Swipe Type Selection
   */
  private void onSwipeTypeSelected(int selected) {
    // The id is the button index + 1 set in createSwapButtons. When no child has that id,
    // findViewById returns null, so callers must pass the id of an existing button.
    TiltTextView view = (TiltTextView) buttonbarLinearLayout.findViewById(selected);
    // Each button's tag holds the SmartSwapType it was built from.
    SmartSwapType selectedType = (SmartSwapType) view.getTag();
    onTypeSelected(selectedType);
  }

  /**
   * The first call creates and starts the state machine with the currency matching
   * fromCurrencyCode and this fragment as its callback target. Any later call only brings up the
   * keyboard.
   */
  @Override public void refresh() {
    super.refresh();
    if (mCurrencySelectionCommands == null) {
      mCurrencySelectionCommands = new SwapStateMachine(CalmeRioApp.getInstance(),
          SwapUtils.findCurrencyByCode(fromCurrencyCode), null, false, this);
      mCurrencySelectionCommands.start();
    } else {
      showKeyboard();
    }
  }

  /**
   * Validates the form, copies its state into SwapSelector and moves on: to step 1 from the
   * regular page, or to step 2 from the smart swap page once the amount reaches the source
   * currency's minimum. An amount that does not parse skips the minimum check and still moves to
   * step 2.
   */
  @OnClick(R.id.createSwapButton) public void createSwapButtonClick() {
    if (validateCurrencyFieldsAreNotEmpty()) {
      hideKeyboard();
      Float fromAmount = Utils.getAsFloat(createSwapFromAmount.getText()
          .toString());
      // The selector is updated before moving, so the next step reads the values entered here.
      updateSwapSelector(fromAmount);

      if (viewPagerItemPosition == POSITION_REGULAR_SWAP) {
        getSwapCallback().onMoveTo(1);
      } else {
        if (fromAmount != null && !isSwapAmountAboveMinimum(fromAmount)) {
          // Example: with a minimum of 10 and an amount of 9.5, the error names the minimum 10
          // formatted in the source currency.
          showValueBelowMinimumSwapAmountError(
              Utils.getAsFloat(selectedCurrenyFrom.getMinSwap()));
        } else {
          getSwapCallback().onMoveTo(2);
        }
      }
    }
  }

  private void showValueBelowMinimumSwapAmountError(Float value) {
    FragmentActivity activity = getActivity();
    // Nothing is shown while the fragment is detached or the minimum is missing or negative.
    if (activity != null && value != null && value >= 0) {
      final String minSwap = Utils.formatCurrency(activity,
          SwapSelector.get().getSelectedCurrencyFrom().getCode(), value, true, true);
      String errorMsg = getString(R.string.msg_form_input_below_min_swap,
          SwapSelector.get().getSelectedCurrencyFrom().getCode(), minSwap);
      Validator.validateMinValue(createSwapFromAmount.getText(), createSwapFromAmount,
          value, errorMsg);
    }
  }

  // Copies current UI state of source and amount into the selector
  // so it can be moved between fragments
  private void updateSwapSelector(Float amount) {
    SwapSelector.get().setSelectedCurrencyFrom(selectedCurrenyFrom);
    SwapSelector.get().setSelectedCurrencyTo(selectedCurrenyTo);
    SwapSelector.get().setAmount(amount == null ? 0 : amount);
    SwapSelector.get().setSelectedSwapType(selectedSwapType);
    // An empty to-amount is stored as 0. Other text must parse as a float after comaReplace, or
    // Float.parseFloat throws NumberFormatException.
    String toAmountText = Utils.comaReplace(createSwapToAmount.getText()
        .toString());
    SwapSelector.get()
        .setToAmount(TextUtils.isEmpty(toAmountText) ? 0 : Float.parseFloat(toAmountText));
    SwapSelector.get().setFromBalanceText(createSwapFromSpinner.getBalanceText());
  }

  /**
   * Returns true when the currency has no minimum or a negative one. The minimum itself passes:
   * with a minimum of 10, an amount of 10 is accepted.
   */
  private boolean isSwapAmountAboveMinimum(Float swapAmount) {
    Float minSwap =
        Utils.getAsFloat(SwapSelector.get().getSelectedCurrencyFrom().getMinSwap());
    if (minSwap != null && minSwap >= 0) {
      return (swapAmount >= minSwap);
    }
    return true;
  }

  /**
   * Stores the chosen type, recomputes the to-amount with its fee and marks it as selected inside
   * the current smart currency rate held by SwapSelector.
   */
  private void onTypeSelected(SmartSwapType selectedType) {
    selectedSwapType = selectedType;

    Timber.d("swap type selected: " + selectedSwapType);
    if (selectedSwapType != null) {
      calcAmount(createSwapFromAmount.getText());
    }

    SmartCurrencyRate smartCurrencyRate = SwapSelector.get().getCurrentSmartCurrencyRate();
    //update current selection in smart currency rate in SwapSelector
    if (smartCurrencyRate != null) {
      for (int i = 0; i < smartCurrencyRate.getTypes().size(); i++) {
        SmartSwapType type = smartCurrencyRate.getTypes().get(i);
        // Types are matched by reference, so only the exact object from this rate's list is marked
        // and every other type is cleared.
        type.setSelected(type == selectedType);
      }
    }
  }

  /**
   * Builds one equal-width, weighted swap-type button whose id is index + 1 and whose tag is the
   * type. Only types of 0, 3 or 7 days get a caption and a fee rate; any other day count yields a
   * button without either.
   */
  private TiltTextView createSwapButtons(SmartSwapType type, int index) {
    TiltTextView btnSwap = new TiltTextView(getContext(), null, R.style.SwapRadioStyle);
    // Ids start at 1 because the check listener and onPageSelected derive the button as checkItem
    // + 1.
    btnSwap.setId(index + 1);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    btnSwap.setPadding(20, 0, 0, 0);
    btnSwap.setLayoutParams(layoutParams);
    btnSwap.setGravity(Gravity.CENTER);
    btnSwap.setEnabled(true);
    btnSwap.setTag(type);
    btnSwap.setClickable(true);
    if (type.getDays() == 0) {
      btnSwap.setCaptionText(getString(R.string.radio_swap_type_immediate));
      btnSwap.setRate(type.getFees());
    } else if (type.getDays() == 3) {
      btnSwap.setCaptionText(getString(R.string.radio_swap_type_3day));
      btnSwap.setRate(type.getFees());
    } else if (type.getDays() == 7) {
      btnSwap.setCaptionText(getString(R.string.radio_swap_type_7day));
      btnSwap.setRate(type.getFees());
    }
    return btnSwap;
  }

  private void setSmartCurrencyRate(SmartCurrencyRate rates) {
    // Old buttons are always removed, so a null rate leaves the bar empty and selectedSwapType
    // unchanged.
    buttonbarLinearLayout.removeAllViews();
    if (rates == null) return;
    // i counts only the buttons that are added, so skipped types leave no gap: with types A, x and
    // B the buttons get ids 1 and 2.
    int i = 0;
    for (SmartSwapType type : rates.getTypes()) {
      if (type.getType().equals(SMART_SWAP_TYPE_X)) {
        //filter it out, no button for this type
        continue;
      }
      TiltTextView tv = createSwapButtons(type, i);
      buttonbarLinearLayout.addView(tv);
      tv.setSelected(type.isSelected());
      
      // On the smart swap page the zero-day type becomes the current type whatever the selected
      // flags say. On the regular page the flagged type does.
      if (viewPagerItemPosition == POSITION_SMART_SWAP) {
        /////-- Select the immediate swap type
        if (type.getDays() == 0) {
          selectedSwapType = type;
        }
      } else if (type.isSelected()) {
        selectedSwapType = type;
      }

      // When several types have zero days, the last one wins.
      if (type.getDays() == 0) {
        smartSwapImmediateRate = type;
      }
      i++;
    }

    // Recalculated once after the loop, so the to-amount reflects the type chosen above.
    if (selectedSwapType != null) {
      calcAmount(createSwapFromAmount.getText());
    }
  }

  /**
   * Sets up the form once the wallets are known: attaches the amount watcher, shows the form,
   * offers as sources only currencies with a positive wallet balance and preselects
   * fromCurrencyCode when one of them matches it.
   */
  private void bindUI() {
    // The guard keeps a repeat call from attaching a second watcher, which would run calcAmount
    // twice per keystroke.
    if (mAmountTextWatcher == null) {
      mAmountTextWatcher = new SmartTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
          calcAmount(createSwapFromAmount.getText());
        }
      };
      createSwapFromAmount.addTextChangedListener(mAmountTextWatcher);
    }

    createSwapScroll.setVisibility(View.VISIBLE);
    createSwapFromSpinner.setClickable(true);
    buttonbarLinearLayout.setVisibility(View.VISIBLE);
    AppPreferences appPreferences = CalmeRioApp.getInstance()
        .getAppPreferences();
    List<Currency> allActiveCurrencies = appPreferences.getCurrencies();

    // The full list is set first and then replaced by the filtered list below, so after this
    // method the selector holds only funded currencies.
    SwapSelector.get().setActiveFromCurrencies(allActiveCurrencies);

    List<Currency> filteredFromCurrencies = new ArrayList<>(activeWallets.size());
    for (int i = 0; i < activeWallets.size(); i++) {
      Wallet w = activeWallets.get(i);
      //Only show wallets that aren't 0 value
      Float value = Utils.getAsFloat(w.getBalance());
      // Balances that are missing, unparsable, zero or negative are skipped, as are currency codes
      // the preferences do not know.
      if (value != null && value > 0) {
        Currency c = appPreferences.getCurrency(w.getCurrencyCode());
        if (c != null) {
          filteredFromCurrencies.add(c);
        }
      }
    }

    Currency selectedAvailableFromCurrency = null;
    if (!TextUtils.isEmpty(fromCurrencyCode)) {
      // The loop does not stop at a match, so the last matching entry is taken.
      for (int i = 0; i < filteredFromCurrencies.size(); i++) {
        Currency c = filteredFromCurrencies.get(i);
        if (fromCurrencyCode.equals(c.getCode())) {
          selectedAvailableFromCurrency = c;
        }
      }
    }
    SwapSelector.get().setActiveFromCurrencies(filteredFromCurrencies);

    //Prepopulate selector if fromcurrencyCode is set
    if (!TextUtils.isEmpty(fromCurrencyCode) && selectedAvailableFromCurrency != null) {
      Timber.d("prepopulating selectedCurrenyFrom with " + fromCurrencyCode);
      createSwapFromSpinner.setCurrency(selectedAvailableFromCurrency);
      // The currency passed on is looked up again from the preferences by code rather than taken
      // from the matched entry.
      onCurrencySelected(false, appPreferences.getCurrency(fromCurrencyCode));
    }
  }

  /**
   * @param pixelSize the spacing between the text.
   */
  private void pagerTapTextSpacing(int pixelSize) {
    pagerTabStrip.setTextSpacing(pixelSize);
  }

  /**
   * Clears both amounts and the chosen target currency. onFillingToCurrency uses it when the state
   * machine reports no target.
   */
  void onFromSelectionChange() {
    createSwapFromAmount.setText("");
    createSwapToAmount.setText("");
    createSwapFromAmount.setSelection(0);
    selectedCurrenyTo = null;
  }

  @OnClick(R.id.createSwapFromSpinner) void onCreateSwapFromSpinner() {
    hideKeyboard();
    Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
    intent.putExtra("typeFromList", "typeWallet");
    SwapSelector.get().setCurrencyToMode(false);
    SwapSelector.get().setFromChanged(false);
    createSwapFromAmount.setError(null);
    // onActivityResult tells the source picker from the target picker by these request codes.
    startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM);
  }

  @OnClick(R.id.createSwapToSpinner) void onCreateSwapToSpinner() {
    hideKeyboard();
    Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
    SwapSelector.get().setCurrencyToMode(true);
    //fall back to the currency shown in the from spinner
    if (SwapSelector.get().getSelectedCurrencyFrom() == null) {
      SwapSelector.get()
          .setSelectedCurrencyFrom(createSwapFromSpinner.getCurrency());
    }
    startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO);
  }

  /**
   * Results other than RESULT_OK are ignored. The choice is read back from SwapSelector rather
   * than from the result intent and handed to the state machine. A new source currency is also
   * saved to the preferences.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM) {
        onCurrencyChangeActionFrom(SwapSelector.get().getSelectedCurrencyFrom());
        AppPreferences appPreferences = getAppPreferences();
        appPreferences.setCurrencyCode(SwapSelector.get().getSelectedCurrencyFrom());
      } else if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO) {
        onCurrencyChangeActionTo(SwapSelector.get().getSelectedCurrencyTo());
      }
    }
  }

  /**
   * Returns true only when the form may be submitted, showing a snackbar or field error for the
   * first check that fails. The regular page needs a fee, a non-empty currency amount, two
   * different chosen currencies, a funded wallet and an amount at or above the minimum. The smart
   * swap page runs only the wallet check.
   */
  private boolean validateCurrencyFieldsAreNotEmpty() {
    boolean fieldsHaveContent = false;

    Float selectedFee = Calculator.calcSwapFee(selectedSwapType, false, false);

    if (viewPagerItemPosition == POSITION_REGULAR_SWAP) {
      // A null fee makes the regular path return false without any message.
      if (selectedFee != null) {
        if (Validator.validateNotEmpty(createSwapFromAmount.getText(), createSwapFromAmount,
            0) && Validator.validateIsCurrency(createSwapFromAmount.getText(),
            createSwapFromAmount, 0)) {
          if (selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()) {
            if (selectedCurrenyFrom != null && !selectedCurrenyFrom.isEmpty()) {
              if (selectedCurrenyFrom.equals(selectedCurrenyTo)) {
                // The same currency on both sides is rejected here. When validateWallets fails in
                // the next branch it has already shown its own message, so fieldsHaveContent stays
                // false.
                showSnack(createSwapScroll,
                    getString(R.string.msg_error_create_swap_choose_cur_different));
              } else if (!validateWallets()) {

              } else {
                //check min value
                Float minSwap = Utils.getAsFloat(selectedCurrenyFrom.getMinSwap());

                // Example: a minimum of 10 and an amount of 9.99 fail, with the formatted minimum
                // in the error. A missing or negative minimum accepts any amount.
                if (minSwap != null && minSwap >= 0) {
                  final String minSwapStr = Utils.formatCurrency(getActivity(),
                      selectedCurrenyFrom.getCode(), minSwap, true, true);
                  String errorMsg = getString(R.string.msg_form_input_below_min_swap,
                      selectedCurrenyFrom.getCode(), minSwapStr);
                  fieldsHaveContent =
                      Validator.validateMinValue(createSwapFromAmount.getText(),
                          createSwapFromAmount, minSwap, errorMsg);
                } else {
                  //--- No min swap
                  fieldsHaveContent = true;
                }
              }
            } else {
              showSnack(createSwapScroll,
                  getString(R.string.msg_error_create_swap_choose_cur_from));
            }
          } else {
            showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_choose_cur_to));
          }
        }
      }
    } else {
      // The smart swap page checks only for a wallet here; its minimum is checked afterwards in
      // createSwapButtonClick.
      fieldsHaveContent = validateWallets();
    }
    return fieldsHaveContent;
  }

  /**
   * Checks the first wallet in the source currency. It fails with a snackbar when there is none or
   * its balance does not parse, and on the regular page when the balance is below the amount. A
   * wallet list that was never loaded fails without a message.
   */
  private boolean validateWallets() {
    //and make sure selected account has sufficient balance.
    Float fromAmount = Utils.getAsFloat(createSwapFromAmount.getText()
        .toString());
    if (activeWallets != null) {
      boolean doesUserHaveWallet = false;
      for (Wallet w : activeWallets) {
        if (w.getCurrencyCode()
            .equals(selectedCurrenyFrom.getCode())) {
          doesUserHaveWallet = true;

          // An unparsable amount counts as 0. Example: a balance of 50 and an amount of 80 fail on
          // the regular page but pass on the smart swap page.
          Float balance = Utils.getAsFloat(w.getBalance());
          if (balance == null) {
            showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_no_balance,
                selectedCurrenyFrom.getName()));
            return false;
          }
          //Smart swap skips the sufficient balance check.
          if (balance < (fromAmount == null ? 0 : fromAmount)) {
            if (viewPagerItemPosition == POSITION_REGULAR_SWAP) {
              showSnack(createSwapScroll,
                  getString(R.string.msg_error_create_swap_insufficent_balance,
                      Utils.formatCurrency(getActivity(), selectedCurrenyFrom.getCode(), balance,
                          true, true), selectedCurrenyFrom.getName()));
              return false;
            } else {
              return true;
            }
          }
          // Only the first wallet in the source currency is considered.
          break;
        }
      }
      if (!doesUserHaveWallet) {
        showSnack(createSwapScroll,
            getString(R.string.msg_error_create_swap_no_balance, selectedCurrenyFrom.getName()));
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Formats the balance of the first wallet in the target currency. It returns null when the
   * fragment is detached, the wallets are not loaded or no wallet matches. selectedCurrenyTo must
   * be set before the call.
   */
  String getBalanceInSelectedToCurrency() {
    FragmentActivity context = getActivity();
    String retVal = null;
    if (context != null) {
      if (selectedCurrenyTo.getCode() != null && activeWallets != null) {
        for (Wallet w : activeWallets) {
          if (w.getCurrencyCode()
              .equals(selectedCurrenyTo.getCode())) {
            //format this value with proper currency values
            retVal = Utils.formatCurrency(context, selectedCurrenyTo.getCode(), w.getBalance(),
                true, true);
            break;
          }
        }
      }
    }
    return retVal;
  }

  @Override public void onEndLoading() {
    super.onEndLoading();
    // Once loading has finished, the keyboard is raised for the amount field on tall screens.
    showKeyboardOnLargerDevices();
  }

  /**
   * Stores the source or target currency, shows the user's balance in it on the matching spinner
   * and recomputes the to-amount. The currency must not be null, since its symbol or code is read
   * straight away.
   */
  private void onCurrencySelected(boolean isTo, Currency selectedCurrency) {
    if (isTo) {
      selectedCurrenyTo = selectedCurrency;
      Timber.d("selectedCurrenyTo set to :" + selectedCurrenyTo.getSymbol());
      createSwapToSpinner.setBalance(getBalanceInSelectedToCurrency(), selectedCurrenyTo);
    } else {
      selectedCurrenyFrom = selectedCurrency;
      Timber.d("selectedCurrenyFrom set to :" + selectedCurrenyFrom);
      createSwapFromSpinner.setBalance(
          getBalanceInSelectedFromCurrency(selectedCurrenyFrom.getCode(), activeWallets));
    }
    calcAmount(createSwapFromAmount.getText());
  }

  private void setSwapButtonText(String text) {
    // An empty caption falls back to swap now.
    if (!text.isEmpty())
      createSwapButton.setText(text);
    else createSwapButton.setText(getResources().getString(R.string.swap_now));
  }

  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(createSwapFromAmount.getWindowToken(), 0);
  }

  private void showKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }

  private void showKeyboard(View view) {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Raises the keyboard for the amount field only when the display is at least 2000 pixels tall.
   */
  private void showKeyboardOnLargerDevices() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.getWindowManager()
          .getDefaultDisplay()
          .getMetrics(displayMetrics);
      int height = displayMetrics.heightPixels;
      //Minimum height in pixels in which we auto-pop up the keyboard
      int minimumHeightToAutoShowKeyboard = 2000;
      if (height >= minimumHeightToAutoShowKeyboard) {
        showKeyboard(createSwapFromAmount);
      }
    }
  }

  // updates the to amount from the entered from amount
  private void calcAmount(CharSequence sequence) {
    Float fee = Calculator.calcSwapFee(selectedSwapType, false, false);

    // With every input present, the to-amount is shown to two decimals and the rate line
    // refreshed. Otherwise, and also when the amount fails to parse, the code falls through to the
    // 0.00 fallback below.
    if (!TextUtils.isEmpty(sequence) &&
        selectedCurrenyFrom != null &&
        !selectedCurrenyFrom.isEmpty() &&
        selectedCurrenyTo != null &&
        !selectedCurrenyTo.isEmpty() &&
        fee != null) {
      try {
        double toAmount = Calculator.calculateToAmount(sequence.toString(), fee,
            selectedCurrenyFrom, selectedCurrenyTo, rates);
        createSwapToAmount.setText(Utils.format(toAmount, 2));
        updateRateAfterFee(sequence);
        return;
      } catch (NumberFormatException exception) {
        Timber.w("issue parseing from amount: "
            + sequence
            + " error:"
            + exception.getMessage());
      }
    }
    Timber.d("calcAmount called but missing value meant the calc never happened");
    // Both branches write 0.00; the second does so only while the fragment is attached.
    if (selectedCurrenyTo == null || selectedCurrenyTo.isEmpty()) {
      createSwapToAmount.setText("0.00");
    } else {
      if (getActivity() != null) {
        createSwapToAmount.setText("0.00");
      }
    }
    // The rate line is refreshed even without a result, so it still shows a per-unit rate for an
    // empty amount.
    updateRateAfterFee("" + sequence);
  }

  /**
   * Shows the rate after fees and the commission for the entered amount and stores both in
   * SwapSelector. An empty field is treated as 1.0, so a per-unit rate is shown. Nothing changes
   * while a currency or the fee is missing.
   */
  private void updateRateAfterFee(CharSequence sequence) {
    Float fee = Calculator.calcSwapFee(selectedSwapType, false, false);

    if (TextUtils.isEmpty(sequence)) {
      sequence = "1.0";
    }

    if (selectedCurrenyFrom != null
        && !selectedCurrenyFrom.isEmpty()
        && selectedCurrenyTo != null
        && !selectedCurrenyTo.isEmpty()
        && fee != null) {
      Timber.d("calc1-------------");
      // The left side always reads one unit of the source currency, and the rate is shown to five
      // decimals, so the selector receives a string such as $1=€0.91234.
      String fromSymbol = selectedCurrenyFrom.getSymbol() + "1";
      double toAmount = Calculator.calculateToAmount("" + sequence, fee, selectedCurrenyFrom,
          selectedCurrenyTo, rates);
      double rateAfterFeeDouble =
          Calculator.calculateRateAfterFees(toAmount, "" + sequence);
      String rateAfterFee = selectedCurrenyTo.getSymbol() + Utils.format(rateAfterFeeDouble,5);
      textViewRateAfterFee.setText(getString(R.string.swap_details_rate_after_fees, fromSymbol,
          rateAfterFee));
      double commissionFee = Calculator.calculateCommissionFee(
          "" + sequence, fee, selectedCurrenyFrom, selectedCurrenyTo, rates);
      SwapSelector.get().setRateAfterFees(fromSymbol + "=" + rateAfterFee);
      SwapSelector.get().setCommissionCharges(commissionFee);
      // The flag is cleared before the automatic move and submit, so they run once.
      if (goToSS) {
        goToSS = false;
        mViewPager.setCurrentItem(POSITION_SMART_SWAP);
        createSwapButtonClick();
      }
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
  }

  /**
   * Keeps the button caption, swap type, tab spacing and spinner look in step with the page.
   * Returning to the regular page reselects the button at checkItem. Entering the smart swap page
   * selects the button with id 1, shows the description with the immediate rate and, while the
   * label is not yet marked as shown, schedules its removal.
   */
  @Override public void onPageSelected(int toPosition) {
    boolean isLabelReplaced = getAppPreferences().wasSmartSwapNewLabelDisplayed();
    mPageDotsIndicator.setSelected(toPosition);
    if (toPosition == POSITION_REGULAR_SWAP) {
      viewPagerItemPosition = toPosition;
      if (checkItem == 0) {
        setSwapButtonText(getResources().getString(R.string.swap_now));
      } else {
        setSwapButtonText(getResources().getString(R.string.start_swap));
      }
      pagerTapTextSpacing(!isLabelReplaced
          ? EXTRA_PADDING : (int) getResources().getDimension(R.dimen.smart_swap_text_spacing));
      //-- Restore the checked swap type whenever user swipes the screen to regular swap.
      onSwipeTypeSelected(checkItem + 1);
      createSwapFromSpinner.setBalanceAndPiggyIconTransparency(toPosition);
    } else {
      // Any error left on the amount field from the regular page is cleared when the smart swap
      // page takes over.
      createSwapFromAmount.setError(null);
      viewPagerItemPosition = toPosition;
      setSwapButtonText(getResources().getString(R.string.setup_smartswap));
      onSwipeTypeSelected(viewPagerItemPosition);
      txtSwapDescription.setText(getResources().getString(R.string.swap_money,
          getImmediateSwapRate()));

      pagerTapTextSpacing((int) getResources().getDimension(R.dimen.swap_text_spacing));
      createSwapFromSpinner.setBalanceAndPiggyIconTransparency(toPosition);
      if (!getAppPreferences().wasSmartSwapNewLabelDisplayed()) {
        hideNewLabel();
      }
    }
  }

  /**
   * Replaces the smart swap title with one without the new label after a short delay.
   */
  private void hideNewLabel() {
    // The timer runs 750 ms (1000 - 250) with an equal tick interval, so only onFinish does any
    // work.
    final int oneSecondMilli = 1000;
    CountDownTimer countDownTimer =
        new CountDownTimer(oneSecondMilli - (oneSecondMilli / 4),
            oneSecondMilli - (oneSecondMilli / 4)) {
          @Override public void onTick(long l) {
          }

          @Override public void onFinish() {
            // The second child of the tab strip is taken to be the smart swap title. Persisting
            // the flag keeps the label out of titles built later.
            TextView smartSwapTitle = (TextView) pagerTabStrip.getChildAt(1);
            smartSwapTitle.setText(getResources().getString(R.string.smart_swap));

            getAppPreferences().setSmartSwapNewLabelDisplayed(true);
          }
        };
    countDownTimer.start();
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  /**
   * @param selectedPosition Indicates the currently highlighted view
   */
  private void setViewPagerTitleTextSize(int selectedPosition) {
    for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
      if (pagerTabStrip.getChildAt(i) instanceof TextView) {
        TextView tv = ((TextView) pagerTabStrip.getChildAt(i));

        // Sizes are in scaled pixels: 18 for the highlighted title and 15 for the others on large
        // screens, 14 and 11 elsewhere. Children that are not TextViews are skipped.
        int selectedSize = isLargeScreen ? 18 : 14;
        int nonSelectedSize = isLargeScreen ? 15 : 11;
        tv.setTextSize(i == selectedPosition ? selectedSize : nonSelectedSize);
      }
    }
  }

  @Override public void onSizeChanged(int l, int t, int oldl, int oldt) {
  }

  /**
   * Large means a display height of at least 1600 pixels. It reads the metrics filled in
   * onCreateView, so it must not run before them.
   */
  public boolean isLargeScreenDevice() {
    final int SCREEN_WIDTH = 1600;
    return metrics.heightPixels >= SCREEN_WIDTH;
  }

  public String getImmediateSwapRate() {
    // Stays empty until setSmartCurrencyRate has seen a zero-day type; until then the description
    // shows no rate.
    if (smartSwapImmediateRate != null) {
      return Utils.toPercentage(smartSwapImmediateRate.getFees(), 1);
    } else {
      return "";
    }
  }

  /**
   * Ignored once the activity is gone or finishing. A 500 response shows a snackbar with the
   * mapped user message, or a generic create-swap message when that is empty. Every other code
   * goes to the base handling along with its retry.
   */
  @Override public void handleAPIError(int response, String errorMsg, View layoutView,
      Runnable retryRunnable) {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      if (500 == response) {
        String msg = APIErrors.getUserErrorMessage(getActivity(), response, errorMsg);
        if (TextUtils.isEmpty(msg)) {
          msg = getString(R.string.msg_error_create_swap);
        }
        showSnack(createSwapScroll, msg);
      } else {
        super.handleAPIError(response, errorMsg, layoutView, retryRunnable);
      }
    }
  }

  @Override public void onLoadLimits(int limit1, int limit2) {
  }

  /**
   * State machine callback for the source currency. It updates the spinner, the minimum label and
   * the current source.
   */
  @Override public void onFillingFromCurrency(Currency fromCurrency) {
    if (isFinishing()) return;
    createSwapFromSpinner.setCurrency(fromCurrency);
    if (fromCurrency != null) {
      String minBalStr = getString(R.string.min_swap_label,
          Utils.formatCurrency(getActivity(), fromCurrency.getCode(), fromCurrency.getMinSwap(),
              true, false));
      textViewMinLbl.setText(minBalStr);
      onCurrencySelected(false, fromCurrency);
    }
    // Without a source the target picker is disabled, so no target can be chosen first.
    createSwapToSpinner.setEnabled(fromCurrency != null);
  }

  /**
   * A null target clears the amounts and the chosen target through onFromSelectionChange.
   */
  @Override public void onFillingToCurrency(Currency toCurrency) {
    if (isFinishing()) return;
    createSwapToSpinner.setCurrency(toCurrency);
    if (toCurrency != null) {
      onCurrencySelected(true, toCurrency);
    } else {
      onFromSelectionChange();
    }
  }

  @Override public void onResume() {
    super.onResume();
    showKeyboardOnLargerDevices();
  }

  @Override public void onChangingSwapTypes(SmartCurrencyRate smartRates) {
    if (isFinishing()) return;
    // SwapUtils receives the new rate and checkItem before setSmartCurrencyRate rebuilds the
    // buttons from the same rate.
    SwapUtils.setSmartCurrencyRate(smartRates, checkItem);
    setSmartCurrencyRate(smartRates);
  }

  @Override public void onLoadingWallets(List<Wallet> walletList) {
    // The list is stored before the finishing check, so it is kept even when the form is not
    // rebuilt.
    this.activeWallets = walletList;
    if (isFinishing()) return;
    bindUI();
  }

  /**
   * Stores the rates used by every later calculation and refreshes the rate line for the current
   * amount.
   */
  @Override public void onLoadingRates(List<Rate> ratesList) {
    if (isFinishing()) return;
    rates = ratesList;
    updateRateAfterFee(createSwapFromAmount.getText());
  }

  private void onCurrencyChangeActionFrom(Currency selectedCurrency) {
    mCurrencySelectionCommands.executeFromChange(selectedCurrency);
  }

  private void onCurrencyChangeActionTo(Currency selectedCurrency) {
    mCurrencySelectionCommands.executeToChange(selectedCurrency);
  }

  /**
   * Any error code other than -2 shows a generic toast. Unless this fragment is already finishing,
   * the hosting activity is then finished.
   */
  @Override public void onError(int errorCode, String errorMessage) {
    if (isFinishing()) return;
    if (-2 != errorCode) {
      Toast.makeText(getActivity(), getString(R.string.msg_error_unknown), Toast.LENGTH_SHORT).show();
    }
    getActivity().finish();
  }

  @Override public void onDestroyView() {
    // Views are unbound before the parent teardown, so no field keeps a destroyed view.
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @Override public String getScreenName() {
    return "createSwap";
  }

  /**
   * A {@link PagerAdapter} that returns the view corresponding to one of the sections in this
   * fragment.
   */
  public class SectionsPagerAdapter extends PagerAdapter {

    /**
     * Pages are not inflated here. Each position returns a view that already exists in the
     * activity layout, looked up by id, and nothing is added to the container. A position other
     * than 0 or 1 leaves resID at 0.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      int resID = 0;
      switch (position) {
        case POSITION_REGULAR_SWAP:
          resID = R.id.fragmentSmartSwap;
          break;
        case POSITION_SMART_SWAP:
          resID = R.id.fragmentSwap;
          break;
      }
      return getActivity().findViewById(resID);
    }

    @Override public int getCount() {
      // Only the regular page exists when smart swap is disabled, in line with the zero dots set
      // in onCreateView.
      return getAppPreferences().isSmartSwapEnabled() ? 2 : 1;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public CharSequence getPageTitle(int position) {
      // Each title request also resets the tab text sizes, treating the requested position as the
      // highlighted one.
      setViewPagerTitleTextSize(position);
      if (position == POSITION_REGULAR_SWAP) {
        return getResources().getString(R.string.basic_swap);
      } else {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The new label follows the same rule as the hint animation: fewer than three showings and
        // not yet marked as shown. The span covers the label with its surrounding spaces, and one
        // plain space separates it from the title.
        if (getAppPreferences().getSmartSwapTimesShown() < TIMES_TO_DISPLAY_BOUNCE_AND_NEW_LABEL
            && !getAppPreferences().wasSmartSwapNewLabelDisplayed()) {

          builder.append(" "
              + getResources().getString(R.string.new_exclaim)
              + " ");

          builder.setSpan(new SpannableUtils.NewLabelSpannable(getContext()), 0,
              builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          builder.append(" ");
        }

        builder.append(getResources().getString(R.string.smart_swap));
        return builder;
      }
    }
  }

  /**
   * Target object for the hint animator. The animator writes progress, and each write fake-drags
   * the pager by goal times progress pixels.
   */
  class PagerHintMovement {
    float progress;
    float goal;

    PagerHintMovement(float goal){
      this.goal = goal;
    }

    public float getProgress() {
      return progress;
    }

    public void setProgress(float progress) {
      this.progress = progress;
      if (mViewPager != null && mViewPager.isFakeDragging()) {
        // The offset is relative to the current position, so with goal -10 a progress of 0.5 drags
        // a further -5 pixels on that frame. Nothing moves unless a fake drag is active.
        mViewPager.fakeDragBy(goal*progress);
      }
    }
  }
}
