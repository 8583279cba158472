/*
 * Serves as a base dialog fragment that removes the title and inflates whatever layout a subclass
 * returns from getLayoutId. onCreateView clears the window background so that only that layout is
 * drawn.
 */
package com.calmerio.android.ui.shared.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WSWonkyDialogBase extends DialogFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	/**
	 * 0 is not a valid layout id, so subclasses that rely on this onCreateView must override this
	 * method.
	 */
	protected int getLayoutId() {
		return 0;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId() , null);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return v;
	}
}
