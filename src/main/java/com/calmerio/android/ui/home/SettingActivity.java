/*
 * Shows and edits the user's notification and marketing preferences. onCreate registers on the
 * default EventBus and asks UserSettingsUtil for the stored messaging settings; the answer arrives
 * as an event. A non-empty result fills the checkboxes, while an empty list or an error hides both
 * sections and shows an error toast. Each checkbox click finds the matching setting and channel in
 * the same list, sets that channel's value and saves the whole list back. Because loading and
 * saving share the list field, clicks made before the result arrives are not stored.
 */
package com.calmerio.android.ui.home;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.MessagingChannel;
import com.calmerio.android.domain.MessagingSettings;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.UserSettingsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rlMarketingPrefsContainer)
    RelativeLayout marketingPrefsContainer;
    @Bind(R.id.rlNotificationsContainer)
    RelativeLayout notificationsContainer;
    @Bind(R.id.tvNotificationsSectionTitle)
    TextViewSemiBold notificationsTitle;
    @Bind(R.id.cbSwapCompletesEmail)
    AppCompatCheckBox swapCompletesEmail;
    @Bind(R.id.cbSwapCompletesPush)
    AppCompatCheckBox swapCompletesPush;
    @Bind(R.id.cbLoadAccountEmail)
    AppCompatCheckBox loadAccountEmail;
    @Bind(R.id.cbFriendJoinsEmail)
    AppCompatCheckBox friendJoinsEmail;
    @Bind(R.id.cbMarketingCalmeRioEmail)
    AppCompatCheckBox marketingCalmeRioEmail;
    @Bind(R.id.cbMarketingCalmeRioPush)
    AppCompatCheckBox marketingCalmeRioPush;
    @Bind(R.id.cbMarketingCalmeRioPhone)
    AppCompatCheckBox marketingCalmeRioPhone;
    @Bind(R.id.cbMarketingCalmeRioPost)
    AppCompatCheckBox marketingCalmeRioPost;
    @Bind(R.id.cbMarketingPartnerEmail)
    AppCompatCheckBox marketingExternalEmail;

    /**
     * Null until the result event arrives; onCheckboxChanged changes the channel objects inside it
     * in place and then saves this same list.
     */
    private List<MessagingSettings> messagingSettings;
    
    /**
     * Setting names compared with MessagingSettings.getName(); they serve as case labels in
     * populateUI, so they must stay final fields with literal initializers to remain compile-time
     * constants.
     */
    private final String SWAP_COMPLETE_SETTING = "swap_complete";
    private final String LOAD_COMPLETE_SETTING = "load_complete";
    private final String FRIEND_JOINED_SETTING = "contact_joined";
    private final String CALMERIO_MARKETING_SETTING = "calmerio_marketing";
    private final String EXTERNAL_MARKETING_SETTING = "external_marketing";

    /**
     * Channel types compared with MessagingChannel.getType().
     */
    private final String EMAIL_CHANNEL = "email";
    private final String PUSH_CHANNEL = "push";
    private final String PHONE_CHANNEL = "phone";
    private final String POST_CHANNEL = "post";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registration comes before the settings request below, so a subscriber exists when the
        // result event is posted; onDestroy removes it.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The return value is not used; the outcome comes back as a
        // userMessagingSettingCallReturned or userMessagingSettingCallError event.
        UserSettingsUtil.getUserMessagingSettings(CalmeRioApp.getInstance().getAppPreferences());
    }

    @SuppressWarnings("unused")
    public void onEvent(SystemBusEvents.userMessagingSettingCallReturned event) {
        // A null result is ignored entirely, with no UI change and no toast, whereas a non-null
        // empty list is treated like a failure.
        if (event.getResult() != null) {
            messagingSettings = event.getResult();
            if (messagingSettings != null && !messagingSettings.isEmpty()) {
                populateUI(messagingSettings);
            } else {
                hideTheUI();
            }

        }
    }

    @SuppressWarnings("unused")
    public void onEvent(SystemBusEvents.userMessagingSettingCallError event) {
        hideTheUI();
    }

    /**
     * Hiding both sections leaves nothing to edit; the toolbar remains so the user can leave.
     */
    private void hideTheUI() {
        notificationsContainer.setVisibility(View.GONE);
        marketingPrefsContainer.setVisibility(View.GONE);
        Toast.makeText(this, R.string.msg_error, Toast.LENGTH_LONG).show();
    }

    private void populateUI(List<MessagingSettings> messagingSettings) {
        // Settings whose names match none of the constants are skipped; if a name appears twice,
        // the later entry's values win for the same checkboxes.
        for (MessagingSettings ms : messagingSettings) {
            switch (ms.getName()){
                case SWAP_COMPLETE_SETTING:
                    // A checkbox whose channel is missing keeps its state from the layout.
                    setCheckedFromChannel(swapCompletesEmail, ms, EMAIL_CHANNEL);
                    setCheckedFromChannel(swapCompletesPush, ms, PUSH_CHANNEL);
                    break;
                case LOAD_COMPLETE_SETTING:
                    setCheckedFromChannel(loadAccountEmail, ms, EMAIL_CHANNEL);
                    break;
                case FRIEND_JOINED_SETTING:
                    setCheckedFromChannel(friendJoinsEmail, ms, EMAIL_CHANNEL);
                    break;
                case CALMERIO_MARKETING_SETTING:
                    setCheckedFromChannel(marketingCalmeRioEmail, ms, EMAIL_CHANNEL);
                    setCheckedFromChannel(marketingCalmeRioPush, ms, PUSH_CHANNEL);
                    setCheckedFromChannel(marketingCalmeRioPhone, ms, PHONE_CHANNEL);
                    setCheckedFromChannel(marketingCalmeRioPost, ms, POST_CHANNEL);
                    break;
                case EXTERNAL_MARKETING_SETTING:
                    setCheckedFromChannel(marketingExternalEmail, ms, EMAIL_CHANNEL);
                    break;
            }
        }
    }

    @OnClick({
            R.id.cbSwapCompletesEmail,
            R.id.cbSwapCompletesPush,
            R.id.cbLoadAccountEmail,
            R.id.cbFriendJoinsEmail,
            R.id.cbMarketingCalmeRioEmail,
            R.id.cbMarketingCalmeRioPush,
            R.id.cbMarketingCalmeRioPhone,
            R.id.cbMarketingCalmeRioPost,
            R.id.cbMarketingPartnerEmail
    })
    public void onCheckboxChanged(AppCompatCheckBox view) {
        // Before settings load, a click still toggles the box on screen but is not recorded or
        // saved.
        if (messagingSettings != null) {
            String messagingChannelType = "";
            MessagingSettings ms = null;
            // For example, tapping cbMarketingCalmeRioPhone selects setting "calmerio_marketing"
            // and channel "phone"; if that setting has a "phone" channel, its value becomes the
            // box's new checked state.
            switch (view.getId()){
                case R.id.cbSwapCompletesEmail:
                    ms = getMessagingSettingBy(SWAP_COMPLETE_SETTING);
                    messagingChannelType = EMAIL_CHANNEL;
                    break;
                case R.id.cbSwapCompletesPush:
                    ms = getMessagingSettingBy(SWAP_COMPLETE_SETTING);
                    messagingChannelType = PUSH_CHANNEL;
                    break;
                case R.id.cbLoadAccountEmail:
                    ms = getMessagingSettingBy(LOAD_COMPLETE_SETTING);
                    messagingChannelType = EMAIL_CHANNEL;
                    break;
                case R.id.cbFriendJoinsEmail:
                    ms = getMessagingSettingBy(FRIEND_JOINED_SETTING);
                    messagingChannelType = EMAIL_CHANNEL;
                    break;
                case R.id.cbMarketingCalmeRioEmail:
                    ms = getMessagingSettingBy(CALMERIO_MARKETING_SETTING);
                    messagingChannelType = EMAIL_CHANNEL;
                    break;
                case R.id.cbMarketingCalmeRioPush:
                    ms = getMessagingSettingBy(CALMERIO_MARKETING_SETTING);
                    messagingChannelType = PUSH_CHANNEL;
                    break;
                case R.id.cbMarketingCalmeRioPhone:
                    ms = getMessagingSettingBy(CALMERIO_MARKETING_SETTING);
                    messagingChannelType = PHONE_CHANNEL;
                    break;
                case R.id.cbMarketingCalmeRioPost:
                    ms = getMessagingSettingBy(CALMERIO_MARKETING_SETTING);
                    messagingChannelType = POST_CHANNEL;
                    break;
                case R.id.cbMarketingPartnerEmail:
                    ms = getMessagingSettingBy(EXTERNAL_MARKETING_SETTING);
                    messagingChannelType = EMAIL_CHANNEL;
                    break;
            }
            // If no setting or channel has that name, no value changes, but the whole list is
            // still saved below.
            MessagingChannel mc = ms == null ? null : getMessagingChannelByType(ms,messagingChannelType);
            if (mc != null){
                mc.setValue(view.isChecked());
            }
            //set settings objects
            UserSettingsUtil.setUserMessagingSettings(CalmeRioApp.getInstance().getAppPreferences(),messagingSettings);
        }
    }

    /**
     * Linear search that returns the first setting with an equal name, or null when none matches.
     */
    private MessagingSettings getMessagingSettingBy(String name){
        for (MessagingSettings ms: messagingSettings){
            if (ms.getName().equals(name)){
                return ms;
            }
        }
        return null;
    }

    /**
     * Returns the first channel of the given type within the setting, or null when the setting has
     * none.
     */
    private MessagingChannel getMessagingChannelByType(MessagingSettings ms, String type){
        for (MessagingChannel mc: ms.getMessagingChannels()) {
            if (mc.getType().equals(type)){
                return mc;
            }
        }
        return null;
    }

    /**
     * setChecked does not invoke click listeners, so filling the UI does not trigger
     * onCheckboxChanged or a save.
     */
    private void setCheckedFromChannel(AppCompatCheckBox checkBox, MessagingSettings ms, String type){
        MessagingChannel mc = getMessagingChannelByType(ms, type);
        if (mc != null){
            checkBox.setChecked(mc.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep a reference to the destroyed activity and go
        // on delivering results to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the promo-code screen, the up arrow here finishes the activity directly
            // instead of going through onBackPressed.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getScreenName() {
        // Fixed identifier returned to callers of getScreenName.
        return "settings";
    }
}
