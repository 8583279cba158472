/*
 * Shows the signed-in user's profile (name, date of birth, address, email and phone) under a
 * collapsing app bar, with social network buttons and a tappable avatar. onCreate binds views,
 * reads the stored user and starts a user refresh; each onResume redraws the fields and refetches
 * both the picture-import networks and the connected networks. Tapping the avatar opens a popup to
 * take a photo, pick one from the gallery or import one from a network. A taken or picked photo is
 * scaled by FileUtil, whose onScaleComplete callback uploads it and then reloads the user. Server
 * replies land in fields such as mConnectedNetworks and mPictureNetworks, which later taps read.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Network;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.ui.login.social.SocialMediaConnectionActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;
import com.calmerio.android.ui.views.LightTypeFace;
import com.calmerio.android.ui.views.SocialMediaButton;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.ui.views.TiltRelativeLayout;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.FileUploaderAsync;
import com.calmerio.android.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ProfileActivity extends BaseActivity implements FileUtil.OnFileScaleListener {

    @Bind(R.id.textViewName)
    TextView mTextViewNameValue;
    @Bind(R.id.textViewDOBValue)
    TextView mTextViewDOBValue;
    @Bind(R.id.textViewAddressValue)
    TextView mTextViewAddressValue;
    @Bind(R.id.textViewEmailValue)
    TextView mTextViewEmailValue;
    @Bind(R.id.textViewPhoneValue)
    TextView mTextViewPhoneValue;
    @Bind(R.id.textViewEditAction)
    TextView textViewEditAction;
    @Bind(R.id.textViewConnectedNetwork)
    TextView textViewConnectedNetwork;

    @Bind(R.id.appbarlayout)
    AppBarLayout mAppBarLayout;


    /**
     * Looked up in onCreate rather than bound; getCollapsingHeight reads it, so the offset
     * listener relies on onCreate having set it first.
     */
    Toolbar mToolbar;
    @Bind(R.id.tiltTwitterConnected)
    SocialMediaButton twitterButtonConnected;
    @Bind(R.id.tiltFacebookConnected)
    SocialMediaButton facebookButtonConnected;
    @Bind(R.id.tiltTwitterDisconnected)
    SocialMediaButton twitterButtonDisconnected;
    @Bind(R.id.tiltFacebookDisconnected)
    SocialMediaButton facebookButtonDisconnected;

    /**
     * Read from preferences in onCreate and replaced after an upload or import. populateUI draws
     * most fields from it, but the phone field reads the stored user instead.
     */
    User mUser;
    /**
     * Found in onCreate; it is the same view the binder hooks up to onAvatarClick.
     */
    TiltRelativeLayout mAvatar;
    /** Picasso holds its targets weakly; this keeps the avatar's until the photo arrives. */
    Target mAvatarTarget;
    @Bind(R.id.scroll)
    NestedScrollView mScrollView;

    /**
     * Each value is both a startActivityForResult request code and a menu item id in the avatar
     * popup. The popup treats ids below 10 as network imports, so these must stay at 10 or above.
     */
    public static final int PICK_FROM_CAMERA = 10;
    public static final int PICK_FROM_PHOTOS = 11;

    /**
     * Name of the scaled file that onActivityResult writes and onScaleComplete uploads. Each pick
     * replaces it with a new timestamped name before launching.
     */
    String targetFileName = "profilepicture";
    /**
     * The file: URI of the camera's output file, set just before the camera launches and parsed
     * again in onActivityResult.
     */
    String tempUriPath;

    /**
     * Filled by refreshPictureNetworks. Its order fixes the popup ids: the entry at position i
     * gets menu id i+1.
     */
    List<Network> mPictureNetworks;
    /**
     * Filled by refreshNetworks; getConnectedNetworkByName searches it when a network button is
     * tapped.
     */
    List<Network> mConnectedNetworks;

    @Bind(R.id.textViewEmailAction)
    TextView textViewEmailAction;

    @Bind(R.id.progressBar2)
    View progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        // A photo pick may outlive this instance, so its file names come back with the state.
        if (savedInstanceState != null) {
            tempUriPath = savedInstanceState.getString("tempUriPath");
            targetFileName = savedInstanceState.getString("targetFileName");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // All network buttons and their heading start hidden, because setNetworks decides which
        // button of each pair to show once a list arrives.
        twitterButtonConnected.setVisibility(View.INVISIBLE);
        twitterButtonDisconnected.setVisibility(View.INVISIBLE);
        facebookButtonConnected.setVisibility(View.INVISIBLE);
        facebookButtonDisconnected.setVisibility(View.INVISIBLE);
        textViewConnectedNetwork.setVisibility(View.INVISIBLE);


        setupDefaultActionBar();

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.your_profile));
        // The transparent expanded colour hides the title while the bar is open, so the title is
        // visible only when the bar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));


        mAvatar = (TiltRelativeLayout) findViewById(R.id.avatar);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.otf");
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);

        // This is the stored copy; the server refresh started below updates preferences but not
        // mUser.
        mUser = CalmeRioApp.getInstance().getAppPreferences().getUser();

        // 44 dp converted to pixels is the largest top margin the scroll view gets, reached when
        // the app bar is fully collapsed.
        final float mAvatarMaxHeight = 44;
        final float maxHeightInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mAvatarMaxHeight, getResources().getDisplayMetrics());


        // Pushes the scroll view down in proportion to how far the bar has collapsed. Example:
        // with a 300 px collapsing range and 44 dp = 132 px at 3x density, an offset of -150 gives
        // 0.5 and a 66 px margin.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int h = getCollapsingHeight();

                // h is zero before layout, and zero or negative when the bar is no taller than
                // toolbar plus status bar. This guard covers only the zero case, keeping the
                // fraction finite.
                if (h != 0) {
                    float fracn = ((float) (Math.abs(verticalOffset)) / h);
                    int margin = (int) (fracn * maxHeightInPixels);

                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
                    lp.setMargins(0, margin, 0, 0);
                    mScrollView.setLayoutParams(lp);
                }
            }
        });

        refreshUserDetails();

    }


    @OnClick(R.id.textViewEditAction)
    void onTextViewPhoneValue() {
        if (getAppPreferences().isVerifyPhoneFeatureOn()) {
            Intent intent = new Intent(this, PhoneVerifyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * First sets the email link's visibility from the stored pending flag, then fetches the user.
     * On success the stored user is replaced. On either outcome the link handler is installed and
     * visibility is checked again against what preferences now hold.
     */
    private void refreshUserDetails() {
        setSendVerificationAction();
        CalmeRioApp.getInstance().getApiManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                appPreferences.setUser(user);
                handleEmailSendAction();
            }

            @Override
            public void onError(int i, String s) {
                handleEmailSendAction();
            }
        });
    }

    /**
     * Installs a handler so that tapping the link in textViewEmailAction asks the server to resend
     * the verification mail. The text switches to its sent wording and the progress bar appears
     * before the request. On success the text changes again only when the reply is true; on error
     * a toast shows and the resend wording returns.
     */
    private void handleEmailSendAction() {
        textViewEmailAction.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String data) {
                textViewEmailAction.setText(R.string.resend_verification_email_after_send);
                progressBar.setVisibility(View.VISIBLE);
                CalmeRioApp.getInstance().getApiManager().resendVerificationEmail(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean verified) {
                        progressBar.setVisibility(View.GONE);
                        if (verified) {
                            textViewEmailAction.setText(R.string.verification_email);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ProfileActivity.this, getString(R.string.msg_error_general), Toast.LENGTH_LONG).show();
                        textViewEmailAction.setText(R.string.resend_verification_email);
                    }
                });

            }
        });
        setSendVerificationAction();
    }

    /**
     * When nothing is pending the link turns invisible but still takes space, so its margins are
     * zeroed.
     */
    private void setSendVerificationAction() {
        boolean verificationPending = CalmeRioApp.getInstance().getAppPreferences().isVerificationPending();
        textViewEmailAction.setVisibility(verificationPending ? View.VISIBLE : View.INVISIBLE);
        if (!verificationPending) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textViewEmailAction.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }


    @Override
    protected void onResume() {
        // This runs after onCreate and again on every return to the screen, such as from the
        // connection or phone-verify screens, so fields and network state are refreshed each time.
        super.onResume();

        populateUI();

        refreshPictureNetworks();
        refreshNetworks();
    }

    private void refreshPictureNetworks() {

        // An error leaves mPictureNetworks unchanged. Before any success, the popup offers only
        // camera and gallery.
        CalmeRioApp.getInstance().getApiManager().getUserProfilePicture(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<List<Network>>() {
            @Override
            public void onSuccess(List<Network> networks) {
                mPictureNetworks = networks;
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    private void refreshNetworks() {
        CalmeRioApp.getInstance().getApiManager().getNetworks(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<List<Network>>() {
            @Override
            public void onSuccess(List<Network> networks) {
                // A null list leaves both the field and the buttons untouched, so on a first load
                // the buttons stay hidden.
                if (networks == null)
                    return;

                mConnectedNetworks = networks;

                setNetworks(networks);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Resets both networks to their disconnected button, then switches each network whose
     * connected flag is "1" to its connected button. Names other than twitter and facebook are
     * ignored, and a duplicate entry only repeats the same change.
     */
    private void setNetworks(List<Network> networks) {
        textViewConnectedNetwork.setVisibility(View.VISIBLE);
        twitterButtonConnected.setVisibility(View.INVISIBLE);
        twitterButtonDisconnected.setVisibility(View.VISIBLE);

        facebookButtonConnected.setVisibility(View.INVISIBLE);
        facebookButtonDisconnected.setVisibility(View.VISIBLE);

        for (Network network : networks) {

            if (network.getConnected() != null && "1".equals(network.getConnected())) {

                if ("twitter".equals(network.getNetworkName())) {
                    twitterButtonConnected.setVisibility(View.VISIBLE);
                    twitterButtonDisconnected.setVisibility(View.INVISIBLE);
                }

                if ("facebook".equals(network.getNetworkName())) {
                    facebookButtonConnected.setVisibility(View.VISIBLE);
                    facebookButtonDisconnected.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The scroll range over which the bar collapses. Example: a 600 px bar, a 168 px toolbar and a
     * 72 px status bar give 360 px.
     */
    public int getCollapsingHeight() {
        return mAppBarLayout.getHeight() - mToolbar.getHeight() - getStatusBarHeight();
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 if that resource does not
     * exist. In that case the range is simply the bar's height minus the toolbar's.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the names needed to finish a camera or gallery pick if the activity is recreated
        // while the other app is in front; onCreate restores them.
        outState.putString("tempUriPath", tempUriPath);
        outState.putString("targetFileName", targetFileName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Both picks go through the same scaler, using the file name chosen when the pick started. The
     * camera photo is read from the file it was told to write; the gallery photo comes from the
     * returned URI. Cancelled picks do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                FileUtil.saveScaledFile(this, Uri.parse(tempUriPath), targetFileName, this);
            }
        }

        if (requestCode == PICK_FROM_PHOTOS) {
            if (resultCode == RESULT_OK) {
                FileUtil.saveScaledFile(this, data.getData(), targetFileName, this);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Does nothing when there is no user. Name, email, address and date of birth come from mUser,
     * while the phone number and its action come from the stored user. The avatar is loaded with
     * Picasso's memory and network caches bypassed, so it is fetched afresh on each call.
     */
    private void populateUI() {
        if (mUser != null) {

            String imageUrl = mUser.getProfileUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(this).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.profile_placeholder).into(mAvatarTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        final float mAvatarMaxHeight = 140;
                        final float maxHeightInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mAvatarMaxHeight, getResources().getDisplayMetrics());

                        // Scales the bitmap to 140 dp wide and sets that size as the avatar's
                        // minimum. Example at 3x density: 420 px over a 1000x800 bitmap gives
                        // 0.42, so the minimum becomes 420x336.
                        float ratio = maxHeightInPixels / bitmap.getWidth();
                        mAvatar.setMinimumHeight((int) (ratio * (bitmap.getHeight())));
                        mAvatar.setMinimumWidth((int) (ratio * (bitmap.getWidth())));


                        // getWidth and getHeight return the size from the last layout pass, before
                        // the new minimum takes effect, and the thumbnail is cropped to that size.
                        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                                mAvatar.getWidth(),
                                mAvatar.getHeight());

                        mAvatar.setBackground(new BitmapDrawable(getResources(), thumbnail));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Log.d("TAG", "FAILED");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Log.d("TAG", "Prepare Load");
                    }
                });
            }

            // A null first or last name appears as the word null in the joined string.
            mTextViewNameValue.setText(mUser.getFirstName() + " " + mUser.getLastName());
            mTextViewEmailValue.setText(mUser.getEmail());

            User loggedInUser = getAppPreferences().getUser();
            mTextViewPhoneValue.setText(loggedInUser.getPhone());
            applyTextToPhoneField(loggedInUser);

            // Only address lines, town and postcode are filled from the user; empty strings fill
            // the other constructor slots, and toStringLong formats the result.
            Address address = new Address(
                    "",
                    "",
                    mUser.getAddressLine1(),
                    mUser.getAddressLine2(),
                    mUser.getAddressLine3(),
                    mUser.getTown(),
                    "",
                    mUser.getPostcode(),
                    "");
            mTextViewAddressValue.setText(address.toStringLong());

            // A date stored as yyyy-MM-dd is reformatted by DateTimeUtil; any other text, or a
            // failed parse, is shown as stored. Example: 1990-04-12 is parsed and reformatted,
            // while 12/04/1990 throws and appears unchanged.
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar dob = Calendar.getInstance();
                dob.setTime(inputFormat.parse(mUser.getDateOfBirth()));
                mTextViewDOBValue.setText(DateTimeUtil.getDateInString(dob));
            } catch (Exception e) {
                mTextViewDOBValue.setText(mUser.getDateOfBirth());
            }
        }
    }

    /**
     * Shows the edit action only while phone verification is on. An unverified phone gets a
     * combined verify/edit link, a verified phone just the edit link, and Html.fromHtml turns the
     * anchor into a link span.
     */
    private void applyTextToPhoneField(User loggedInUser) {

        if (getAppPreferences().isVerifyPhoneFeatureOn()) {
            textViewEditAction.setVisibility(View.VISIBLE);

            if (loggedInUser.isPhoneUnVerified()) {
                String text = String.format("<a href=\"http://link.example\">%s/%s</a>", getString(R.string.verify), getString(R.string.edit));
                textViewEditAction.setText(Html.fromHtml(text));
            } else {
                String text = String.format("<a href=\"http://link.example\">%s</a>", getString(R.string.edit));
                textViewEditAction.setText(Html.fromHtml(text));
            }
        } else {
            textViewEditAction.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.avatar)
    void onAvatarClick() {
        onAttachImage(mAvatar);
    }


    /**
     * Builds the avatar popup: camera and gallery items first, then one import item for each
     * recognised network in mPictureNetworks, with every title set in the light font.
     */
    private void onAttachImage(final View view) {
        final PopupMenu popupMenu = new PopupMenu(this, view, Gravity.CENTER_VERTICAL);
        popupMenu.getMenu().add(0, PICK_FROM_CAMERA, 0, R.string.camera);
        popupMenu.getMenu().add(0, PICK_FROM_PHOTOS, 0, R.string.photos_gallery);

        // Network import items use ids 1..n, matching their position in mPictureNetworks
        if (mPictureNetworks != null) {
            // A network with an unrecognised name adds no item but still advances index, so ids
            // keep matching list positions.
            int index = 1;
            for (Network network : mPictureNetworks) {
                if ("facebook".equals(network.getNetworkName())) {
                    popupMenu.getMenu().add(0, index, 0, getString(R.string.import_from_facebook));
                }
                if ("twitter".equals(network.getNetworkName())) {
                    popupMenu.getMenu().add(0, index, 0, getString(R.string.import_from_twitter));
                }
                if ("google".equals(network.getNetworkName())) {
                    popupMenu.getMenu().add(0, index, 0, getString(R.string.import_from_google));
                }
                index ++;
            }
        }

        //Apply custom font
        String title = (String) view.getTag(R.string.tag_key);
        Typeface x = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem mi = popupMenu.getMenu().getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            // Each title, network items included, is wrapped in a span built from the light font
            // across its full length.
            mNewTitle.setSpan(new LightTypeFace("", x), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Ids below 10 are network items, and id k maps back to entry k-1; for example, id
                // 2 imports the second network. The size check stops an id from reaching past the
                // end if the list was replaced by a shorter one while the menu was open.
                if (item.getItemId() < 10) {

                    if (mPictureNetworks != null) {
                        if (item.getItemId() <= mPictureNetworks.size()) {
                            Network network = mPictureNetworks.get(item.getItemId() - 1);
                            onImportFromNetwork(network);
                        }
                    }
                    return true;
                }

                switch (item.getItemId()) {
                    case PICK_FROM_CAMERA:
                        onPickFromCamera(view);
                        break;

                    case PICK_FROM_PHOTOS:
                        onPickFromPhotos(view);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    private void onPickFromCamera(View item) {

        // A fresh timestamped name keeps each new photo from overwriting the previous one.
        targetFileName = "avatar" + System.currentTimeMillis();

        // Installing a default VM policy clears any file-URI exposure check, which lets the file:
        // URI below be handed to the camera app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            photoFile = FileUtil.createExternalImageFile(this, targetFileName);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is kept so onActivityResult can find the photo, because the camera
                // writes to EXTRA_OUTPUT and may return no data.
                tempUriPath = "file:" + photoFile.getAbsolutePath();

                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }
        }

    }

    private void onPickFromPhotos(View item) {

        // Only the file name is set here; the picked image's URI comes back in the result data.
        targetFileName = "avatar" + System.currentTimeMillis();

        Intent pickPhotoFromGallery =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoFromGallery, PICK_FROM_PHOTOS);

    }

    @Override
    public void onScaleComplete() {
        Log.d("profile", "photo saved");
        FileUploaderAsync uploader = new FileUploaderAsync();
        FileUploaderAsync.MultipartFile filePart = FileUploaderAsync.getFilePart(this, targetFileName, "profilepicture");
        uploader.uploadProfilePictureAsync(CalmeRioApp.getInstance(), filePart, new FileUploaderAsync.FileUploaderListener() {
            @Override
            public void onSuccess() {

                CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new DefaultUICallBack<User>() {
                    @Override
                    public void onSuccess(User user) {
                        CalmeRioApp.getInstance().getAppPreferences().setUser(user);
                        mUser = user;
                        populateUI();
                    }
                });

            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    /**
     * Does nothing on success unless overridden, and passes errors to the base activity's
     * handleAPIError.
     */
    public class DefaultUICallBack<T> implements CalmeRioCallback<T> {

        @Override
        public void onSuccess(T t) {

        }

        @Override
        public void onError(int i, String s) {
            handleAPIError(i, s, null, null);
        }
    }

    @Override
    public String getScreenName() {
        return "profile";
    }

    @OnClick({ R.id.tiltFacebookConnected, R.id.tiltFacebookDisconnected})
    void onTiltFacebook() {
        handleNetworkClick("facebook");
    }

    @OnClick({ R.id.tiltTwitterConnected, R.id.tiltTwitterDisconnected})
    void onTiltTwitter() {
        handleNetworkClick("twitter");
    }

    /**
     * Tapping either button for a network decides the action. A connected network is disconnected;
     * otherwise the connection screen opens.
     */
    void handleNetworkClick(String networkName) {
        Network network = getConnectedNetworkByName(networkName);
        if (network != null) {
            onDisconnectNetwork(network);
            return;
        }

        startActivity(SocialMediaConnectionActivity.getStartingIntent(this, networkName));
    }

    /**
     * Returns the first entry whose name matches and whose connected flag is "1", as setNetworks
     * shows it. Null is returned before the first load.
     */
    Network getConnectedNetworkByName(String name) {
        if (mConnectedNetworks != null) {
            for (Network network : mConnectedNetworks) {
                if (name.equals(network.getNetworkName()) && "1".equals(network.getConnected())) {
                    return network;
                }
            }
        }
        return null;
    }

    private void onDisconnectNetwork(Network network) {
        String sessionToken = CalmeRioApp.getInstance().getAppPreferences().getSessionToken();
        String networkToDisconnect = network.getNetworkName();
        // The network list is refetched whether the disconnect succeeds or fails, so the buttons
        // follow the server's state either way.
        CalmeRioApp.getInstance().getApiManager().disconnectNetwork(sessionToken, networkToDisconnect, new CalmeRioCallback<Network>() {
            @Override
            public void onSuccess(Network network) {
                refreshNetworks();
            }

            @Override
            public void onError(int i, String s) {
                refreshNetworks();
            }
        });
    }

    /**
     * Asks the server to use the chosen network's picture. On success it refetches the user and
     * redraws the screen, as the upload path does; errors are ignored.
     */
    private void onImportFromNetwork(Network network) {
        String sessionToken = CalmeRioApp.getInstance().getAppPreferences().getSessionToken();
        String networkToImport = network.getNetworkName();
        CalmeRioApp.getInstance().getApiManager().setUserProfilePicture(sessionToken, networkToImport, new CalmeRioCallback<Network>() {
            @Override
            public void onSuccess(Network network) {

                CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new DefaultUICallBack<User>() {
                    @Override
                    public void onSuccess(User user) {
                        CalmeRioApp.getInstance().getAppPreferences().setUser(user);
                        mUser = user;
                        populateUI();
                    }
                });

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

}
