/*
 * Connects the activity_home layout to a HomeActivityModel and shows its two observable unread
 * flags on the tab bar. setVm, invalidateAll and changes to either observable field set bits in
 * mDirtyFlags, starting from all bits set, and then request a rebind. executeBindings takes and
 * clears those bits under the lock. It re-registers listeners on the model's current fields and
 * calls setTab0 or setTab3 only for the parts that changed. Flag 0x8 marks a full refresh.
 */
package com.calmerio.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;
import com.calmerio.android.ui.home.viewmodel.HomeActivityModel;

public class ActivityHomeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // View ids mapped to slots in the bindings array: the pager goes to slot 3 and the
        // container to slot 4, while slots 0 to 2 are filled from binding tags.
        sViewsWithIds.put(R.id.homePager, 3);
        sViewsWithIds.put(R.id.create_password_container, 4);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBarMenu;
    @NonNull
    public final android.widget.FrameLayout createPasswordContainer;
    @NonNull
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    @NonNull
    public final com.calmerio.android.ui.views.NonSwipingViewPager homePager;
    @NonNull
    public final com.calmerio.android.ui.views.TabbarView homeTabs;
    // variables
    @Nullable
    private HomeActivityModel mVm;

    // Main constructor VM Binder
    public ActivityHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of observable fields this binding watches, matching local field ids 0
        // and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        // 5 is the size of the bindings array, indices 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appBarMenu = (android.support.design.widget.AppBarLayout) bindings[1];
        // Views found by binding tag have the tag cleared once mapped; the views found by id, in
        // slots 3 and 4, keep theirs.
        this.appBarMenu.setTag(null);
        this.createPasswordContainer = (android.widget.FrameLayout) bindings[4];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.homePager = (com.calmerio.android.ui.views.NonSwipingViewPager) bindings[3];
        this.homeTabs = (com.calmerio.android.ui.views.TabbarView) bindings[2];
        this.homeTabs.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in both masks used by executeBindings, 0xd and 0xe, so the next
                // pass refreshes both tabs.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // variable id 2: vm
        if (2 == variableId) {
            setVm((HomeActivityModel) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable HomeActivityModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is also in both masks, so a new model refreshes both tabs and moves the
            // listeners to its fields.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that the property with id 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public HomeActivityModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is walletTabUnread and 1 is myCardTabUnread, matching the
        // updateRegistration indices in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVmWalletTabUnread((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmMyCardTabUnread((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmWalletTabUnread(android.databinding.ObservableField<Boolean> VmWalletTabUnread, int fieldId) {
        // field id 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only the wallet tab dirty; returning true makes the base class
                    // schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMyCardTabUnread(android.databinding.ObservableField<Boolean> VmMyCardTabUnread, int fieldId) {
        // field id 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only the my-card tab dirty, so the wallet tab is not reset on the next
                    // pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags inside the lock means a change that arrives while binding is
            // running sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmWalletTabUnreadGet = null;
        com.calmerio.android.ui.home.viewmodel.HomeActivityModel vm = mVm;
        java.lang.Boolean vmMyCardTabUnreadGet = null;
        boolean vmWalletTabUnreadGetUnboxed = false;
        android.databinding.ObservableField<java.lang.Boolean> vmWalletTabUnread = null;
        android.databinding.ObservableField<java.lang.Boolean> vmMyCardTabUnread = null;
        boolean vmMyCardTabUnreadGetUnboxed = false;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is wallet, vm and full refresh. If only myCardTabUnread changed, the flags are
            // 0x2, 0x2 & 0xd is 0 and this branch is skipped, while 0x2 & 0xe is 2, so only tab 3
            // updates.
            if ((dirtyFlags & 0xdL) != 0) {

                if (vm != null) {
                    // read vm.walletTabUnread
                    vmWalletTabUnread = vm.walletTabUnread;
                }
                // Registering null, as when vm is null, drops the listener on any previous field,
                // so an old model no longer triggers rebinds.
                updateRegistration(0, vmWalletTabUnread);

                // A null field or a null value ends as false after safeUnbox, so a missing model
                // shows the tab as not unread.
                if (vmWalletTabUnread != null) {
                    // read vm.walletTabUnread.get()
                    vmWalletTabUnreadGet = vmWalletTabUnread.get();
                }

                // read safeUnbox(vm.walletTabUnread.get())
                vmWalletTabUnreadGetUnboxed = android.databinding.ViewDataBinding.safeUnbox(vmWalletTabUnreadGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.myCardTabUnread
                    vmMyCardTabUnread = vm.myCardTabUnread;
                }
                updateRegistration(1, vmMyCardTabUnread);

                if (vmMyCardTabUnread != null) {
                    // read vm.myCardTabUnread.get()
                    vmMyCardTabUnreadGet = vmMyCardTabUnread.get();
                }

                // read safeUnbox(vm.myCardTabUnread.get())
                vmMyCardTabUnreadGetUnboxed = android.databinding.ViewDataBinding.safeUnbox(vmMyCardTabUnreadGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The wallet flag drives tab 0 and the my-card flag drives tab 3.
            this.homeTabs.setTab0(vmWalletTabUnreadGetUnboxed);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.homeTabs.setTab3(vmMyCardTabUnreadGetUnboxed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.walletTabUnread
        flag 1 (0x2L): vm.myCardTabUnread
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflate overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHomeBinding>inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, so the returned root is not attached anywhere.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/activity_home_0" is accepted; binding any other view throws
        // before a binding is built.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}
