/*
 * Shows one swap's details screen, reached by a start method or by a matching link. The swap or
 * its reference is handed over through the SwapSelector returned by get(). onCreate either uses a
 * held swap, or fetches swap types and then the swap, before bindUI picks a fragment. A swap that
 * is not cancelled first loads the available rates to keep the zero-day fee. When the target
 * currency is not the home wallet's, the trip details are loaded next, and only then is the active
 * or finished fragment added. Fragments call back through the listener methods to open sheets,
 * share the invite and stop the swap; a successful stop posts SwapStopped and closes the screen.
 */
package com.calmerio.android.ui.swap.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.TripLocation;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsActiveFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsCancelledFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsFinishedFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsFragmentBase;
import com.calmerio.android.ui.swap.fragments.TravelDetailsFragment;
import com.calmerio.android.ui.swap.fragments.TravelDetailsReadonlyFragment;
import com.calmerio.android.ui.views.LoadImageView;
import com.calmerio.android.ui.views.TitleOnlyMenuSheetView;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Each pattern carries a swapRef placeholder, which onCreate reads from the intent extra of the
 * same name; the countryCode placeholder in two patterns is not read in this class.
 */
@DeepLink({
        "http://links.example/{countryCode}/manage/{swapRef}",
        "http://links.example/manage/{swapRef}",
        "http://dev.links.example/manage/{swapRef}",
        "http://dev.links.example/{countryCode}/manage/{swapRef}"
})
public class SwapDetailsActivity extends HasDeepLinkActivity implements AlertDialogFragment.AlertDialogCallbacks, SwapDetailsFragmentBase.SwapDetailsFragmentListener {

    @Bind( R.id.toolbar )                   Toolbar toolbar;
    @Bind( R.id.bottomsheet )               BottomSheetLayout bottomsheet;
    @Bind( R.id.loadingView )               LoadImageView loadingView;

    // The loaded swap, null until it is taken from SwapSelector or fetched; pushEvent and
    // getScreenName check it to tell whether data exists.
    private Swap swap;
    // Reference used to fetch the swap when none was handed over; loadSwapTypes passes it on after
    // it succeeds.
    private String reference;

    // Share sheet built by initShareIntent; while it is null, onShareEvent does nothing.
    private IntentPickerSheetView intentPickerSheet;

    // The details fragment added last; back presses and dialog button callbacks are forwarded to
    // it.
    SwapDetailsFragmentBase mFragment = null;

    // Zero-day swap type found by getSwapAvailable; its fees give the rate shown when a swap is
    // stopped, and it keeps an earlier value when a later lookup finds no match.
    SmartSwapType smartSwapImmdiateRate = null;

    // Resets the selector first so values from an earlier swap don't carry over. The intent holds
    // no extras: the swap travels through SwapSelector, and onCreate uses it without a network
    // fetch. A null swap throws at getStatus.
    public static void start( Context context, Swap swap ) {
        SwapSelector.get().reset();
        Intent intent = new Intent( context, SwapDetailsActivity.class );
        SwapSelector.get().setSwap( swap );
        SwapSelector.get().setStatus( swap.getStatus() );
        SwapSelector.get().setType( swap.getType() );
        context.startActivity( intent );
    }

    // Hands over the reference only, so onCreate has no swap and must fetch it; status and type
    // are stored so the title can be set before the swap arrives.
    public static void start( Context context, String ref, String status, String type ) {
        SwapSelector.get().reset();
        Intent intent = new Intent( context, SwapDetailsActivity.class );
        SwapSelector.get().setReference( ref );
        SwapSelector.get().setStatus( status );
        SwapSelector.get().setType( type );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_fragment_swap );
        ButterKnife.bind( this );

        // restartActivity runs for any restored state, and onCreate then carries on with the steps
        // below.
        if ( savedInstanceState != null ) {
            restartActivity();
        }

        setSupportActionBar( toolbar );
        setupDefaultActionBar();

