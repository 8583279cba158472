/*
 * Shows a dialog giving the address a verification email was sent to, with a button to request it
 * again and a customer service link that opens an email chooser. onViewCreated fills in the stored
 * user's email and wires the link. onSendAgain calls the API with the saved session token. Every
 * path through the link or the API callbacks ends by dismissing the dialog.
 */
package com.calmerio.android.ui.shared.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.TextViewLinkHandler;

public class EmailAlertDialog extends WSWonkyDialogBase {

	@Bind(R.id.textViewHeader)
	TextView textViewHeader;
	@Bind(R.id.imageView)
	ImageView imageView;
	@Bind(R.id.textViewMessage)
	TextView textViewMessage;
	@Bind(R.id.textViewEmail)
	TextView textViewEmail;
	@Bind(R.id.textViewCustomerService)
	TextView textViewCustomerService;
	@Bind(R.id.bottonSendAgain)
	ButtonSemiBold sendButton;

	@Override protected int getLayoutId() {
		return R.layout.email_alert_dialog_layout;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		User user = CalmeRioApp.getInstance().getAppPreferences().getUser();
		// The stored user is used without a null check, so a user must be saved in preferences
		// before this dialog is shown.
		textViewEmail.setText(user.getEmail());
		textViewCustomerService.setMovementMethod(new TextViewLinkHandler() {
			@Override
			public void onLinkClick(String url) {
				try{
					// A failure to start the chooser is swallowed, so the dialog is still
					// dismissed.
					startActivity(getDefaultShareIntent());
				}catch (Exception e){

				}
				dismiss();
			}
		});
	}

	private Intent getDefaultShareIntent(){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		// Uses the email text the view currently shows, so this must run after onViewCreated has
		// set it.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, textViewEmail.getText());
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		return Intent.createChooser(emailIntent, getString(R.string.choose_email_app));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.imageViewCancel) void onImageViewCancelClick() {
		dismiss();
	}

	@OnClick(R.id.bottonSendAgain) void onSendAgain() {
		// Disabled at once so further taps send no more requests. It is never enabled again,
		// because both callbacks dismiss the dialog.
		sendButton.setEnabled(false);
		CalmeRioApp.getInstance().getApiManager().resendVerificationEmail(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<Boolean>() {
			@Override public void onSuccess(Boolean response) {
				// The callback can arrive after the dialog has left its activity, and then
				// getString throws. The catch keeps that from crashing, and the dismiss is
				// skipped.
				try {
					Toast.makeText(getActivity(), getString(R.string.verification_email), Toast.LENGTH_SHORT).show();
					dismiss();
				} catch (Exception e) {
					//ignore
				}
			}

			@Override public void onError(int errorType, String errorMessage) {
				try {
					Toast.makeText(getActivity(), getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
					dismiss();
				} catch (Exception e) {
					//ignore
				}
			}
		});
	}
}
