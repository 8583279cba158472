/*
 * Shows a dialog from its own layout with a message, a cancel icon and an action button, on top of
 * WSWonkyDialogBase. Views are bound in onViewCreated and unbound in onDestroyView. When the host
 * activity implements IDialogCallback, it is told about the action button before the dialog
 * dismisses itself. The cancel icon and any link in the message only dismiss the dialog.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class AccountSetupErrorWaitDialog extends WSWonkyDialogBase {

    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;

    @Bind(R.id.imageViewCancel)
    ImageView imageViewCancel;

    @Bind(R.id.textViewHeader)
    TextView textViewTitle;

    @Bind(R.id.textViewMessage)
    TextView textViewMessage;

    IDialogCallback mDialogCallback;
    @Override
    protected int getLayoutId() {
        return R.layout.account_setup_error_wait_dialog_layout;
    }

    public interface IDialogCallback {
        void onActionButton();

        void onDismiss();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Tapping any link in the message only dismisses the dialog; the URL passed in is not
        // used.
        textViewMessage.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    public void onAttachCommon(Context context) {
        // Hosts that do not implement IDialogCallback leave mDialogCallback null, and the action
        // button then only dismisses the dialog.
        if (context instanceof IDialogCallback){
            mDialogCallback = (IDialogCallback) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.imageViewCancel)
    void onClickCancel(){
        dismiss();
    }


    @OnClick(R.id.buttonAction)
    void onActionButton(){
        if (mDialogCallback != null ){
            mDialogCallback.onActionButton();
        }
        dismiss();
    }
}