        // A link hands its swapRef on as an extra: that swap is fetched, not one held from before.
        String linkRef = getIntent().getStringExtra( "swapRef" );
        // An empty or missing extra leaves whatever the start methods put in SwapSelector.
        if ( !TextUtils.isEmpty( linkRef ) ) {
            SwapSelector.get().reset();
            SwapSelector.get().setReference( linkRef );
        }

        swap = SwapSelector.get().getSwap();
        reference = SwapSelector.get().getReference();

        // A held swap is bound at once, a reference alone is fetched, and with neither the screen
        // closes.
        if ( swap != null ) {
            bindUI();
        } else if ( !TextUtils.isEmpty( reference ) ) {

            // Make sure swap types are loaded before loading the swap
            if ( !appPreferences.hasSwapTypes() ) {
                // loadSwapTypes continues into loadSwapDetails after storing the types, so both
                // branches end in the same fetch.
                loadSwapTypes();
            } else {
                loadSwapDetails( reference );
            }
        } else {
            toast( "No swap reference found"  );
            // finish does not return from onCreate, so the share check and title below still run.
            finish();
        }

        initShareIntentCheck();
        // Reads status and type from SwapSelector rather than from swap, so the title is set even
        // while the swap is loading; for example, status "completed" gives the complete title
        // whatever the type.
        setScreenTitle( SwapSelector.get().getStatus(), SwapSelector.get().getType() );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        getMenuInflater().inflate( R.menu.menu_swap_active_finished, menu );
        MenuItem item = menu.findItem( R.id.appTrip );
        Drawable icon = DrawableCompat.wrap( item.getIcon() );
        // Tints the wrapped icon of the appTrip item with a fixed ARGB constant; this relies on
        // the inflated menu having that item.
        DrawableCompat.setTint( icon, 0xFFFFB600 );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void setupDefaultActionBar() {
        // Replaces the base bar setup with a back icon and an empty title; setScreenTitle sets the
        // real title later in onCreate.
        setHomeAsUpIndicator( R.drawable.backspace_icon );
        ActionBar ab = getSupportActionBar();
        if ( ab != null ) {
            ab.setTitle( "" );
        }
    }

