/*
 * Shows a three-page tutorial dialog made of a ViewPager, a dot indicator that follows the
 * selected page, and a Lottie animation chosen by the device language. The pager's pages are views
 * that already sit inside the dialog layout. onCreateView inflates the layout and makes the window
 * transparent and untitled. onViewCreated then binds the views, installs the adapter and listener,
 * and starts the animation, in that order because both the adapter and the animation use the bound
 * fields. The nested builder stores int resource ids in the fragment's arguments Bundle under
 * fixed string keys.
 */
package com.calmerio.android.ui.shared.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.calmerio.android.R;
import com.calmerio.android.ui.views.PageDotsIndicatorRound;
import com.calmerio.android.ui.views.TextViewLight;

import java.util.Locale;

public class SmartswapViewPagerDialogFragment extends CustomDialogFragment implements ViewPager.OnPageChangeListener {

    private smartswapAdapter adapter;
    @Bind(R.id.ssViewPager)
    ViewPager viewPager;

    @Bind(R.id.ssdotIndicator)
    PageDotsIndicatorRound dotIndicator;

    @Bind(R.id.textViewForSpannedString)
    TextViewLight textViewForSpannedString;
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on its root are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.view_pager_dialog_layout, null);
        Window window = getDialog().getWindow();
        // The transparent background stops the default dialog frame from drawing behind the
        // layout's own shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to happen before the dialog's content is set, which is why it runs
        // here while the content view is still being created.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the adapter is set, because instantiateItem reads
        // textViewForSpannedString for page two.
        ButterKnife.bind(this, view);
        adapter = new smartswapAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // With three pages and a limit of 2, all pages are instantiated as soon as page 0 shows,
        // so page two's text is built up front.
        viewPager.setOffscreenPageLimit(2);
        setAnimation();
    }

    private void setAnimation(){
        // Only the language code is compared, so "fr" matches French for any country. A language
        // with no case, English included, gets the English animation.
        switch (Locale.getDefault().getLanguage()){

            case "fr":
                animationView.setAnimation(R.raw.ss_animation_fr);
                break;

            case "it":
                animationView.setAnimation(R.raw.ss_animation_it);
                break;

            case "es":
                animationView.setAnimation(R.raw.ss_animation_sp);
                break;

            case "en-us":
            default:
                animationView.setAnimation(R.raw.ss_animation_en);
                break;
        }
        animationView.playAnimation();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the dot indicator to the page the pager reports; the two scroll callbacks are left
        // empty.
        dotIndicator.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Pages are views already present in the dialog layout, looked up by id
    public class smartswapAdapter extends PagerAdapter {

        /**
         * The returned view is not added to the container but taken from the dialog.
         * isViewFromObject compares identity, so that view also serves as its own page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount returns 3, so the pager only asks for positions 0 to 2, each of which sets
            // a real id.
            int id = 0;
            switch (position){

                case 0:
                    id = R.id.tutorialSmartSwapOne;
                    break;

                case 1:
                    id = R.id.tutorialSmartSwapTwo;

                    // Page two's text gets an inline icon. The first message is followed by a
                    // space, the space is replaced by the icon, and then the second message is
                    // appended.
                    Drawable drawable = getResources().getDrawable(R.drawable.live_rates_blue);
                    int textViewHeight = textViewForSpannedString.getLineHeight();
                    // The bounds are a square one line-height across, so the icon is the size of a
                    // line of text.
                    drawable.setBounds( 0 , 0 , textViewHeight , textViewHeight);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(getString(R.string.smartswap_tutorial_message_2_1)).append(" ");
                    // The span covers the final character, the space. For example, a 10-character
                    // first message makes the builder 11 long, so the span runs from 10 to 11.
                    builder.setSpan(new ImageSpan(drawable) , builder.length() -1 , builder.length() , 0);
                    builder.append(getString(R.string.smartswap_tutorial_message_2_2));
                    textViewForSpannedString.setText(builder);

                    break;

                case 2:
                    id = R.id.tutorialSmartSwapThree;
                    break;
            }

            // The page is looked up in the dialog's own view tree, so these ids must exist in
            // view_pager_dialog_layout.
            return getDialog().findViewById(id);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Collects int resource ids. Any setter that is not called leaves its id at 0, and
     * actionBtnSecondaryBackgroundResource has no setter, so it is always stored as 0.
     */
    public static class SmartswapViewPagerDialogFragmentBuilder {

        int dialogId;
        int titleResource;
        int titleTextColor;
        int actionBtnPrimaryResource;
        int actionBtnPrimaryBackgroundResource;
        int actionBtnSecondaryBackgroundResource;

        public SmartswapViewPagerDialogFragmentBuilder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public SmartswapViewPagerDialogFragmentBuilder setTitle(int textId) {
            this.titleResource = textId;
            return this;
        }

        public SmartswapViewPagerDialogFragmentBuilder setTitleTextColor(int colorId) {
            this.titleTextColor = colorId;
            return this;
        }

        public SmartswapViewPagerDialogFragmentBuilder setPrimaryBtnText(int textId) {
            this.actionBtnPrimaryResource = textId;
            return this;
        }

        public SmartswapViewPagerDialogFragmentBuilder setPrimaryBtnBackgroundResource(int backgroundId) {
            this.actionBtnPrimaryBackgroundResource = backgroundId;
            return this;
        }

        /**
         * All six ids go into a fresh arguments Bundle, which the framework keeps when it
         * re-creates the fragment.
         */
        public SmartswapViewPagerDialogFragment build() {
            SmartswapViewPagerDialogFragment fragment = new SmartswapViewPagerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("dialogId", dialogId);
            bundle.putInt("titleTextColorId", titleTextColor);
            bundle.putInt("titleResId", titleResource);
            bundle.putInt("primaryBtnResId", actionBtnPrimaryResource);
            bundle.putInt("primaryBtnDrawableId", actionBtnPrimaryBackgroundResource);
            bundle.putInt("secondaryBtnDrawableId", actionBtnSecondaryBackgroundResource);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

}
