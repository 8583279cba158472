/*
 * Shows a configurable error popup whose title, subtitle, message, image and action button text
 * are chosen through ErrorDialogFragmentBuilder. build stores each setting in the fragment
 * arguments, onCreate reads them back into fields, and onViewCreated binds the views and applies
 * each value. A value of 0 or an empty string stands for "not set". The action button and the
 * cancel image both only dismiss the dialog. On dismissal the host activity is told, if it
 * implements DialogInterface.OnDismissListener.
 */
package com.calmerio.android.ui.shared.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class ErrorPopupDialog extends WSWonkyDialogBase implements DialogInterface.OnDismissListener {

	/**
	 * Builder class for creating an error popup dialog fragment.
	 */
	public static class ErrorDialogFragmentBuilder {

		/**
		 * Fields never set stay 0 or null, and the dialog reads that as "no value" for the
		 * matching view.
		 */
		int mDlgId;
		int mTitleRes;
		int mSubTitleRes;
		int mMessageRes;
		String mMessage;
		int mImageResId;
		int mActionButtonResId;

		public ErrorDialogFragmentBuilder setDlgId(int dlgId) {
			mDlgId = dlgId;
			return this;
		}

		public ErrorDialogFragmentBuilder setTitleRes(int titleRes) {
			mTitleRes = titleRes;
			return this;
		}

		public ErrorDialogFragmentBuilder setSubTitleRes(int subTitleRes) {
			mSubTitleRes = subTitleRes;
			return this;
		}

		public ErrorDialogFragmentBuilder setMessageRes(int messageRes) {
			mMessageRes = messageRes;
			return this;
		}

		public ErrorDialogFragmentBuilder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public ErrorDialogFragmentBuilder setImageResId(int imageResId) {
			mImageResId = imageResId;
			return this;
		}

		public ErrorDialogFragmentBuilder setActionButtonResId(int actionButtonResId) {
			mActionButtonResId = actionButtonResId;
			return this;
		}

		/**
		 * Each call creates a new dialog from the current settings, so one builder can produce
		 * several dialogs. The arguments bundle lets the fragment get the values back after it is
		 * recreated.
		 */
		public ErrorPopupDialog build() {
			ErrorPopupDialog dialog = new ErrorPopupDialog();
			Bundle args = new Bundle();
			args.putInt("dlgId", mDlgId);
			args.putInt("titleResId", mTitleRes);
			args.putInt("subTitleResId", mSubTitleRes);
			args.putInt("messageResId", mMessageRes);
			args.putString("message",mMessage);
			args.putInt("imageResId", mImageResId);
			args.putInt("actionButtonResId", mActionButtonResId);
			dialog.setArguments(args);
			return dialog;
		}
	}

	@Override public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		FragmentActivity ownerActivity = getActivity();
		// Lets the host react to any dismissal, whether from the action button, the cancel image
		// or any other close, without holding a reference to the dialog.
		if (ownerActivity instanceof DialogInterface.OnDismissListener) {
			((DialogInterface.OnDismissListener) ownerActivity).onDismiss(dialog);
		}
	}

	@Override protected int getLayoutId() { return R.layout.error_popup_dialog_layout; }

	@Bind(R.id.tiltContainer) TiltRelativeLayout tiltContainer;
	@Bind(R.id.textViewHeader) TextViewSemiBold textViewHeader;
	@Bind(R.id.textViewHeaderLight) TextViewLight textViewHeaderLight;
	@Bind(R.id.tiltContainerBellow) TiltRelativeLayout tiltContainerBellow;
	@Bind(R.id.textViewMessage) TextViewSemiBold textViewMessage;
	@Bind(R.id.actionButton) ButtonSemiBold buttonAction;
	@Bind(R.id.imageView) ImageView imageView;

	int mDlgId;
	int mTitleRes;
	int mSubTitleRes;
	int mMessageRes;
	String mMessage;
	int mImageResId;
	int mActionButtonResId;

	/**
	 * Missing int keys read as 0 and a missing message reads as null, which matches the builder's
	 * defaults.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDlgId = getArguments().getInt("dlgId");
		mTitleRes = getArguments().getInt("titleResId");
		mSubTitleRes = getArguments().getInt("subTitleResId");
		mMessageRes = getArguments().getInt("messageResId");
		mImageResId = getArguments().getInt("imageResId");
		mActionButtonResId = getArguments().getInt("actionButtonResId");
		mMessage = getArguments().getString("message");
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		setStringToView(textViewHeader, mTitleRes);
		setStringToView(textViewHeaderLight, mSubTitleRes);
		// Order matters: the resource call runs first and the string call second, so a non-empty
		// mMessage wins. For example, with messageRes 0 and message "Timed out", the first call
		// clears and hides the view and the second shows "Timed out". With messageRes set and
		// message null, the resource text stays.
		setStringToView(textViewMessage, mMessageRes);
		setStringToView(textViewMessage, mMessage);
		setStringToView(buttonAction, mActionButtonResId);
		setImageToView(imageView, mImageResId);
	}

	/**
	 * Does nothing for null or empty text, so it never hides a view. It also makes the view
	 * visible again after the resource overload has hidden it.
	 */
	void setStringToView(TextView v, String msg) {
		if(!TextUtils.isEmpty(msg)){
			v.setText(msg);
			v.setVisibility(View.VISIBLE);
		}
	}
	void setStringToView(TextView v, int stringRes) {
		if (stringRes != 0) {
			// A nonzero id sets the text but leaves visibility as the layout has it.
			v.setText(stringRes);
		} else {
			// INVISIBLE rather than GONE keeps the view's space in the layout, so the popup keeps
			// its size when a part is not set.
			v.setText("");
			v.setVisibility(View.INVISIBLE);
		}
	}

	void setImageToView(ImageView v, int imageRes) {
		// With 0, the image from the layout stays.
		if (imageRes != 0) {
			v.setImageResource(imageRes);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}


	@OnClick(R.id.imageViewCancel) void onImageViewCancelClick() {
		dismiss();
	}

	@OnClick(R.id.actionButton) void onActionButton() {
		dismiss();
	}
}
