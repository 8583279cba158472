/*
 * Binding holder for the list_empty layout. It maps the inflated view tree onto typed fields: the
 * root LinearLayout (private) and two TextViewSemiBold children (public). Each static inflate and
 * bind overload leads to the constructor, either directly through bind or through DataBindingUtil.
 * The layout declares no variables and no observed fields, so the dirty flags only track the first
 * invalidation, and executeBindings clears them without writing anything to the views. mDirtyFlags
 * is read and written only while synchronized on the instance.
 */
package com.calmerio.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calmerio.android.R;

public class ListEmptyBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings puts each view into the slot given here, and the root takes slot 0, so the
        // ids take slots 1 and 2; the size 3 passed to mapBindings must be greater than the
        // highest index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emptyTextMain, 1);
        sViewsWithIds.put(R.id.listEmptyText, 2);
    }
    @NonNull
    public final com.calmerio.android.ui.views.TextViewSemiBold emptyTextMain;
    @NonNull
    public final com.calmerio.android.ui.views.TextViewSemiBold listEmptyText;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts at -1 (every bit set), so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ListEmptyBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The casts assume the layout holds views of these types under these ids; any other widget
        // type there throws ClassCastException.
        this.emptyTextMain = (com.calmerio.android.ui.views.TextViewSemiBold) bindings[1];
        this.listEmptyText = (com.calmerio.android.ui.views.TextViewSemiBold) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout's own tag on the root once mapping is done; setRootTag then records
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, because no variables exist that would need bits of their
                // own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still pending; executeBindings sets the flags
            // back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and any value and reports it as set, but stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never leads to a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock; no view values depend on them, because
            // the layout has no binding expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ListEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the view to bind, which checks the root tag
        // before building the binding.
        return bind(inflater.inflate(R.layout.list_empty, null, false), bindingComponent);
    }
    @NonNull
    public static ListEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the typed binding.
        return android.databinding.DataBindingUtil.<ListEmptyBinding>inflate(inflater, R.layout.list_empty, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListEmptyBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEmptyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from list_empty; a different tag, including null, throws
        // RuntimeException with that tag in the message.
        if (!"layout/list_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListEmptyBinding(bindingComponent, view);
    }
}
