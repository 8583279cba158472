/*
 * Connects the activity_manage_wallets layout to a binding that exposes its views as fields, for
 * other code to drive directly. The layout declares no variables and no observable fields, so
 * nothing here pushes data into the views. Dirty flags only record the full invalidate, and
 * executeBindings just clears them.
 */
package com.calmerio.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;

public class ActivityManageWalletsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven view ids map to slots 1 to 7 of the bindings array; slot 0 is the root
        // LinearLayout, found by tag.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.textViewTitle, 2);
        sViewsWithIds.put(R.id.textViewMsg, 3);
        sViewsWithIds.put(R.id.manageWalletPageContainer, 4);
        sViewsWithIds.put(R.id.recycle, 5);
        sViewsWithIds.put(R.id.fabCurrency, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
    }
    // views
    @NonNull
    public final com.calmerio.android.ui.views.FloatingButton fabCurrency;
    @NonNull
    public final com.calmerio.android.ui.views.LoadingView loadingView;
    @NonNull
    public final android.widget.RelativeLayout manageWalletPageContainer;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycle;
    @NonNull
    public final com.calmerio.android.ui.views.TextViewLight textViewMsg;
    @NonNull
    public final com.calmerio.android.ui.views.TextViewSemiBold textViewTitle;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    // Main constructor VM Binder
    public ActivityManageWalletsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 means this binding watches no observable fields.
        super(bindingComponent, root, 0);
        // 8 is the size of the bindings array: the root plus the seven id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.fabCurrency = (com.calmerio.android.ui.views.FloatingButton) bindings[6];
        this.loadingView = (com.calmerio.android.ui.views.LoadingView) bindings[7];
        this.manageWalletPageContainer = (android.widget.RelativeLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root has its binding tag cleared; the other views were found by id.
        this.mboundView0.setTag(null);
        this.recycle = (android.support.v7.widget.RecyclerView) bindings[5];
        this.textViewMsg = (com.calmerio.android.ui.views.TextViewLight) bindings[3];
        this.textViewTitle = (com.calmerio.android.ui.views.TextViewSemiBold) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 is the only state, so hasPendingBindings is true from here
                // until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored, and the method returns true whatever is
        // passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no cases, so this always returns false and never
        // schedules a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Binding here only clears the flags, after which hasPendingBindings reports false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static ActivityManageWalletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflate overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityManageWalletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityManageWalletsBinding>inflate(inflater, R.layout.activity_manage_wallets, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityManageWalletsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityManageWalletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, so the returned root is not attached anywhere.
        return bind(inflater.inflate(R.layout.activity_manage_wallets, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityManageWalletsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityManageWalletsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/activity_manage_wallets_0" is accepted; any other view makes
        // bind throw.
        if (!"layout/activity_manage_wallets_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityManageWalletsBinding(bindingComponent, view);
    }
}