    private void loadSwapTypes() {

        // The loader stays up through loadSwapDetails and is hidden by bindUI or by an error
        // handler.
        loadingView.showLoading();
        CalmeRioApp.getInstance().getApiManager().getSwapsTypes( appPreferences.getSessionToken(), new CalmeRioCallback<List<SwapType>>() {
            @Override
            public void onSuccess( List<SwapType> response ) {

                Timber.d( "SwapTypes list:" + response );
                appPreferences.setSwapTypes( response );

                // Continues with the reference held in the field, which onCreate set before this
                // request started.
                loadSwapDetails( reference );
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {
                loadingView.hideLoading();
                // handleAPIError gets a retry that reruns this whole step, including the details
                // request that follows it.
                handleAPIError( errorCode, errorMessage, bottomsheet, new Runnable() {
                    @Override
                    public void run() {
                        loadSwapTypes();
                    }
                } );
            }
        } );
    }

    private void loadSwapDetails( final String ref ) {
        loadingView.showLoading();
        CalmeRioApp.getInstance().getApiManager().getSwapDetails( appPreferences.getSessionToken(), ref, new CalmeRioCallback<Swap>() {
            @Override
            public void onSuccess( Swap response ) {
                // Saved to both the field and SwapSelector, so later reads of the selector also
                // see the fetched swap.
                swap = response;
                SwapSelector.get().setSwap( swap );

                // bindUI hides the loader, so it is not hidden here.
                bindUI();
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {

                loadingView.hideLoading();
                // The retry reruns the request with the same ref this call captured.
                handleAPIError( errorCode, errorMessage, bottomsheet, new Runnable() {
                    @Override
                    public void run() {
                        loadSwapDetails( ref );
                    }
                } );
            }
        } );
    }

    private void bindUI() {

        // If the user clicks back or exits activity, why bother
        if ( isFinishing() ) {
            return;
        }

        loadingView.hideLoading();

        // Cancelled swaps skip the rate and trip requests and show their fragment at once; every
        // other swap goes through loadImmediateSwapData first.
        if ( swap.isCancelled() ) {
            mFragment = new SwapDetailsCancelledFragment();
            showFragment( mFragment );
        } else {
            loadImmediateSwapData();
        }
    }

    private void setScreenTitle( String status, String type ) {
        // Status strings are compared exactly, so "Completed" or null fall through to the
        // type-based title.
        if ( "completed".equals( status ) ) {
            setTitle( R.string.title_swap_details_complete );
        } else if ( "cancelled".equals( status ) ) {
            setTitle( R.string.title_swap_details_cancelled );
        } else {

            // The generic title stays when the type matches none of the three checks, for example
            // an unknown or null type.
            String title = getString( R.string.title_swap_details );
            if ( SwapType.isTypeImmediate( type ) ) {
                title = getString( R.string.swap_details_type_immediate );
            } else if ( SwapType.isTypeThreeDay( type ) ) {
                title = getString( R.string.swap_details_type_3day );
            } else if ( SwapType.isTypeSevenDay( type ) ) {
                title = getString( R.string.swap_details_type_7day );
            }

            setTitle( title );
        }
    }

    private void loadImmediateSwapData() {

        loadingView.showLoading();
        // Only the lookup's side effect is used here: it stores smartSwapImmdiateRate, and the
        // response list is not read.
        getSwapAvailable( swap.getCurrencyFrom().getCode(), swap.getCurrencyTo().getCode(), new CalmeRioCallback<List<SmartCurrencyRate>>() {
            @Override
            public void onSuccess( List<SmartCurrencyRate> response ) {

                // See if currency is base currency
                if ( !isHomeCurrency( swap.getCurrencyTo() ) ) {
                    getTripDetails();
                } else {
                    showSwapNow();
                }
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {
                // On failure the loader is hidden but no fragment is added, so the screen stays
                // empty.
                loadingView.hideLoading();
            }
        } );
    }

    private void getTripDetails() {
        // Cleared first, so a trip from an earlier swap is not shown if this request fails.
        SwapSelector.get().setTripDetails( null );

        getApiManager().getSwapTrip( getSessionToken(), swap.getReference(), new CalmeRioCallback<TripLocation>() {
            @Override
            public void onSuccess( TripLocation response ) {
                // The response may arrive after the user has left; then nothing is stored or
                // shown.
                if ( isFinishing() ) {
                    return;
                }

                SwapSelector.get().setTripDetails( response );
                showSwapNow();
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {
                // A failed trip request still shows the swap, just without trip details.
                showSwapNow();
            }
        } );
    }

    private void showSwapNow() {

        loadingView.hideLoading();

        // Only swaps that are not cancelled reach here, so finished means completed and everything
        // else is active.
        if ( swap.isFinished() ) {
            mFragment = new SwapDetailsFinishedFragment();
        } else {
            mFragment = new SwapDetailsActiveFragment();
        }

        showFragment( mFragment );
    }

    private void showFragment( SwapDetailsFragmentBase mFragment ) {
        if ( isFinishing() ) {
            return;
        }

        try {
            // Uses add, not replace, so any fragment already in the container stays beneath the
            // new one.
            getSupportFragmentManager().beginTransaction()
                    .add( R.id.fragmentContainer, mFragment )
                    .commit();

            pushEvent();
        } catch ( Exception ex ) {
            // Failures from the transaction or from pushEvent are only printed; the user sees no
            // error.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSwapTripDetails( boolean hasTripDetails ) {
        // Hands the reference to the travel fragments through SwapSelector before they are
        // created.
        SwapSelector.get().setSwapRefrence( swap.getReference() );
        // Trip data that already exists opens the read-only view; otherwise the editable one
        // opens.
        Fragment mFragment = hasTripDetails ? new TravelDetailsReadonlyFragment() : new TravelDetailsFragment();
        // Added on top with tag "detail", so the details fragment stays in the container
        // underneath.
        getSupportFragmentManager().beginTransaction()
                .add( R.id.fragmentContainer, mFragment, "detail" )
                .commit();
    }

    @Override
    public void onBackPressed() {
        // While the fragment's stop-swap menu is open, back closes that menu instead of leaving
        // the screen.
        if ( mFragment != null && mFragment.isStopSwapMenuUp() ) {
            mFragment.cancelStopSwapMenu();
        } else {
            super.onBackPressed();
        }
    }

    public void initShareIntentCheck() {

        // Without a stored user, the sheet is built only after refreshUserData calls onRefresh;
        // until then onShareEvent shows nothing.
        if ( appPreferences.getUser() != null ) {
            initShareIntent();
        } else {
            // Refresh user data first
            getAppPreferences().refreshUserData( new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initShareIntent();
                }
            } );
        }
    }

    public void initShareIntent() {

        try {
            final User user = appPreferences.getUser();

            // A null user throws here and lands in the catch below, which leaves intentPickerSheet
            // as it was.
            String share_title = getString( R.string.invite_friends_share_title, user.getFirstName(), user.getLastName() );

            StringBuilder sb = new StringBuilder();
            // Three fixed code points are placed before the message text.
            sb.append( new String( Character.toChars( 0x2708 ) ) );
            sb.append( new String( Character.toChars( 0x1F4B8 ) ) );
            sb.append( new String( Character.toChars( 0x1F379 ) ) );
            sb.append( " " );

            // Check if uk user
            if ( CalmeRioApp.getInstance().getAppPreferences().isUKUser() ) {
                sb.append( getString( R.string.invite_friends_new_uk_share_msg, user.getLoadReference() ) );
            } else {
                sb.append( getString( R.string.invite_friends_share_msg, user.getLoadReference() ) );
            }

            final Intent shareIntent = Utils.newShareIntent( this, share_title, sb.toString() );

            intentPickerSheet = new IntentPickerSheetView( this, shareIntent, getString( R.string.share_picker_title ), new IntentPickerSheetView.OnIntentPickedListener() {
                @Override
                public void onIntentPicked( IntentPickerSheetView.ActivityInfo activityInfo ) {
                    // Closes the picker before launching the chosen app.
                    bottomsheet.dismissSheet();

                    CalmeRioApp.getInstance().getAnalyticsManager().event( SwapDetailsActivity.this, "InviteLinkShared" );

                    // Facebook gets only the share link as text
                    if ( "com.facebook.katana".equals( activityInfo.componentName.getPackageName() ) ) {
                        String msg = getString( R.string.invite_friends_share_link, user.getLoadReference() );
                        // putExtra changes shareIntent itself, the same object that
                        // getConcreteIntent receives on every pick from this sheet.
                        shareIntent.putExtra( Intent.EXTRA_TEXT, msg );
                    }

                    SwapDetailsActivity.this.startActivity( activityInfo.getConcreteIntent( shareIntent ) );
                }
            } );
            intentPickerSheet.setFilter( new IntentPickerSheetView.Filter() {
                @Override
                public boolean include( IntentPickerSheetView.ActivityInfo activityInfo ) {
                    // Hides every app whose package name starts with "com.android".
                    return !activityInfo.componentName.getPackageName().startsWith( "com.android" );
                }
            } );
            intentPickerSheet.setSortMethod( new Comparator<IntentPickerSheetView.ActivityInfo>() {
                @Override
                public int compare( IntentPickerSheetView.ActivityInfo lhs, IntentPickerSheetView.ActivityInfo rhs ) {
                    // The arguments are swapped, so labels sort in descending order: "Zeta" is
                    // listed before "Alpha".
                    return rhs.label.compareTo( lhs.label );
                }
            } );
        } catch ( Exception ex ) {

            // Guards against missing user data
            Timber.d( "Exception while making intent for share" );
        }
    }

    @Override
    public void onShareEvent() {
        // Does nothing until initShareIntent has built a sheet.
        if ( intentPickerSheet != null ) {
            bottomsheet.showWithSheetView( intentPickerSheet );
        }
    }

    @Override
    public void onSwapActiveAction( TitleOnlyMenuSheetView view ) {
        bottomsheet.showWithSheetView( view );
    }

    @Override
    public void onDismissSheet() {
        // Dismisses only a sheet that is showing, so a repeated call does nothing.
        if ( bottomsheet.isSheetShowing() ) {
            bottomsheet.dismissSheet();
        }
    }

    @Override
    public void onSwapComplete( final boolean isComplete ) {
        // Sends a stop request for the swap; isComplete goes with the request and also picks the
        // toast.
        loadingView.showLoading();

        CalmeRioApp.getInstance().getApiManager().stopSwap( appPreferences.getSessionToken(), swap.getReference(), isComplete, new CalmeRioCallback<String>() {
            @Override
            public void onSuccess( String response ) {

                loadingView.hideLoading();

                // Only the exact body "true" counts as stopped; any other text, an empty body or
                // null shows the error snack and the screen stays open.
                if ( !TextUtils.isEmpty( response ) && response.equals( "true" ) ) {
                    if ( isComplete ) {
                        // getImmdiateSwapRate returns an empty string when no zero-day rate was
                        // loaded, and that empty text goes into the message.
                        toast( getString( R.string.msg_stopping_swap, getImmdiateSwapRate() ) );
                    } else {
                        toast( getString( R.string.msg_stop_swap_return ) );
                    }

                    SystemBusEvents.SwapStopped swapEvent = new SystemBusEvents.SwapStopped( swap.getReference(), isComplete );
                    // Subscribers on the default EventBus get the reference and the isComplete
                    // flag before this screen finishes.
                    EventBus.getDefault().post( swapEvent );
                    finish();
                } else {
                    showSnack( bottomsheet, getString( R.string.msg_error_swap_stop ), null, null );
                }
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {

                loadingView.hideLoading();
                // Retries go through stopSwap, which repeats the same request and result handling.
                handleAPIError( errorCode, errorMessage, bottomsheet, new Runnable() {
                    @Override
                    public void run() {
                        stopSwap( isComplete );
                    }
                } );
            }
        } );
    }

    // Sends the same stop request as onSwapComplete and handles its result the same way; its own
    // error retry calls itself again.
    private void stopSwap( final boolean isComplete ) {
        loadingView.showLoading();

        CalmeRioApp.getInstance().getApiManager().stopSwap( appPreferences.getSessionToken(), swap.getReference(), isComplete, new CalmeRioCallback<String>() {
            @Override
            public void onSuccess( String response ) {

                loadingView.hideLoading();

                if ( !TextUtils.isEmpty( response ) && response.equals( "true" ) ) {
                    if ( isComplete ) {
                        toast( getString( R.string.msg_stopping_swap, getImmdiateSwapRate() ) );
                    } else {
                        toast( getString( R.string.msg_stop_swap_return ) );
                    }

                    SystemBusEvents.SwapStopped swapEvent = new SystemBusEvents.SwapStopped( swap.getReference(), isComplete );
                    EventBus.getDefault().post( swapEvent );
                    finish();
                } else {
                    showSnack( bottomsheet, getString( R.string.msg_error_swap_stop ), null, null );
                }
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {

                loadingView.hideLoading();
                handleAPIError( errorCode, errorMessage, bottomsheet, new Runnable() {
                    @Override
                    public void run() {
                        stopSwap( isComplete );
                    }
                } );
            }
        } );
    }

    @Override
    public void pushEvent( String eventType, Object... params ) {

        // Events are only pushed while no swap is loaded
        if ( swap == null ) {
            super.pushEvent( eventType, params );
        }
    }

    @Override
    public String getScreenName() {
        // Screen name depends on the swap state
        if ( swap != null ) {
            // Example: finished and cancelled gives "cancelledSwap", finished only gives
            // "completedSwap", and any unfinished swap gives "manageSwap", cancelled or not. While
            // no swap is loaded, the name is null.
            return swap.isFinished()  ?
                    ( swap.isCancelled() ? "cancelledSwap" : "completedSwap" )
                    : "manageSwap";
        }

        return null;
    }

    // The request is keyed only by codeFrom. codeTo picks the rate entry in the response. The
    // first type with zero days becomes the immediate rate. callback.onSuccess is called once
    // with the whole list, also when no zero-day type is found.
    public void getSwapAvailable( final String codeFrom, final String codeTo, final CalmeRioCallback<List<SmartCurrencyRate>> callback ) {
        CalmeRioApp.getInstance().getApiManager().getSwapAvailable( codeFrom, appPreferences.getSessionToken(), new CalmeRioCallback<List<SmartCurrencyRate>>() {
            @Override
            public void onSuccess( List<SmartCurrencyRate> response ) {

                // A null response skips the search and is passed on as null.
                if ( response != null ) {
                    for ( SmartCurrencyRate rate : response ) {
                        // Example: with codeTo "EUR" and a response listing a USD rate and then an
                        // EUR rate holding types of 3 and 0 days, the 0-day type is stored and the
                        // method returns before the callback below.
                        if ( rate.getCode().equals( codeTo ) ) {
                            for ( SmartSwapType type : rate.getTypes()  ) {
                                if ( type.getDays() == 0 ) {

                                    smartSwapImmdiateRate = type;
                                    if ( callback != null ) {
                                        callback.onSuccess( response );
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                if ( callback != null ) {
                    callback.onSuccess( response );
                }
            }

            @Override
            public void onError( int errorCode, String errorMessage ) {

                // Errors are forwarded unchanged, and smartSwapImmdiateRate keeps whatever it
                // held.
                if ( callback != null ) {
                    callback.onError( errorCode, errorMessage );
                }
            }
        } );
    }

    @Override
    public String getImmdiateSwapRate() {
        // Returns an empty string at once, while the lookup below runs without a callback, so only
        // a later call can return the fetched fee.
        if ( smartSwapImmdiateRate == null ) {

            // If we don't have data lets reload it
            if ( swap != null ) {
                getSwapAvailable( swap.getCurrencyFrom().getCode(), swap.getCurrencyTo().getCode(), null );
            }

            return "";
        }

        // The stored fees are formatted by Utils.toPercentage with 1 as its second argument.
        return Utils.toPercentage( smartSwapImmdiateRate.getFees(), 1 );
    }

    public String getHomeWalletCurrencyCode() {

        // Returns the currency code of the first active wallet that isHomeWallet accepts, or null
        // when there is no wallet list or no wallet matches.
        List<Wallet> wallets = CalmeRioApp.getInstance().getActiveWallets();
        if ( wallets != null ) {

            for( Wallet wallet : wallets ) {
                if ( Wallet.isHomeWallet( wallet.getHomeWallet() ) ) {
                    return wallet.getCurrencyCode();
                }
            }
        }

        return null;
    }

    public boolean isHomeCurrency( Currency currency ) {
        String code = getHomeWalletCurrencyCode();
        // An unknown home code or a null currency gives false, so loadImmediateSwapData then
        // treats the target currency as foreign and fetches the trip.
        if ( !TextUtils.isEmpty( code ) && currency != null ) {
            return currency.getCode().equals( code );
        }

        return false;
    }

    @Override
    public void onPositive( int id ) {
        // Dialog results reach the activity and are passed on only to a fragment that implements
        // the same callbacks; otherwise they are dropped.
        if ( mFragment != null && mFragment instanceof AlertDialogFragment.AlertDialogCallbacks ) {
            ((AlertDialogFragment.AlertDialogCallbacks)mFragment).onPositive( id );
        }
    }

    @Override
    public void onNegative( int id ) {
        // Same forwarding for the negative button.
        if ( mFragment != null && mFragment instanceof AlertDialogFragment.AlertDialogCallbacks ) {
            ((AlertDialogFragment.AlertDialogCallbacks)mFragment).onNegative( id );
        }
    }
}
