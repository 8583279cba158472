/*
 * Shows the list of countries, each with an emoji flag, for the user to choose from during signup.
 * loadCountries uses the list cached in app preferences or fetches it from the API, caching the
 * result and retrying on error. initCountries then translates, sorts and shows the list. Picking a
 * row records the country in SignupSelector and on the entered user, then moves to the phone entry
 * page after a short delay. refresh reloads the list and, when a user has been entered, puts the
 * birth year into the header.
 */
package com.calmerio.android.ui.signup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiManager;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.User;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.PhoneUtils;
import com.calmerio.android.util.TranslationCountryUtil;
import com.calmerio.android.util.helper.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Signup activity- country selection page
 */
public class CountrySelectionFragment extends SignupPageFragmentBase{

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_3;

    @Bind(R.id.recycleView) RecyclerView mRecyclerView;

    @Bind(R.id.textViewHeader) TextView textViewHeader;

    CountryAdapter mCountryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's XML layout params; binding
        // happens later, in onViewCreated.
        return inflater.inflate(R.layout.country_selection_activity, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here means the layout manager and list loading below always see bound fields.
        ButterKnife.bind(this, view);

        // Set analytics screen name title
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadCountries();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void moveToNext(){
        // The no-argument Handler uses the looper of the calling thread, so the page change runs
        // on that thread 400 ms after the click rather than at once.
        new Handler(){

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PHONE_ENTRY);
            }
        }.sendEmptyMessageDelayed(0, 400);
    }

    /**
     * Builds a flag from a three-letter country code: the two-letter code returned by PhoneUtils
     * is lowercased and used as an emoji alias.
     */
    static Spanned getEmojoFlag(String pCode){
        try{
            Emoji emoji = EmojiManager.getForAlias((PhoneUtils.getIso2FromIso3(pCode)).toLowerCase(Locale.ROOT));
            if(emoji != null){
                if(emoji.getUnicode() != null){
                    return Html.fromHtml(emoji.getUnicode());
                }
            }
        }catch (Exception e){

        }
        // A null two-letter code, an exception during lookup, or no matching emoji all give an
        // empty Spanned, so the row shows no flag.
        return Html.fromHtml("");
    }



    @Override
    public void goBack() {
        super.goBack();
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS2);
    }



    private void loadCountries(){
        // The cached list is used when present, so the API is called only when preferences hold no
        // countries.
        if(appPreferences.hasCountries()){
            initCountries();
        }else{
            CalmeRioApp.getInstance().getApiManager().getCountries(new CalmeRioCallback<List<Country>>() {
              @Override
              public void onSuccess(final List<Country> pResult) {
                  if(getActivity() == null) return;
                  // The fetched list is cached even if the page is finishing, so a later visit can
                  // skip the request.
                  appPreferences.setCountries(pResult);
                  // mRecyclerView is null after onDestroyView, so the list is shown only while the
                  // view is still bound.
                  if(getActivity().isFinishing() || mRecyclerView == null){
                      return;
                  }
                  initCountries();
              }

              @Override
              public void onError(final int errorCode, final String message) {
                  // The retry action calls loadCountries again, which checks the cache before
                  // sending another request.
                  handleAPIError(errorCode, message, null, new Runnable() {
                      @Override
                      public void run() {
                          loadCountries();
                      }
                  });
              }
          });
        }
    }

    private void initCountries(){
        List<Country> countries = TranslationCountryUtil.getTranslatedContries(getActivity(), getAppPreferences().getCountries());
        // Sorting uses Country's own compareTo and is applied to the translated list.
        Collections.sort(countries);
        // Each call creates a new adapter, so every refresh rebuilds all rows.
        mCountryAdapter = new CountryAdapter(getActivity(), countries);
        mRecyclerView.setAdapter(mCountryAdapter);
        mCountryAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Acts only while the view is bound; before that, onViewCreated loads the list.
        if (mRecyclerView != null) {
            loadCountries();
            User enteredUser = SignupSelector.get().getEnteredUser();
            if(enteredUser!=null){
                // The date of birth is parsed with the yyyy-MM-dd pattern, so 1990-04-12 gives the
                // header year 1990; concatenating with an empty string turns the int into text.
                String year = ""+DateTimeUtil.getDateFromStringFormat(enteredUser.getDateOfBirth(), "yyyy-MM-dd").get(Calendar.YEAR);
                if(!TextUtils.isEmpty(year)){
                    textViewHeader.setText(getString(R.string.great_year, year));
                }
            }
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * As an inner class it can call the fragment's getActivity and moveToNext from its methods and
     * row listeners.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryHolder>{

        List<Country> mCountries = new ArrayList<>();
        final Context mContext;

        public CountryAdapter(Context pContext, List<Country> pCountries ){
            mContext = pContext;
            // A null list leaves the empty ArrayList in place, so getItemCount returns zero
            // instead of throwing.
            if(pCountries != null){
                mCountries = pCountries;
            }
        }

        @Override
        public CountryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new CountryHolder(mContext, parent, R.layout.country_item);
        }

        @Override
        public void onBindViewHolder(final CountryHolder holder, final int position) {
            final Country item = mCountries.get(position);
            holder.mTextView.setText(item.getCountryName());
            holder.mTextViewFlag.setText(getEmojoFlag(item.getCode()));
            holder.mCardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // The chosen Country is stored by reference; onBindViewHolder compares against
                    // it with == to mark the pressed row.
                    SignupSelector.get().setCountry(item);
                    SignupSelector.get().setEnteredCountry(item.getCountryName());
                    // Rebinding all rows clears the pressed state of the previous choice and sets
                    // it on this one.
                    notifyDataSetChanged();
                    // Requires that SignupSelector already holds an entered user; getEnteredUser
                    // must not return null here.
                    SignupSelector.get().getEnteredUser().setCountry(item.getCountryName());
                    SignupSelector.get().getEnteredUser().setCountryId(item.getId());
                    moveToNext();
                }
            });
            // Rows are recycled, so both branches set the pressed state; otherwise a reused row
            // could keep the mark from an earlier item.
            if(SignupSelector.get().getCountry() == item){
                holder.mCardView.setPressed(true);
            }else{
                holder.mCardView.setPressed(false);
            }
        }

        /**
         * Reads the theme's selectableItemBackground drawable from the current activity.
         */
        public Drawable getSelectedItemDrawable() {
            int[] attrs = {R.attr.selectableItemBackground};
            TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
            Drawable backgroundDrawable = typedArray.getDrawable(0);
            // The TypedArray must be recycled after reading; the drawable taken from it stays
            // usable.
            typedArray.recycle();
            return backgroundDrawable;
        }

        @Override
        public int getItemCount() {
            return mCountries.size();
        }
    }

    static class CountryHolder extends RecyclerView.ViewHolder{

        TextView mTextView;
        TextView mTextViewFlag;
        CardView mCardView;

        public CountryHolder(final Context pContext, final ViewGroup pParent, final int pResourceId) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it, as RecyclerView requires.
            super(LayoutInflater.from(pContext).inflate(pResourceId, pParent, false));
            mTextView = (TextView) itemView.findViewById(R.id.textView);
            mTextViewFlag = (TextView) itemView.findViewById(R.id.textViewFlag);
            // The row layout's root must be a CardView, otherwise this cast throws.
            mCardView = (CardView) itemView;
        }
    }
}
