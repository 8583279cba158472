/*
 * Shows a pager of wallet cards above a paged list of the selected wallet's statement items. On
 * resume, when a wallet change has been flagged, loadWallet fetches the wallets and feeds the
 * dashboard-visible ones to WalletsAdapter, which adds a trailing add-wallet page.
 * refreshActivities then requests the first 35 items for the current page, and onMoreAsked
 * requests later pages by offset. mBusyLoading and mLoadGeneration ensure that only the newest
 * statement request's callbacks touch the list. EventBus events flag or trigger wallet reloads,
 * the app bar's collapse offset drives toolbar and pager visibility, and swiping or tapping a row
 * toggles its expense tag.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.databinding.adapters.ViewGroupBindingAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.response.CurrencyListHolder;
import com.calmerio.android.domain.statement.CashAdjustment;
import com.calmerio.android.domain.statement.CashDisbursement;
import com.calmerio.android.domain.statement.ExchangeFee;
import com.calmerio.android.domain.statement.Fee;
import com.calmerio.android.domain.statement.Load;
import com.calmerio.android.domain.statement.PromotionLoad;
import com.calmerio.android.domain.statement.Reward;
import com.calmerio.android.domain.statement.Spend;
import com.calmerio.android.domain.statement.StatementItem;
import com.calmerio.android.domain.statement.Swap;
import com.calmerio.android.domain.statement.Transfer;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.views.CustomViewPager;
import com.calmerio.android.ui.actions.PendingActionsFragment;
import com.calmerio.android.ui.export.ExportCSVActivity;
import com.calmerio.android.ui.home.WalletAddFragment;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.views.AnimatedRecyclerView;
import com.calmerio.android.ui.views.ButtonBar;
import com.calmerio.android.ui.views.LoadImageView;
import com.calmerio.android.ui.views.PageDotsIndicatorPlus;
import com.calmerio.android.ui.views.SmartAppBar;
import com.calmerio.android.ui.wallet.ManageWalletsActivity;
import com.calmerio.android.util.AppRaterManager;
import com.calmerio.android.util.CurrencyUtils;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import timber.log.Timber;

public class ActivitiesFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener, ViewPager.OnPageChangeListener {

    /**
     * Width in pixels of the touch zone at the right end of the sort/export bar, measured inward
     * from its right padding; onTouchFilter treats a press in this zone as the export action.
     */
    private static final int PADDING_VALUE_IN_PIXELS = 80;
    /**
     * Key of the wallet list that ManageWalletsActivity returns in its result Intent.
     */
    private static final String EXTRA_ACTIVE_WALLETS = "EXTRA_ACTIVE_WALLETS";
    /**
     * Request code for ManageWalletsActivity; onActivityResult only reloads the pager for this
     * code.
     */
    private static final int RC_MANAGE_WALLETS = 444;
    /**
     * Page size of each statement request and the step by which onMoreAsked advances mDataOffset.
     */
    private static final int MAX_ONETIME_LOAD = 35;
    /**
     * Once the list holds this many items, onMoreAsked stops requesting pages and hides the
     * more-progress view.
     */
    private static final int MAX_ACTIVITIES = 1000;
    /**
     * True only until the first onResume, so the full-screen loading image is shown only for the
     * first wallet fetch.
     */
    private boolean mIsInitialLoad = true;
    /**
     * Starts true so that the first onResume fetches wallets. Wallet and swap events set it again,
     * and refreshWalletIfRequired clears it after each onResume.
     */
    private boolean mHasWalletChanged = true;
    @Bind(R.id.recycle)
    AnimatedRecyclerView mRecyclerView;
    @Bind(R.id.listEmptyText)
    TextView mListEmptyText;
    @Bind(R.id.imageViewLoading)
    LoadImageView mLoadImageView;
    @Bind(R.id.viewpager)
    CustomViewPager mViewPager;
    @Bind(R.id.dotIndicator)
    PageDotsIndicatorPlus mPageDotsIndicator;
    @Bind(R.id.main_appbar)
    SmartAppBar mAppBarLayout;
    @Bind(R.id.main_collapsing)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.main_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.layoutMiniCard)
    View mLayoutMiniCard;
    @Bind(R.id.buttonBar)
    ButtonBar mButtonBar;
    /**
     * Last selected pager position; onPageSelected reloads the list only when the new position
     * differs from it.
     */
    private int mLastPage = 0;
    /**
     * Target currency of the first bound swap row whose target is not the selected wallet's code.
     * It is reset to empty on every pager scroll-state change and read, and possibly rewritten, by
     * getLastSwap.
     */
    private String lastSwapCurrency = "";
    private WalletsAdapter mWalletsAdapter;
    private WalletActivityAdapter mWalletActivityAdapter;
    private CurrencyUtils mCurrencyUtils;
    private CardViewHeaderWrapper mCardViewHeaderWrapper;
    /**
     * Offset of the most recently requested page. refreshActivities resets it to 0, and
     * onMoreAsked advances it by 35 only when a request was actually started.
     */
    private int mDataOffset = 0;
    /**
     * Currency code of the selected wallet page. It stays null until onPageSelected lands on a
     * wallet, and it keeps its last value while the add-wallet page is showing.
     */
    private String mCurrentWalletCode = null;
    /**
     * Set after the button bar's hide animation removes the list's top margin. The offset listener
     * uses it to put the margin back once the app bar is fully expanded.
     */
    private boolean isRecyclerViewMarginRemoved;
    private AppRaterManager appRaterManager;
    /**
     * Pager position saved before each wallet fetch, so that WalletsAdapter.update can return to
     * it if the same currency still sits there.
     */
    private int mOldWalletPosition = 0;
    private PendingActionsFragment mPendingActionsFragment;
    /**
     * Allows only one statement request in flight, except that an initial load replaces it. The
     * callbacks of the latest request clear it before anything else, including before the
     * detached-fragment checks.
     */
    private boolean mBusyLoading = false;
    /**
     * Incremented for each statement request. A callback that carries an older value returns at
     * once, so a replaced request can neither overwrite newer rows nor clear the busy flag the
     * newer request owns.
     */
    private int mLoadGeneration = 0;
    /**
     * Set when the latest page is empty after filtering, which stops onMoreAsked. A page made up
     * only of completed smart swaps also counts as empty here.
     */
    private boolean mFullDataLoaded = false;
    /**
     * Filtered rows of the latest successful page. It is null until the first success;
     * handleAPIError uses that null to install an empty adapter, and a non-null value at response
     * time triggers the rating prompt.
     */
    private List<StatementItem> activityList;

    /**
     * Creates the fragment with an empty arguments bundle; it reads no arguments.
     */
    public static ActivitiesFragment newInstance() {

        Bundle args = new Bundle();

        ActivitiesFragment fragment = new ActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initializes currency formatting from stored preferences when they hold currencies; otherwise
     * it fetches them first. EventBus registration here pairs with unregister in onDestroy, so the
     * event handlers below run for the whole fragment lifetime, not only while the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrencyUtils = new CurrencyUtils();
        if (appPreferences.hasCurrencies()) {
            mCurrencyUtils.initialize();
        } else {
            loadCurrencies();
        }
        appRaterManager = new AppRaterManager();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public WalletsAdapter getmWalletsAdapter() {
        return mWalletsAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding happens immediately after inflation; every @Bind field is null before this line
        // runs.
        View rootView = inflater.inflate(R.layout.fragment_activities_list, container, false);
        ButterKnife.bind(this, rootView);

        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The fragment is both the pull-to-refresh listener and the more listener for the list.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setupMoreListener(this, MAX_ACTIVITIES);
        mRecyclerView.setRefreshingColorResources(R.color.primary, R.color.primary_dark, R.color.primary, R.color.primary_dark);
        // Keeps up to four card pages on each side of the current one alive, so that swiping
        // between nearby wallets does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(4);
        // The adapter is created here but is set on the pager only after a wallet fetch succeeds
        // in loadWallet.
        mWalletsAdapter = new WalletsAdapter(getFragmentManager());
        mViewPager.addOnPageChangeListener(this);
        mCardViewHeaderWrapper = new CardViewHeaderWrapper(getActivity(), mLayoutMiniCard, getFragmentManager());
        // Tapping the collapsed mini card expands the app bar and then re-measures the list's top
        // margin after 500 ms.
        mLayoutMiniCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppBarLayout.setExpanded(true, true);
                adjustHeightForRecycleView(500);
            }
        });

        setupAppBar();
        // Choosing a filter in the button bar collapses the app bar and reloads from offset 0;
        // loadActivities reads the new filter from mButtonBar.
        mButtonBar.setOnButtonListener(new ButtonBar.OnButtonListener() {
            @Override
            public void onButtonClick(int id) {
                mAppBarLayout.setExpanded(false, true);

                refreshActivities();
                adjustHeightForRecycleView(500);
            }
        });
        // Stays null when the layout has no child fragment with this id; refreshBanner checks for
        // that.
        mPendingActionsFragment = (PendingActionsFragment) getChildFragmentManager().findFragmentById(R.id.fragmentPendingAction1);

        // A second offset listener. At offset 0 (fully expanded) it restores the margin, but only
        // if a button-bar hide had removed it.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0 && isRecyclerViewMarginRemoved) {
                    mRecyclerView.applyTopMargin();
                    isRecyclerViewMarginRemoved = false;
                }
            }
        });
        return rootView;

    }

    private void refreshBanner() {
        if (mPendingActionsFragment != null) {
            mPendingActionsFragment.refresh();
        }
    }

    /**
     * Converts 33 dp and 66 dp to pixels once and hands them to every offset change. When
     * scrolling stops, the list's top margin is re-measured after 50 ms.
     */
    private void setupAppBar() {
        final float THRESHOLD_1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, getResources().getDisplayMetrics());
        final float THRESHOLD_2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics());

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                onAppBarOffsetChange(verticalOffset, THRESHOLD_1, THRESHOLD_2);
            }
        });
        mAppBarLayout.setOnStopScrollListener(new SmartAppBar.OnStopScrollListener() {
            @Override
            public void onStopScroll() {
                adjustHeightForRecycleView(50);
            }
        });

    }

    /**
     * A Handler built without a Looper runs on the calling thread's Looper, here the main thread,
     * after delay ms. The null check covers the view having been unbound meanwhile, since
     * ButterKnife.unbind nulls mRecyclerView. The margin choice follows whether the page dots are
     * visible, which tracks whether the pager is showing.
     */
    private void adjustHeightForRecycleView(long delay) {

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (null != mRecyclerView)
                mRecyclerView.updateTopMargin(mPageDotsIndicator.getVisibility() != View.VISIBLE);
            }
        }.sendEmptyMessageDelayed(0,delay);

    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows more negative as it collapses.
     * With maxHeight 400 px and offset -250, currentHeight is 150 and alpha is 0.375. Against a 33
     * dp threshold of 99 px, the pager stays visible and the toolbar hidden. At offset -320,
     * currentHeight is 80, so the toolbar shows, the pager hides and the dots are removed from
     * layout.
     */
    private void onAppBarOffsetChange(int verticalOffset, float THRESHOLD_1, float THRESHOLD_2) {
        int maxHeight = getCollapsingHeight();
        float currentHeight = verticalOffset + maxHeight;

        float alpha = Math.abs(currentHeight) / maxHeight;
        mViewPager.setAlpha(alpha);

        mToolbar.setVisibility(currentHeight <= THRESHOLD_1 ? View.VISIBLE : View.INVISIBLE);
        mViewPager.setVisibility(currentHeight <= THRESHOLD_1 ? View.INVISIBLE : View.VISIBLE);
        mPageDotsIndicator.setVisibility(currentHeight <= THRESHOLD_1 ? View.GONE : View.VISIBLE);

        Log.d("mAppBarLayout", "" + alpha);
    }

    /**
     * On the add-wallet page there is no wallet to reload, so the list is only redrawn. Otherwise
     * wallets are fetched again, and their success path reloads the statement list. The
     * pending-actions banner is refreshed in both cases.
     */
    @Override
    public void onRefresh() {
        if (canRefresh()) {
            loadWallet(false, true);
        } else {
            cancelRefresh();
        }
        refreshBanner();
    }

    /**
     * Collapsible range in pixels: the app bar height minus 86 dp and minus the status bar height.
     */
    public int getCollapsingHeight() {
        return mAppBarLayout.getHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, getResources().getDisplayMetrics()) - getStatusBarHeight();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Returns true only when a request was started. This needs the current page to be a wallet
     * page and either an initial load or no request in flight. An initial load may start while a
     * request is running; the generation bump in loadAsynchronous then makes the older request's
     * callbacks return without effect.
     */
    private boolean loadActivities(boolean isInitial, int offset) {

        String filter = mButtonBar.getCurrentFilter();

        if (mViewPager.getCurrentItem() < mWalletsAdapter.getWallets().size() && (isInitial || !mBusyLoading)) {
            mBusyLoading = true;
            loadAsynchronous(isInitial, offset, filter, mWalletsAdapter.getWallet(mViewPager.getCurrentItem()));
            return true;
        }
        return false;
    }

    /**
     * The callbacks capture this wallet and isInitial, so a response is applied to the wallet and
     * mode it was requested for, even if the pager has moved since.
     */
    private void loadAsynchronous(final boolean isInitial, final int offset, final String filter, final Wallet wallet) {
        final int generation = ++mLoadGeneration;
        CalmeRioApp.getInstance().getApiManager().getActivityWallet(appPreferences.getSessionToken(),
                wallet.getCurrencyCode(),
                MAX_ONETIME_LOAD,
                offset,
                filter,
                new CalmeRioCallback<List<StatementItem>>() {
                    @Override
                    public void onSuccess(List<StatementItem> result) {
                        // The staleness check comes before the busy flag is cleared, so a stale
                        // response cannot release a flag held by a newer request.
                        if (generation != mLoadGeneration)
                            return;
                        mBusyLoading = false;
                        if (getActivity() == null)
                            return;
                        if (getActivity().isFinishing())
                            return;

                        // Makes sure the currency utilities are initialized before rows are bound,
                        // in case the fetch started in onCreate has not done so yet.
                        if (!mCurrencyUtils.isInitialized()) {
                            mCurrencyUtils.initialize();
                        }
                        // activityList is still null on the first successful response, so the
                        // rating prompt is considered only from the second success onward.
                        if (activityList != null) {
                            appRaterManager.showAppRatingPrompt(getContext());
                        }

                        // Completed smart swaps are dropped before counting. For example, a
                        // 35-item page with 3 completed smart swaps appends 32 rows, and
                        // mFullDataLoaded stays false.
                        activityList = filterCompletedSmartSwaps(result);
                        mFullDataLoaded = activityList.size() == 0;
                        populateAdapter(activityList, isInitial, wallet);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (generation != mLoadGeneration)
                            return;
                        mBusyLoading = false;
                        if (getActivity() == null)
                            return;
                        // The retry repeats the same offset and mode; a non-initial retry does
                        // nothing if another request is busy by then.
                        handleAPIError(wallet, errorCode, errorMessage, mRecyclerView, new Runnable() {
                            @Override
                            public void run() {
                                loadActivities(isInitial, offset);
                            }
                        });
                    }
                });
    }

    /**
     * Builds a new list in the original order, keeping every item except completed smart swaps.
     */
    private List<StatementItem> filterCompletedSmartSwaps(List<StatementItem> result) {
        List<StatementItem> d = new ArrayList<StatementItem>();
        for (StatementItem activity : result) {

            if (!isThisASmartSwapAndIsCompleted(activity))
                d.add(activity);
        }
        return d;
    }

    /**
     * The status must equal exactly "completed"; the comparison is case-sensitive.
     */
    private boolean isThisASmartSwapAndIsCompleted(StatementItem activity) {
        return activity instanceof SmartSwap && activity.getStatus().equals("completed");
    }


    /**
     * Does nothing unless refreshActivities is true. The current page is saved before the fetch so
     * that WalletsAdapter.update can return to it. On success it updates the app-wide wallet list,
     * hides the loading image, sets the adapter on the pager again, loads statements only when at
     * least one wallet is visible, and posts CardStateChecked. On error it only hides the loading
     * image.
     */
    private void loadWallet(boolean isInitial, final boolean refreshActivities) {
        if(!refreshActivities) return;

        //store old wallet position. (this may be rearranged)
        mOldWalletPosition = mViewPager.getCurrentItem();

        if (isInitial) {
            mLoadImageView.showLoading();
        }
        CalmeRioApp.getInstance().getApiManager().getWallets(appPreferences.getSessionToken(), new CalmeRioCallback<List<Wallet>>() {
            @Override
            public void onSuccess(List<Wallet> result) {
                if (canUpdateUI()) {
                    CalmeRioApp.getInstance().setActiveWallets(result);  //update in memory wallet Object
                    mLoadImageView.hideLoading();
                    List<Wallet> displayPageWalletList = removeNonDashboardVisibleWallets(result);
                    mViewPager.setAdapter(mWalletsAdapter);
                    mWalletsAdapter.update(displayPageWalletList);
                    if (displayPageWalletList.size() > 0) {
                        refreshActivities();
                    }
                    EventBus.getDefault().post(new SystemBusEvents.CardStateChecked());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (canUpdateUI()) {
                    mLoadImageView.hideLoading();
                }
            }
        });
    }

    /**
     * Keeps only wallets whose dashboard flag passes Wallet.isDashboard, in their original order,
     * and logs how many were dropped.
     */
    private List<Wallet> removeNonDashboardVisibleWallets(List<Wallet> result) {
        List<Wallet> displayWalletList = new ArrayList<Wallet>(result.size());
        for (int i = 0; i < result.size(); i++) {
            Wallet item = result.get(i);
            if (Wallet.isDashboard(item.getDashboard()))
                displayWalletList.add(item);
        }
        Timber.d((result.size() - displayWalletList.size()) + "wallets" + " removed from wallets list as there are not visible/dashboard");
        return displayWalletList;
    }


    /**
     * After an initial load at offset 0, the first call requests offset 35, the next 70, and so
     * on. If loadActivities refuses because a request is busy or the add-wallet page is showing,
     * the offset is not advanced, so the same page is asked for again next time. Once 1000 items
     * are listed or the last page was empty, paging stops and the progress view is hidden.
     */
    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPosition) {
        Timber.d("onMoreAsked() called with: " + "overallItemsCount = [" + numberOfItems + "], itemsBeforeMore = [" + numberBeforeMore + "], maxLastVisiblePosition = [" + currentItemPosition + "]");
        if (numberOfItems < MAX_ACTIVITIES && !mFullDataLoaded) {
            if (loadActivities(false, mDataOffset + MAX_ONETIME_LOAD)) {
                mDataOffset += MAX_ONETIME_LOAD;
            }
        } else {
            mRecyclerView.setLoadingMore(false);
            mRecyclerView.hideMoreProgress();
        }
    }

    /**
     * An initial load replaces the adapter. The adapter keeps the passed list itself as its data,
     * so later appends grow that same list, and a null list gets an empty one. A later page is
     * appended to the existing adapter, and the whole list is then notified as changed.
     */
    private void populateAdapter(List<StatementItem> activityList, boolean isInitial, Wallet wallet) {
        mRecyclerView.setLoadingMore(false);
        if (!isInitial) {
            if (activityList != null) {
                Timber.d("Appending [" + activityList.size() + "]  activities to mWalletActivityAdapter");
                mWalletActivityAdapter.addActivities(activityList, wallet);
                mWalletActivityAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setLoadingMore(false);
            }
        } else {
            if (activityList != null) {
                mWalletActivityAdapter = new WalletActivityAdapter(getActivity(), activityList, wallet);
                mRecyclerView.setAdapter(mWalletActivityAdapter);
            } else {
                mWalletActivityAdapter = new WalletActivityAdapter(getActivity(), new ArrayList<StatementItem>(0), wallet);
                mRecyclerView.setAdapter(mWalletActivityAdapter);
            }
        }
    }

    /**
     * Unbinding before super nulls the view fields. Code that runs later, such as the delayed
     * margin update, relies on that null check.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }


    /**
     * If no page has loaded yet, an empty adapter is installed first so that the list shows the
     * empty-text view. Error code 200 shows the generic error string instead of the server's
     * message. The rest is handled by the base class, which receives the retry runnable.
     */
    protected void handleAPIError(Wallet wallet, int errorCode, String errorMessage, View view, @Nullable Runnable errorRetryFunction) {
        if (activityList == null) {
            populateAdapter(null, true, wallet);
        }
        if (errorCode == 200) {
            mListEmptyText.setText(R.string.msg_error_general);
        } else {
            mListEmptyText.setText(errorMessage);
        }
        super.handleAPIError(errorCode, errorMessage, view, errorRetryFunction);
    }

    /**
     * Clears the swap-page flag on the card header, fetches wallets only when a change was
     * flagged, and refreshes the banner on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCardViewHeaderWrapper != null)
            mCardViewHeaderWrapper.setSwapPageOpening(false);
        refreshWalletIfRequired();
        refreshBanner();
    }

    /**
     * Both flags are cleared after every call, so a later resume skips the fetch unless an event
     * has set mHasWalletChanged again.
     */
    private void refreshWalletIfRequired() {
        loadWallet(mIsInitialLoad, mHasWalletChanged);
        mIsInitialLoad = false;
        mHasWalletChanged = false;
    }

    private void cancelRefresh() {
        if (mWalletActivityAdapter != null)
            mWalletActivityAdapter.notifyDataSetChanged();
    }

    /**
     * False on the trailing add-wallet page, whose position equals the number of wallets.
     */
    private boolean canRefresh() {
        return mViewPager.getCurrentItem() < mWalletsAdapter.getWallets().size();
    }

    /**
     * Resets paging to offset 0 and starts an initial load; whether it started is not checked.
     */
    private void refreshActivities() {
        mDataOffset = 0;
        loadActivities(true, mDataOffset);
    }

    /**
     * Showing the button bar restores the list's top margin at once. Hiding it removes the margin
     * only after the hide animation ends, and records that in isRecyclerViewMarginRemoved.
     */
    @OnClick(R.id.activityBarSortExport)
    void onClickFilter() {
        if (mButtonBar.getVisibility() == View.GONE) {
            mRecyclerView.applyTopMargin();
            isRecyclerViewMarginRemoved = false;
            mButtonBar.show(null);

        } else {
            mButtonBar.hide(new ViewGroupBindingAdapter.OnAnimationEnd() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mRecyclerView.removeMargin();
                    isRecyclerViewMarginRemoved = true;
                }
            });
        }
    }

    /**
     * Acts only on ACTION_DOWN. With getRight 1080 and right padding 16, the export zone starts at
     * x 984, so a press at raw x 1000 opens export and logs the event, while a press at 500
     * toggles the button bar. Every event returns true, so the touch is always consumed.
     */
    @OnTouch(R.id.activityBarSortExport)
    boolean onTouchFilter(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getRawX() >= (view.getRight() - view.getPaddingRight() - PADDING_VALUE_IN_PIXELS)) {
                startExportCSVActivity();
                FirebaseManager.logEvent(AppConstants.FirebaseEventNames.ExportPage.EXPORT_IN_WALLET_CTA_EVENT, null);
                return true;
            } else {
                if (mButtonBar.getVisibility() == View.GONE) {
                    mRecyclerView.applyTopMargin();
                    isRecyclerViewMarginRemoved = false;
                    mButtonBar.show(null);
                } else {
                    mButtonBar.hide(new ViewGroupBindingAdapter.OnAnimationEnd() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRecyclerView.removeMargin();
                            isRecyclerViewMarginRemoved = true;
                        }
                    });
                }
            }
        }

        return true;
    }

    /**
     * Passes the pair from getLastSwap as the CurrencyFrom and CurrencyTo extras.
     */
    private void startExportCSVActivity() {
        Intent intent = new Intent(getActivity(), ExportCSVActivity.class);
        String[] currencies = getLastSwap();
        Bundle bundle = new Bundle();
        bundle.putString("CurrencyFrom", currencies[0]);
        bundle.putString("CurrencyTo", currencies[1]);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*
    * Tag/Untag as Expense
    *
    */
    private void expenseTagUntag(final WalletActivityAdapter.WalletActivityViewHolder holder, final StatementItem activity) {
        // The new state is the opposite of the item's current flag at the time of the tap.
        final boolean expense = !activity.isTaggedAsExpense();

        CalmeRioApp.getInstance().getApiManager().expenseTag(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                activity.getId(),
                expense,
                new CalmeRioCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        // Holders are recycled, so the row views are updated only if this holder
                        // still shows the same item object. The item's flag is set either way, so
                        // a later bind shows the new state.
                        int pos = holder.getAdapterPosition();
                        if (mWalletActivityAdapter != null && pos != RecyclerView.NO_POSITION
                                && pos < mWalletActivityAdapter.getItemCount()
                                && mWalletActivityAdapter.data.get(pos) == activity) {
                            holder.expenseTagIndicator.setVisibility(expense ? View.VISIBLE : View.GONE);
                            holder.imgExpense.setImageResource(expense ? R.drawable.removeexpense : R.drawable.briefcase);
                            holder.expense.setText(getResources().getString(expense ? R.string.remove_expense : R.string.expense));
                        }
                        activity.setTaggedAsExpense(expense);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The tag state stays unchanged on failure.
                    }

                });

    }

    /**
     * Because getItemPosition returns POSITION_NONE, this notify recreates every card page.
     */
    public void onEventMainThread(SystemBusEvents.CardStateChanged ev) {
        mWalletsAdapter.notifyDataSetChanged();
    }

    /**
     * Opens wallet management with a copy of the current wallet list, but only when at least one
     * wallet is loaded; the result returns through RC_MANAGE_WALLETS.
     */
    public void onEventMainThread(SystemBusEvents.AddWalletEvent ev) {

        if (mWalletsAdapter.mWallets != null && mWalletsAdapter.mWallets.size() > 0) {
            startActivityForResult(ManageWalletsActivity.getStartingIntent(getContext(),
                    new ArrayList<>(mWalletsAdapter.mWallets)), RC_MANAGE_WALLETS);

        }
    }

    /**
     * Delivered on the posting thread; it only flags a change, and the fetch happens at the next
     * onResume.
     */
    public void onEvent(SystemBusEvents.WalletLoaded ev) {
        mHasWalletChanged = true;
    }

    /**
     * Reloads at once when the fragment is visible to the user. The flag stays set either way, so
     * the next onResume fetches the wallets again.
     */
    public void onEventMainThread(SystemBusEvents.SwapCompleted ev) {
        mHasWalletChanged = true;
        if (getUserVisibleHint()) {
            loadWallet(false, true);

        }
    }

    /**
     * Only flags a change for the next onResume.
     */
    public void onEvent(SystemBusEvents.SwapCreated ev) {
        mHasWalletChanged = true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The add-wallet page has no wallet, so mCurrentWalletCode keeps its previous value there. The
     * header, toolbar colour and dots update on every selection. The list is cleared and reloaded
     * from offset 0 only when the position actually changed, inside the list's animation callback,
     * and only if an adapter already exists.
     */
    @Override
    public void onPageSelected(int position) {

        if (mWalletsAdapter.getWallets() != null && mWalletsAdapter.getWallets().size() > position) {
            final Wallet wallet = mWalletsAdapter.getWallets().get(position);
            mCurrentWalletCode = wallet.getCurrencyCode();
        }

        mCardViewHeaderWrapper.updateView(mWalletsAdapter.getWallets(), position);

        applyToolbarBackground(position);

        mPageDotsIndicator.setSelected(position);

        if (mLastPage != position) {
            mRecyclerView.setSmartAnimatorListener(new AnimatedRecyclerView.SmartAnimatorListener() {
                @Override
                public void onLoadData(Animator animator) {

                    if (mWalletActivityAdapter != null) {
                        mWalletActivityAdapter.clear();
                        refreshActivities();
                    }
                }
            });

            mRecyclerView.startAnimation();
        }
        mLastPage = position;
    }

    /**
     * Teal on wallet pages and white on the add-wallet page, whose position equals the wallet
     * count.
     */
    private void applyToolbarBackground(int position) {
        mToolbar.setBackgroundColor(position != mWalletsAdapter.getWallets().size() ?
                getResources().getColor(R.color.dcolor_teal1) :
                Color.WHITE);
    }

    /**
     * Any scroll-state change resets the remembered swap target, so the next swap rows bound
     * recompute it for the newly shown wallet.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        lastSwapCurrency = "";
    }


    /**
     * Holds a reference to the list it is given, not a copy; addActivities and clear change that
     * list in place. mWallet follows the wallet of the latest append, and ActivityUIBinder does
     * the per-type row filling.
     */
    class WalletActivityAdapter extends RecyclerView.Adapter<WalletActivityAdapter.WalletActivityViewHolder> {

        final ActivityUIBinder mUiBinder;
        private final Context mContext;
        private List<StatementItem> data;
        Wallet mWallet;

        public WalletActivityAdapter(Context context, @NonNull List<StatementItem> data, Wallet wallet) {
            this.mWallet = wallet;
            this.mContext = context;
            this.data = data;
            mUiBinder = new ActivityUIBinder(getActivity(), mCurrencyUtils);
        }
        @Override
        public ActivitiesFragment.WalletActivityAdapter.WalletActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_activity, parent, false);
            return new WalletActivityViewHolder(itemView);
        }


        /**
         * Swipe is enabled first and then disabled for the listed types and statuses. Holders are
         * recycled, so without the reset a row would keep the disabled state of the item it showed
         * before. The listeners are replaced on every bind so that they capture this row's item.
         */
        @Override
        public void onBindViewHolder(final WalletActivityViewHolder holder, final int position) {
            final StatementItem activity = data.get(position);

            holder.swipeLayout.setSwipeEnabled(true);

            if ("reward".equals(activity.getTypeName())
                    || "promotion_load".equals(activity.getTypeName())
                    || "refund".equals(activity.getTypeName())
                    || "inprogress".equals(activity.getStatus())
                    || "cancelled".equals(activity.getStatus())
                    || "pending".equals(activity.getStatus())
                    || "smartswap".equals(activity.getTypeName())
                    ){
                holder.swipeLayout.setSwipeEnabled(false);
            }

            holder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                    holder.swipeLayout.setClickable(false);
                }

                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                    swipeLayout.reset();
                    expenseTagUntag(holder, activity);
                    holder.swipeLayout.reset();
                    holder.swipeLayout.setClickable(true);
                }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                }

                // Once swiped to the right edge, the main layout becomes clickable so that a tap
                // on it closes the row.
                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                    holder.swipeLayout.setClickable(false);
                    holder.mainLayout.setClickable(true);
                }
            });

            holder.bindDate(activity.getDateInFormat(getActivity()));
            String typeName = activity.getTypeName();

            // Clears a click listener left from a previous bind of this holder.
            holder.swipeLayout.setOnClickListener(null);

            // Dispatches on the type name to the matching typed overload; each cast assumes the
            // name matches the item's subclass. "decline", "refund" and "spend" are all bound as
            // Spend. An unknown name falls back to the generic overload.
            switch (typeName) {
                case "reward":
                    Reward reward = (Reward) activity;
                    mUiBinder.bind(holder, reward);
                    break;
                case "promotion_load":
                    PromotionLoad promotionLoad = (PromotionLoad) activity;
                    mUiBinder.bind(holder, promotionLoad);
                    break;
                case "swap":
                    Swap swap = (Swap) activity;
                    mUiBinder.bind(holder, swap, mWallet);
                    // Only the first qualifying swap since the last reset is kept, which means the
                    // first one bound, not necessarily the newest.
                    if (lastSwapCurrency.isEmpty() && !TextUtils.equals(swap.getCurrencyTo(), mCurrentWalletCode))
                        lastSwapCurrency = swap.getCurrencyTo();
                    break;
                case "cash_disbursement":
                    CashDisbursement disbursement = (CashDisbursement) activity;
                    mUiBinder.bind(holder, disbursement);
                    break;
                case "card_adjustment":
                    CashAdjustment shortloadAdjustment = (CashAdjustment) activity;
                    mUiBinder.bind(holder, shortloadAdjustment);
                    break;
                case "decline":
                case "refund":
                case "spend":
                    Spend spend = (Spend) activity;
                    mUiBinder.bind(holder, spend);
                    break;

                case "load":
                    Load load = (Load) activity;
                    mUiBinder.bind(holder, load);
                    break;
                case "transfer":
                    Transfer transfer = (Transfer) activity;
                    mUiBinder.bind(holder, transfer);
                    break;
                case "fee":
                    Fee fee = (Fee) activity;
                    mUiBinder.bind(holder, fee);
                    break;
                case "exchange_fee":
                    ExchangeFee exchangeFee = (ExchangeFee) activity;
                    mUiBinder.bind(holder, exchangeFee);
                    break;
                case "smartswap":
                    SmartSwap smartSwap = (SmartSwap) activity;
                    mUiBinder.bind(holder, smartSwap);
                    break;
                default:
                    mUiBinder.bind(holder, activity);
            }

            // Tapping the revealed action toggles the tag and closes the swipe.
            holder.lnlSwipeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    expenseTagUntag(holder, activity);
                    holder.swipeLayout.reset();
                    holder.swipeLayout.setClickable(true);
                }
            });
            // Tapping the main layout closes the swipe and makes the main layout unclickable until
            // the next right-edge swipe.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.swipeLayout.reset();
                    holder.swipeLayout.setClickable(true);
                    holder.mainLayout.setClickable(false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Appends in place to the list the adapter was created with; the caller notifies the
         * change.
         */
        public void addActivities(List<StatementItem> activities, Wallet wallet) {
            mWallet = wallet;
            this.data.addAll(activities);
        }

        public void clear() {
            this.data.clear();
            notifyDataSetChanged();
        }

        /**
         * Uses the position as the id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        public class WalletActivityViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.activityItemTitle)
            TextView activityItemTitle;
            @Bind(R.id.activityItemDate)
            TextView activityItemDate;
            @Bind(R.id.activityItemFromAmount)
            TextView activityItemFromAmount;
            @Bind(R.id.activityStatus)
            TextView activityStatus;
            @Bind(R.id.imageViewItem)
            ImageView imageViewItem;
            @Bind(R.id.swipe)
            SwipeLayout swipeLayout;
            @Bind(R.id.lnl_swipe_layout)
            RelativeLayout lnlSwipeLayout;
            @Bind(R.id.rightLine)
            View expenseTagIndicator;
            @Bind(R.id.trash)
            ImageView imgExpense;
            @Bind(R.id.expense)
            TextView expense;
            @Bind(R.id.lnl_middle_layout)
            LinearLayout lnlMiddleLayout;
            @Bind(R.id.linearLayout2)
            LinearLayout lnlSecond;
            @Bind(R.id.main_layout)
            RelativeLayout mainLayout;


            public WalletActivityViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindDate(String formatedDate) {
                activityItemDate.setText(formatedDate);
            }
        }
    }



    /**
     * Runs the add-wallet event handler directly rather than posting the event.
     */
    @OnClick({R.id.imageViewAddWallet, R.id.textViewAddWallet})
    void onAddWallet() {
        onEventMainThread(new SystemBusEvents.AddWalletEvent());
    }


    /**
     * fetch currencies from server only if it is not present in app memory.
     */
    private void loadCurrencies() {


        // On success it stores both currency lists and initializes the utilities. The list is
        // redrawn only if they were not initialized before, since otherwise rows were already
        // formatted, and only while the fragment is attached. Errors are only logged.
        CalmeRioApp.getInstance().getApiManager().getCurrencies(new CalmeRioCallback<CurrencyListHolder>() {
            @Override
            public void onSuccess(CurrencyListHolder currenciesHolder) {
                Timber.d("populating Currency data to appPrefs");
                appPreferences.setCurrencies(currenciesHolder.getCurrencies());
                appPreferences.setWorldCurrencies(currenciesHolder.getWorldCurrencies());
                boolean isPreviouslyInitialized = mCurrencyUtils.isInitialized();
                mCurrencyUtils.initialize();
                if (mWalletActivityAdapter != null && !isPreviouslyInitialized && getActivity() != null)
                    mWalletActivityAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Timber.d("Unable to load currenies:" + errorCode + " with msg:" + errorMessage);
            }
        });


    }


    /**
     * Returns {home, target}. Home is the selected wallet's code, falling back to the stored home
     * currency. Target is the remembered swap currency unless it is empty or equals home, in which
     * case it becomes GBP, or EUR when GBP is the clash. For example, home EUR with "" gives GBP,
     * home GBP with GBP gives EUR, and home USD with JPY gives JPY. The fallback is written back
     * into lastSwapCurrency.
     */
    public String[] getLastSwap() {
        String homeCurrency;
        if (mCurrentWalletCode == null)
            homeCurrency = getAppPreferences().getHomeCurrencyCode();
        else
            homeCurrency = mCurrentWalletCode;

        String[] currencies = new String[2];


        if (lastSwapCurrency.equals(homeCurrency)) {

            if (lastSwapCurrency.equals("GBP"))
                lastSwapCurrency = "EUR";
            else
                lastSwapCurrency = "GBP";
        } else if (lastSwapCurrency.isEmpty()) {

            if (homeCurrency.equals("GBP"))
                lastSwapCurrency = "EUR";
            else
                lastSwapCurrency = "GBP";
        }

        currencies[0] = homeCurrency;
        currencies[1] = lastSwapCurrency;

        return currencies;
    }

    /**
     * Handled exactly like pull-to-refresh.
     */
    public void onEventMainThread(SystemBusEvents.ActivityListRefresh event) {
        onRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getScreenName() {
        return "activity";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code, RESULT_UPDATED and the wallet extra update the pager. Everything
        // else goes to the base class.
        if (RC_MANAGE_WALLETS == requestCode && resultCode == ManageWalletsActivity.RESULT_UPDATED) {
            Timber.d("Wallets have been updated, reload the list");

            // If the extra is missing, the pager is left as it was.
            if (data != null && data.hasExtra(EXTRA_ACTIVE_WALLETS)) {

                ArrayList<Wallet> wallets = data.getParcelableArrayListExtra(EXTRA_ACTIVE_WALLETS);
                // The list comes back whole from the server; hidden wallets get no page.
                mWalletsAdapter.update(removeNonDashboardVisibleWallets(wallets));

                // The wallet count may have changed, which moves the add-wallet page, so the
                // toolbar colour is recomputed for the current position.
                applyToolbarBackground(mViewPager.getCurrentItem());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The pager has one page per wallet plus a trailing add-wallet page, or no pages at all when
     * there are no wallets. Returning POSITION_NONE makes every notify recreate all pages.
     */
    public class WalletsAdapter extends FragmentStatePagerAdapter {

        List<Wallet> mWallets = new ArrayList<>();


        public WalletsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Ignores null. The restore check runs on the newly ordered list before it replaces the
         * old one: if the saved position still holds the selected currency, the pager jumps back
         * there without animation. For example, if USD was at position 2 and is still at 2, the
         * pager returns to 2; if USD moved to 1, no jump happens. Dots count the wallets plus the
         * add page.
         */
        public void update(List<Wallet> wallets) {
            if (wallets != null) {
                wallets = Wallet.getOrdered(wallets);
                boolean shouldSetPreviousWalletActive = !TextUtils.isEmpty(mCurrentWalletCode)
                        && mOldWalletPosition < wallets.size()
                        && wallets.get(mOldWalletPosition).getCurrencyCode().equals(mCurrentWalletCode);
                mWallets.clear();
                mWallets = wallets;
                mPageDotsIndicator.setTotalDots(mWallets.size() + 1);
                mPageDotsIndicator.invalidate();
                notifyDataSetChanged();
                if (shouldSetPreviousWalletActive) {
                    mViewPager.setCurrentItem(mOldWalletPosition, false);
                }

                if(mWallets.size() > 0) {
                    mCardViewHeaderWrapper.updateView(mWallets, mViewPager.getCurrentItem());
                    mPageDotsIndicator.setSelected(mViewPager.getCurrentItem());
                }
            }
        }

        /**
         * No bounds check; callers compare the position with the wallet count first.
         */
        public Wallet getWallet(int position) {
            return mWallets.get(position);
        }

        /**
         * Positions below the wallet count get a card fragment, and the header is refreshed for
         * the current page each time one is created; any higher position gets the add-wallet
         * fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < mWallets.size()){
                mCardViewHeaderWrapper.updateView(mWallets, mViewPager.getCurrentItem());
                return CardFragment.create(mWallets.get(position), mWallets);
            } else {
                return new WalletAddFragment();
            }
        }

        @Override
        public int getCount() {
            return mWallets.size() == 0 ? 0 : mWallets.size() + 1; // extra last page for adding a wallet
        }

        public List<Wallet> getWallets() {
            return mWallets;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
