/*
 * Screen that asks a signed-in user to choose a password and sends it to the server. Both the
 * keyboard's Done action and the bottom button lead to onApplyPassword. That method validates the
 * input, shows a loading overlay and calls the API with the session token. On success it tells a
 * hosting HomeActivity to enforce its password rule, and on failure it shows an error toast.
 * onResume fills the header with the stored first name each time the screen comes back.
 */
package com.calmerio.android.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.Validator;

public class CreatePasswordFragment extends BaseFragment {

    @Bind(R.id.textViewHeader)
    TextViewSemiBold textViewHeader;

    @Bind(R.id.imageView)
    ImageView imageView;

    @Bind(R.id.textView1)
    TextViewLight textView1;

    @Bind(R.id.textView2)
    TextViewLight textView2;

    @Bind(R.id.textViewPromoCode)
    EditTextLight textViewPassword;

    @Bind(R.id.action_button)
    BottomButton actionButton;

    @Bind(R.id.loadingContainer)
    View loadingView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes in the XML are not applied
        // against any container.
        return inflater.inflate(R.layout.createpassword_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Returning true for IME_ACTION_DONE consumes the action. Every other action returns false
        // and keeps its default handling.
        textViewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onApplyPassword();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns false only when Validator.validatePassword rejects the current text. The field and a
     * message resource are passed along with the text.
     */
    private boolean validateLoginForm() {
        boolean valid = true;

        if (!Validator.validatePassword(textViewPassword.getText(), textViewPassword, R.string.valid_password)) {
            valid = false;
        }

        return valid;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so the header reflects the stored first name,
        // which is substituted into the formatted welcome string.
        textViewHeader.setText(String.format(getString(R.string.welcome_back_we_swapper), getAppPreferences().getUserFirstName()));
    }

    private void onApplyPassword() {
        if (validateLoginForm()) {
            hideKeyboard(textViewPassword);
            String password = textViewPassword.getText().toString();
            // The overlay is shown before the request starts and hidden again in both callbacks.
            loadingView.setVisibility(View.VISIBLE);
            getApiManager().setPassword(getSessionToken(), password,new CalmeRioCallback<SimpleResponse>() {
                @Override
                public void onSuccess(SimpleResponse response) {
                    // The callback can arrive after onDestroyView has unbound the fields, leaving
                    // loadingView null. getActivity() is null once the fragment is detached, and
                    // the toast needs that context.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.password_has_been_created, Toast.LENGTH_LONG).show();
                    // Only a HomeActivity host is told to enforce the rule; any other host just
                    // sees the toast.
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).enforcePasswordRule(true);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.password_setting_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * The generated binder calls this through a debouncing click listener on the action button.
     */
    @OnClick(R.id.action_button)
    void onActionButton() {
        onApplyPassword();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why the API callbacks check loadingView before using
        // it.
        ButterKnife.unbind(this);
    }
}
