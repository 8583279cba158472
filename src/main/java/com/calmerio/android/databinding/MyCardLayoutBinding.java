package com.calmerio.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.ui.home.MyCardFragment;
import com.calmerio.android.ui.home.viewmodel.MyCardViewModel;

/**
 * Binding of my_card_layout, written by hand in the form the data binding compiler generates: a
 * MyCardViewModel "vm" drives the card views and a MyCardFragment.EventHandler "handler" gets the
 * button clicks. MyCardLayoutBindingImpl does the work.
 */
public abstract class MyCardLayoutBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final TextView textViewContactOrPhone;

    @Nullable
    protected MyCardViewModel mVm;

    @Nullable
    protected MyCardFragment.EventHandler mHandler;

    protected MyCardLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView textViewContactOrPhone) {
        super(bindingComponent, root, localFieldCount);
        this.textViewContactOrPhone = textViewContactOrPhone;
    }

    public abstract void setVm(@Nullable MyCardViewModel vm);

    public abstract void setHandler(@Nullable MyCardFragment.EventHandler handler);

    @NonNull
    public static MyCardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<MyCardLayoutBinding>inflate(inflater, R.layout.my_card_layout, root, attachToRoot);
    }
}
