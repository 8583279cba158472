/*
 * Keeps the my_card_layout views in step with a MyCardViewModel and sends its button clicks to a
 * MyCardFragment.EventHandler. setVm, setHandler and field changes reported through onFieldChange
 * only record dirty bits under the instance lock and ask for a rebind. executeBindings later takes
 * and clears those bits and runs the vm block, the handler block or both. The vm block reads every
 * observable field through get, which also moves each slot's listener onto the current vm's field,
 * so the next change comes back through onFieldChange. Clicks go through OnClickListenerImpl,
 * which picks the handler method by a fixed number.
 */
package com.calmerio.android.databinding;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmerio.android.BR;
import com.calmerio.android.ui.home.MyCardFragment;
import com.calmerio.android.ui.home.viewmodel.MyCardViewModel;

/**
 * Written by hand in the form the data binding compiler generates for my_card_layout. The layout
 * root carries the tag "layout/my_card_layout_0" and the bound views "binding_1" to "binding_14".
 * The 14 observable fields of the vm are watched in local field slots 0 to 13; any change of one
 * of them, or a new vm, re-applies all of them. Dirty bits: 0x1 a vm field, 0x2 handler, 0x4 vm.
 */
public class MyCardLayoutBindingImpl extends MyCardLayoutBinding {

    // views
    @NonNull
    private final LinearLayout mboundView1;      // vm.cardAvailable
    @NonNull
    private final TextView mboundView2;          // vm.nameOnCard
    @NonNull
    private final TextView mboundView3;          // vm.cardBlocked
    @NonNull
    private final TextView mboundView4;          // vm.isExpired
    @NonNull
    private final TextView mboundView5;          // vm.isSoonToExpire
    @NonNull
    private final TextView mboundView6;          // vm.replacementMessage, vm.isReplaced || vm.isCancelled
    @NonNull
    private final Button mboundView7;            // vm.cardInActivate, handler::onClickInActiveCardOp
    @NonNull
    private final Button mboundView8;            // block: !cardInActivate && !cardBlocked, canModify
    @NonNull
    private final Button mboundView9;            // unblock: !cardInActivate && cardBlocked, canModify
    @NonNull
    private final Button mboundView10;           // vm.canShowPINRetrievalButton, handler::onClickSendPIN
    @NonNull
    private final Button mboundView11;           // vm.isFeesAndLimitsVisible, handler::onClickSeeMyFeesAndLimits
    @NonNull
    private final TextView mboundView12;         // !vm.cardAvailable
    @NonNull
    private final ProgressBar mboundView14;      // vm.progressState
    // textViewContactOrPhone (binding_13): vm.texViewSupportLink

