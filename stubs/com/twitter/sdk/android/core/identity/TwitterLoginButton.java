// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity), which no
// registry serves here. A plain Button: a click asks for sign-in, which is refused through the callback.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Twitter");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    TwitterAuthClient.refuse(callback);
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * No sign-in activity is ever started, so there is no result to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
