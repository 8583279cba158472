/*
 * Screen reached from the deep links below or from start(). It shows the invite-friends layout
 * with its toolbar installed as the support action bar.
 */
package com.calmerio.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.calmerio.android.R;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;

/**
 * DeepLinkDispatch routes each of these URI patterns on both hosts to this activity, and the
 * {countryCode} part matches any single path segment.
 */
@DeepLink({"http://links.example/friends" ,"http://links.example/contacts" ,"http://links.example/{countryCode}/contacts" ,"http://links.example/{countryCode}/friends"
        ,"http://dev.links.example/friends" ,"http://dev.links.example/contacts" ,"http://dev.links.example/{countryCode}/contacts" ,"http://dev.links.example/{countryCode}/friends"})
public class InviteFriendsActivity extends HasDeepLinkActivity {
    @Bind(R.id.toolbar) Toolbar mToolbar;

    public static void start(Context c) {
        c.startActivity(new Intent(c, InviteFriendsActivity.class));
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding must come after setContentView because it needs the inflated toolbar, and before
        // setSupportActionBar because mToolbar is still null until it runs.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupCustomActionBar();
    }

    @Override public String getScreenName() { return "inviteFriends"; }
}
