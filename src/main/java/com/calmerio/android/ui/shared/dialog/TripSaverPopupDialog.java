/*
 * Shows a popup that offers to open TripSaverActivity or to close. The base class inflates the
 * popup from getLayoutId. Views are bound in onViewCreated and unbound in onDestroyView, so the
 * bound fields are valid only between those two calls.
 */
package com.calmerio.android.ui.shared.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.tripsaver.TripSaverActivity;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class TripSaverPopupDialog extends WSWonkyDialogBase {
	@Bind(R.id.tiltContainer) TiltRelativeLayout tiltContainer;

	@Bind(R.id.textViewHeader) TextViewSemiBold textViewHeader;
	@Bind(R.id.textViewHeaderLight) TextViewLight textViewHeaderLight;
	@Bind(R.id.tiltContainerBellow) TiltRelativeLayout tiltContainerBellow;
	@Bind(R.id.textViewMessage) TextViewSemiBold textViewMessage;



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super.onDestroyView releases the field references along with the
		// destroyed view tree.
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.imageViewCancel) void onImageViewCancelClick()
	{
		dismiss();
	}

	@OnClick(R.id.buttonCreateTripSaver) void onCreateTripSaver()
	{
		// The activity is started through the host while the fragment is still attached, and then
		// the popup closes.
		getActivity().startActivity( new Intent(getActivity(), TripSaverActivity.class) );
		dismiss();
	}

	/**
	 * Overrides the base's 0, so the base onCreateView has a real layout to inflate.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.trip_saver_popup_dialog_layout;
	}

}
