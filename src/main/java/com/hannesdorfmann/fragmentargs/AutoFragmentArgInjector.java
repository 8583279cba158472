package com.hannesdorfmann.fragmentargs;

/**
 * Written by hand in place of the class the FragmentArgs annotation processor generates for the
 * app: FragmentArgs.inject finds it by this name and hands each @FragmentWithArgs fragment to its
 * committed Builder's injectArguments.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

    @Override
    public void inject(Object target) {
        String targetName = target.getClass().getCanonicalName();
        if ("com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragement".equals(targetName)) {
            com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragementBuilder.injectArguments(
                    (com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragement) target);
        } else if ("com.calmerio.android.ui.shared.WebViewFragment".equals(targetName)) {
            com.calmerio.android.ui.shared.WebViewFragmentBuilder.injectArguments(
                    (com.calmerio.android.ui.shared.WebViewFragment) target);
        } else if ("com.calmerio.android.ui.home.WalletsFragment".equals(targetName)) {
            com.calmerio.android.ui.home.WalletsFragmentBuilder.injectArguments(
                    (com.calmerio.android.ui.home.WalletsFragment) target);
        }
    }
}
