package android.databinding;

import com.calmerio.android.R;

/**
 * Written by hand in place of the class the data binding compiler generates for the app. It maps
 * each data-bound layout (whose root carries the android:tag "layout/<name>_0") to its binding
 * class in com.calmerio.android.databinding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_home:
                return com.calmerio.android.databinding.ActivityHomeBinding.bind(view, bindingComponent);
            case R.layout.activity_manage_wallets:
                return com.calmerio.android.databinding.ActivityManageWalletsBinding.bind(view, bindingComponent);
            case R.layout.list_empty:
                return com.calmerio.android.databinding.ListEmptyBinding.bind(view, bindingComponent);
            case R.layout.my_card_layout: {
                final Object tag = view.getTag();
                if ("layout/my_card_layout_0".equals(tag)) {
                    return new com.calmerio.android.databinding.MyCardLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for my_card_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * No layout here has a merge root, so there is nothing to bind from several views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/activity_manage_wallets_0":
                return R.layout.activity_manage_wallets;
            case "layout/list_empty_0":
                return R.layout.list_empty;
            case "layout/my_card_layout_0":
                return R.layout.my_card_layout;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "handler",
                "vm"};
    }
}
