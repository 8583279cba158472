/*
 * Runs a four-page phone verification flow in a non-swiping pager, where the page constants are
 * both pager positions and adapter switch cases. A fresh start resets the shared VerifySelector
 * state. A launch with SKIPNUM equal to 1 asks the API to send a phone code and opens the verify
 * page, or the success page when the server reports the number already verified, and falls back to
 * phone entry on error. The page-change listener tracks the current fragment, which back
 * navigation and dialog dismissal use to decide whether the page handles them itself.
 */
package com.calmerio.android.ui.verification;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.verification.fragments.NumUpdateFrag;
import com.calmerio.android.ui.verification.fragments.PINRetrievalCallback;
import com.calmerio.android.ui.verification.fragments.PasswordEntryForm;
import com.calmerio.android.ui.verification.fragments.PhoneEntryForm;
import com.calmerio.android.ui.verification.fragments.PhoneVerifyForm;
import com.calmerio.android.ui.verification.fragments.VerificationFragmentBase;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

public class PhoneVerifyActivity extends BaseActivity implements
        PINRetrievalCallback, DialogInterface.OnDismissListener{

    /**
     * Cached page fragments. getItem fills them lazily, and instantiateItem overwrites them with
     * the instances the FragmentManager actually attached, including restored ones.
     */
    PasswordEntryForm mPasswordEntryForm;
    PhoneEntryForm mPhoneEntryForm;
    PhoneVerifyForm mPhoneVerifyForm;
    NumUpdateFrag mNumUpdateFrag;

    @Bind(R.id.loadingContainer)
    View mLoading;

    /**
     * Pager positions; since getCount returns 4, moveTo accepts 0 to 3 and ignores anything
     * higher.
     */
    public static final int PASSWORD_ENTRY_FORM = 0;
    public static final int PHONE_ENTRY_FORM = 1;
    public static final int PHONE_VERIFY_FORM = 2;
    public static final int PHONE_VERIFICATION_SUCCESS = 3;

    @Bind(R.id.container)
    NonSwipingViewPager mViewPager;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    SectionsPagerAdapter mAdapter;
    /**
     * Stays null until the first page change, so back before any change finishes the activity.
     */
    VerificationFragmentBase mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_verification_activity);
        ButterKnife.bind(this);
        // Only a fresh launch clears the selector; on recreation the values entered earlier
        // survive.
        if(savedInstanceState==null){
            VerifySelector.get().reset();
        }
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        mViewPager.addOnPageChangeListener(new OnSignUpPageListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getItem returns the cached instance for the position, which is the one the pager
                // shows, and refresh lets that page update each time it is selected.
                mCurrentPage=(VerificationFragmentBase)mAdapter.getItem(position);
                mCurrentPage.refresh();
            }
        });
        mAdapter=new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // SKIPNUM set to 1 skips phone entry and sends a code to the number already on the
        // account; otherwise the pager stays at position 0, the password page.
        if(getIntent()!=null && getIntent().getIntExtra("SKIPNUM",0)==1){
            showProgress();
            getApiManager().sendPhoneCode(getSessionToken(), new CalmeRioCallback<SimpleResponse>() {
                @Override
                public void onSuccess(SimpleResponse simpleResponse) {
                    if (simpleResponse.result) {
                        // A successful result carrying number-verified means no code is needed, so
                        // the flow goes straight to the success page. Any other success jumps
                        // without animation to the verify page.
                        if(simpleResponse.hasMessage() && "number-verified".equals(simpleResponse.message)){
                            moveTo(PHONE_VERIFICATION_SUCCESS);
                        } else {
                            mViewPager.setCurrentItem(PHONE_VERIFY_FORM, false);
                        }
                    } else {
                        // A false result goes through onError, which returns to phone entry and
                        // shows the mapped error dialog.
                        onError(0, simpleResponse.error);
                    }
                    hideProgress();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    hideProgress();
                    moveTo(PHONE_ENTRY_FORM);
                    showErrorString(errorMessage);
                }
            });
        } else {
            hideProgress();
        }
    }

    public void showProgress(){
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        mLoading.setVisibility(View.GONE);
    }

    /**
     * For example, moveTo(3) on Lollipop or newer hides the action bar and tints the status bar
     * teal, then scrolls with animation to the success page; moveTo(4) changes nothing.
     */
    public void moveTo(int pagePos){
        if (pagePos==PHONE_VERIFICATION_SUCCESS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.dcolor_teal1));
        }
        if(mViewPager.getAdapter().getCount()>pagePos)
            mViewPager.setCurrentItem(pagePos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A page that reports canGoBack handles its own back step; otherwise the activity ends
        // with RESULT_OK, whatever page was showing.
        if(mCurrentPage!=null && mCurrentPage.canGoBack()){
            mCurrentPage.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void showErrorString(String errorStringRaw) {
        VerifyActivityBase.showErrorStringDialog(this, errorStringRaw);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Before any page change mCurrentPage is null, so it is taken from the pager's current
        // position. Only the phone entry and password pages are refreshed when a dialog closes.
        if(mCurrentPage==null)
            mCurrentPage=(VerificationFragmentBase)mAdapter.getItem(mViewPager.getCurrentItem());
        if(mCurrentPage==mAdapter.getItem(PHONE_ENTRY_FORM) || mCurrentPage==mAdapter.getItem(PASSWORD_ENTRY_FORM)){
            mCurrentPage.refresh();
        }
    }

    /**
     * Reuses the activity's cached fields so that getItem, which the listener and onDismiss also
     * call, returns the same instance for a position rather than a new fragment each time.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            VerificationFragmentBase fragment;
            switch (position){
                case PASSWORD_ENTRY_FORM:
                    if(mPasswordEntryForm==null)
                        mPasswordEntryForm=new PasswordEntryForm();
                    fragment=mPasswordEntryForm;
                    break;
                case PHONE_ENTRY_FORM:
                    if(mPhoneEntryForm==null)
                        mPhoneEntryForm=new PhoneEntryForm();
                    fragment=mPhoneEntryForm;
                    break;
                case PHONE_VERIFY_FORM:
                    if(mPhoneVerifyForm==null)
                        mPhoneVerifyForm=new PhoneVerifyForm();
                    fragment=mPhoneVerifyForm;
                    break;
                case PHONE_VERIFICATION_SUCCESS:
                    if (mNumUpdateFrag==null)
                        mNumUpdateFrag=new NumUpdateFrag();
                    fragment=mNumUpdateFrag;
                    break;
                default:
                    fragment=null;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager hands back the restored fragment without
            // calling getItem, so the cache is replaced with it to keep getItem and the pager in
            // agreement.
            Object item = super.instantiateItem(container, position);
            switch (position){
                case PASSWORD_ENTRY_FORM:
                    mPasswordEntryForm=(PasswordEntryForm)item;
                    break;
                case PHONE_ENTRY_FORM:
                    mPhoneEntryForm=(PhoneEntryForm)item;
                    break;
                case PHONE_VERIFY_FORM:
                    mPhoneVerifyForm=(PhoneVerifyForm)item;
                    break;
                case PHONE_VERIFICATION_SUCCESS:
                    mNumUpdateFrag=(NumUpdateFrag)item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