    public MyCardLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No includes, and every mapped view has a binding tag, so nothing is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    /**
     * Expects mapBindings to have filled 15 slots, with index 0 the root and 1 to 14 the tagged
     * views. Index 13 goes to the superclass field, and the superclass is told of 14 observable
     * slots, matching the ids 0 to 13 that get uses.
     */
    private MyCardLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14, (TextView) bindings[13]);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView7 = (Button) bindings[7];
        this.mboundView8 = (Button) bindings[8];
        this.mboundView9 = (Button) bindings[9];
        this.mboundView10 = (Button) bindings[10];
        this.mboundView11 = (Button) bindings[11];
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView14 = (ProgressBar) bindings[14];
        // The root and the bound views have their binding tags cleared once they are mapped.
        for (int i = 0; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Runs after the tags are cleared and links this binding to the root view; invalidateAll
        // then sets all three dirty bits so the first pass fills every view and listener.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 is 0x1|0x2|0x4, so both blocks of executeBindings run on the next pass.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bits stay set from a setter or field change until executeBindings clears them, so
            // this is true between the two.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other id, so the caller learns the variable is not part of this
        // layout; a value of the wrong type fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((MyCardViewModel) variable);
        } else if (BR.handler == variableId) {
            setHandler((MyCardFragment.EventHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setVm(@Nullable MyCardViewModel Vm) {
        // A null vm is allowed: the next pass reads every field as null, hides the card section,
        // shows the not-available text and drops every field listener.
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x4 reruns only the vm block; the listeners set for the current handler are left
            // as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable MyCardFragment.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x2 reruns only the listener block, which makes fresh listeners for the new
            // handler or clears them all for null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // field id 0: any property changed
        if (fieldId == BR._all) {
            // Only bit 0x1 is set and the changed slot is not recorded, because the vm block
            // re-reads all 14 fields anyway.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits together under the lock means a change arriving mid-pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals hold one vm and one handler for the whole pass, even if a setter replaces them
        // meanwhile.
        MyCardViewModel vm = mVm;
        MyCardFragment.EventHandler handler = mHandler;

        // 0x5 is the field bit 0x1 or the vm bit 0x4, and either one re-reads every field; a
        // handler-only change (0x2) skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            // Each get re-registers slot n on the current vm's field, so a new vm moves the
            // listeners; safeUnbox turns a null value into false or 0.
            boolean cardAvailable = safeUnbox(get(0, vm == null ? null : vm.cardAvailable));
            String nameOnCard = get(1, vm == null ? null : vm.nameOnCard);
            boolean cardBlocked = safeUnbox(get(2, vm == null ? null : vm.cardBlocked));
            boolean isExpired = safeUnbox(get(3, vm == null ? null : vm.isExpired));
            boolean isSoonToExpire = safeUnbox(get(4, vm == null ? null : vm.isSoonToExpire));
            String replacementMessage = get(5, vm == null ? null : vm.replacementMessage);
            boolean isReplaced = safeUnbox(get(6, vm == null ? null : vm.isReplaced));
            boolean isCancelled = safeUnbox(get(7, vm == null ? null : vm.isCancelled));
            boolean cardInActivate = safeUnbox(get(8, vm == null ? null : vm.cardInActivate));
            boolean canModify = safeUnbox(get(9, vm == null ? null : vm.canModify));
            // This and progressState are View visibility constants passed straight to
            // setVisibility; with a null vm both unbox to 0, which is View.VISIBLE.
            int canShowPINRetrievalButton = safeUnbox(get(10, vm == null ? null : vm.canShowPINRetrievalButton));
            boolean isFeesAndLimitsVisible = safeUnbox(get(11, vm == null ? null : vm.isFeesAndLimitsVisible));
            // An autolink mask handed to setAutoLinkMask at the end of the block, 0 when unset.
            int texViewSupportLink = safeUnbox(get(12, vm == null ? null : vm.texViewSupportLink));
            int progressState = safeUnbox(get(13, vm == null ? null : vm.progressState));

            this.mboundView1.setVisibility(cardAvailable ? View.VISIBLE : View.GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, nameOnCard);
            this.mboundView3.setVisibility(cardBlocked ? View.VISIBLE : View.GONE);
            this.mboundView4.setVisibility(isExpired ? View.VISIBLE : View.GONE);
            this.mboundView5.setVisibility(isSoonToExpire ? View.VISIBLE : View.GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, replacementMessage);
            this.mboundView6.setVisibility(isReplaced || isCancelled ? View.VISIBLE : View.GONE);
            this.mboundView7.setVisibility(cardInActivate ? View.VISIBLE : View.GONE);
            // Block and unblock split on cardBlocked, and both hide for an inactive card. An
            // inactive card shows 7 and hides 8 and 9; an active blocked card shows only 9; an
            // active unblocked card shows only 8.
            this.mboundView8.setVisibility(!cardInActivate && !cardBlocked ? View.VISIBLE : View.GONE);
            // Enabled state follows canModify separately, so a shown button can still be disabled.
            this.mboundView8.setEnabled(canModify);
            this.mboundView9.setVisibility(!cardInActivate && cardBlocked ? View.VISIBLE : View.GONE);
            this.mboundView9.setEnabled(canModify);
            this.mboundView10.setVisibility(canShowPINRetrievalButton);
            this.mboundView11.setVisibility(isFeesAndLimitsVisible ? View.VISIBLE : View.GONE);
            // The inverse of mboundView1, so exactly one of the card section and the not-available
            // text shows.
            this.mboundView12.setVisibility(cardAvailable ? View.GONE : View.VISIBLE);
            this.textViewContactOrPhone.setAutoLinkMask(texViewSupportLink);
            this.mboundView14.setVisibility(progressState);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // A null handler clears every listener; 8 and 9 share one listener with method 1, so
            // both call onClickCardOperations.
            this.mboundView7.setOnClickListener(handler == null ? null : new OnClickListenerImpl(handler, 0));
            OnClickListenerImpl cardOperations = handler == null ? null : new OnClickListenerImpl(handler, 1);
            this.mboundView8.setOnClickListener(cardOperations);
            this.mboundView9.setOnClickListener(cardOperations);
            this.mboundView10.setOnClickListener(handler == null ? null : new OnClickListenerImpl(handler, 2));
            this.mboundView11.setOnClickListener(handler == null ? null : new OnClickListenerImpl(handler, 3));
        }
    }

    /**
     * Watches field in local field slot localFieldId (dropping what the slot watched before) and
     * returns its value, or null for a null field.
     */
    private <T> T get(int localFieldId, @Nullable ObservableField<T> field) {
        // A null field unregisters the slot and yields null, which safeUnbox then maps to false or
        // 0.
        updateRegistration(localFieldId, field);
        return field == null ? null : field.get();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Calls one of the handler's onClick methods: 0 onClickInActiveCardOp, 1 onClickCardOperations,
     * 2 onClickSendPIN, 3 onClickSeeMyFeesAndLimits.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Set only from executeBindings, and only with a non-null handler.
         */
        private final MyCardFragment.EventHandler value;
        private final int method;

        OnClickListenerImpl(MyCardFragment.EventHandler value, int method) {
            this.value = value;
            this.method = method;
        }

        @Override
        public void onClick(View arg0) {
            // Any method number other than 0 to 2 falls to the default, onClickSeeMyFeesAndLimits.
            switch (method) {
                case 0:
                    value.onClickInActiveCardOp(arg0);
                    break;
                case 1:
                    value.onClickCardOperations(arg0);
                    break;
                case 2:
                    value.onClickSendPIN(arg0);
                    break;
                default:
                    value.onClickSeeMyFeesAndLimits(arg0);
            }
        }
    }
}
