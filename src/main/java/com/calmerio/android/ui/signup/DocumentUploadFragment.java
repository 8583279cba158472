/*
 * Lets a signup user attach document images and upload them for verification. A list of documents
 * loaded through TranslationDocumentUtil feeds a DocumentAdapter, whose row clicks come back
 * through onClick to either a document-type popup or an attach popup. The attach popup records the
 * tapped slot's file name in targetFileName and starts a camera or gallery activity.
 * onActivityResult then passes the image to FileUtil.saveScaledFile, which calls onScaleComplete
 * to redraw the list. onSubmit uploads the adapter's files through FileUploaderAsync, with
 * busyFlag blocking a second upload, and on success moves to the verification step.
 */
package com.calmerio.android.ui.signup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.Document;
import com.calmerio.android.domain.signup.DocumentConfig;
import com.calmerio.android.ui.adapter.DocumentAdapter;
import com.calmerio.android.ui.views.LightTypeFace;
import com.calmerio.android.util.FileUploaderAsync;
import com.calmerio.android.util.FileUtil;
import com.calmerio.android.util.TranslationDocumentUtil;
import com.calmerio.android.util.helper.AppConstants;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Implements OnClickListener so the adapter can route row clicks here, and OnFileScaleListener so
 * saved images refresh the list.
 */
public class DocumentUploadFragment extends SignupPageFragmentBase implements View.OnClickListener, FileUtil.OnFileScaleListener {


    /**
     * These two values serve both as popup item ids and as startActivityForResult request codes,
     * so onActivityResult can tell a camera result from a gallery result.
     */
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_PHOTOS = 2;
    /**
     * Kept apart from the pick ids 1 and 2 so all four attach-popup items have distinct ids.
     */
    private static final int DELETE_ACTION = 100;
    private static final int VIEW_ACTION = 101;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.M_KYC_VERIFICATION;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.loadingContainer)
    View loadingView;
    @Bind(R.id.loadingText)
    TextView loadingText;
    @Bind(R.id.relativeLayoutMessage)
    View relativeLayoutMessage;
    @Bind(R.id.textViewError)
    TextView textViewError;


    DocumentAdapter adapter;
    DocumentConfig documentConfig;
    /**
     * Set only when a camera capture starts, and read back in onActivityResult to find the
     * captured image.
     */
    String tempUriPath = null;
    /**
     * Name of the slot being filled, taken from the tapped view's tag when a popup item is chosen;
     * the scaled image is saved under this name.
     */
    String targetFileName;



    /**
     * Passed to TranslationDocumentUtil both to load the document config and to pick error text;
     * handleErrorUI sets it to "Both" when a reason exists but no title does.
     */
    private String errorTitle;
    private String errorReason;

    /**
     * True while an upload is running; onSubmit returns early while it is set, and the success and
     * failure callbacks clear it.
     */
    boolean busyFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_document_upload_fragment, container, false);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        initUI();
        return view;
    }

    /**
     * Builds a new adapter on every call (view creation and refresh), so the list follows the
     * current error title; nothing happens when the views are not bound.
     */
    private void initUI() {
        if(listView != null) {
            adapter = new DocumentAdapter(getContext());
            listView.setAdapter(adapter);
            try {
                // A failure while loading the config is only printed, which leaves the list empty
                // instead of crashing.
                adapter.addAll(TranslationDocumentUtil.getDocumentConfig(getActivity(), getErrorTitle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setOnClickListener(this);
            handleErrorUI();
        }
    }



    public String getTargetFileName() {
        return targetFileName;
    }

    public String getTempUriPath() {
        return tempUriPath;
    }

    /**
     * Each document type is added with its index as the item id, so a choice maps straight back
     * through documentTypes.get(id); choosing the second entry, for example, gives id 1.
     */
    public void onProofClick(final View view) {
        final Document document = (Document) view.getTag();
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        if(document.documentTypes != null) {
            for (int i = 0; i < document.documentTypes.size(); i++) {
                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, document.documentTypes.get(i).titleKey);
                MenuItem menuItem = popupMenu.getMenu().getItem(i);
                SpannableString s = new SpannableString(menuItem.getTitle());
                // Spans the whole title with the bundled light font; onAttachImage styles its
                // items the same way.
                s.setSpan(new LightTypeFace("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                menuItem.setTitle(s);
            }
        }

        // set a listener for menu clicks:
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                final int itemId = item.getItemId();
                ((TextView) view).setText(item.getTitle());
                // The choice is stored both on the view tag and on the Document, then the adapter
                // is notified so rows rebind with the new selection.
                view.setTag(R.string.tag_key, document.documentTypes.get(itemId));
                document.selectedDocument = document.documentTypes.get(itemId);
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // pop it:
        popupMenu.show();
    }

    @OnClick(R.id.submitButton)
    public void onSubmit(View view){
        // The adapter decides which attachments are ready; a null or empty list shows a snack
        // instead of uploading.
        ArrayList<FileUploaderAsync.MultipartFile> multipartFileArrayList = adapter.getMultipartFiles();
        if(multipartFileArrayList!= null && multipartFileArrayList.size() > 0){
            //upload files...
            if(busyFlag){
                return;
            }
            busyFlag = true;
            FileUploaderAsync fileUploaderAsync = new FileUploaderAsync();
            fileUploaderAsync.uploadFilesAsync(CalmeRioApp.getInstance(), multipartFileArrayList, new FileUploaderAsync.FileUploaderListener() {
                @Override
                public void onProgress(int percentage) {
                    Log.d("FileUpload", "Percentage upload: " + percentage+"%");
                }

                @Override
                public void onFailure(String error) {
                    Log.e("FileUpload", error);
                    // Failure is posted to the UI thread before it shows the Toast, clears the
                    // flag and hides the loading view.
                    getActivity().runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), R.string.upload_failed, Toast.LENGTH_LONG).show();
                            busyFlag = false;
                            stopProgress();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    // Clears the flag, removes the locally saved attachments, hides progress and
                    // then moves to the verification step.
                    busyFlag = false;
                    TranslationDocumentUtil.deleteAttachedFiles(getActivity());
                    Toast.makeText(getActivity(), R.string.upload_complete, Toast.LENGTH_LONG).show();
                    stopProgress();
                    gotoVerify();
                }
            });
            // Progress is shown only after the upload has been started; showUploadingProcess posts
            // itself to the UI thread.
            showUploadingProcess(true, getString(R.string.uploading));
        }
        else{
            showSnack(listView,getString(R.string.missing_attachement), null, null, Toast.LENGTH_SHORT);
        }

    }

    /**
     * The host activity must implement SignupActivityCallbacks, or this cast throws
     * ClassCastException.
     */
    private void gotoVerify() {
        ((SignupActivityCallbacks)getActivity()).gotoVerify();
    }

    /**
     * The view's tag under tag_key holds the slot's file name, which the viewer receives as the
     * "filename" extra.
     */
    public void onImageView(View v){
        String targetFileName = (String)v.getTag(R.string.tag_key);
        Intent iV = new Intent(getActivity(), ViewImageActivity.class);
        iV.putExtra("filename", targetFileName);
        startActivity(iV);
    }

    public void onImageDelete(View v) {
        String targetFileName = (String)v.getTag(R.string.tag_key);
        // Deletes the saved image, then rebinds the list so the row reflects the deletion.
        FileUtil.deleteFile(getActivity(), targetFileName);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the proof spinner and the two proof image views are handled; clicks with any other
        // id are ignored.
        switch (v.getId()){
            case R.id.proofSpinner:
                onProofClick(v);
                break;
            case R.id.imageViewProof1:
            case R.id.imageViewProof2:
                onAttachImage(v);
                break;
        }
    }

    /**
     * Camera and gallery are always offered; View and Delete are added only when a file already
     * exists under the slot's name.
     */
    private void onAttachImage(final View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v, Gravity.CENTER_VERTICAL);
        popupMenu.getMenu().add(Menu.NONE, PICK_FROM_CAMERA, Menu.NONE, R.string.camera);
        popupMenu.getMenu().add(Menu.NONE, PICK_FROM_PHOTOS, Menu.NONE, R.string.photos_gallery);

        String targetFileName = (String)v.getTag(R.string.tag_key);
        if(FileUtil.doesExist(getActivity(), targetFileName)) {
            popupMenu.getMenu().add(Menu.NONE, VIEW_ACTION, Menu.NONE, R.string.view);
            popupMenu.getMenu().add(Menu.NONE, DELETE_ACTION, Menu.NONE, R.string.delete);
        }

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        for (int i=0; i< popupMenu.getMenu().size(); i++){
            MenuItem menuItem = popupMenu.getMenu().getItem(i);
            SpannableString s = new SpannableString(menuItem.getTitle());
            s.setSpan(new LightTypeFace("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        }
        // set a listener for menu clicks:
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // targetFileName is captured at selection time so the camera file and the later
                // save in onActivityResult both use the tapped slot.
                DocumentUploadFragment.this.targetFileName = (String)v.getTag(R.string.tag_key);
                switch (item.getItemId()){
                    case PICK_FROM_CAMERA:
                        onPickFromCamera(v);
                        break;
                    case PICK_FROM_PHOTOS:
                        onPickFromPhotos(v);
                        break;
                    case DELETE_ACTION:
                        onImageDelete(v);
                        break;
                    case VIEW_ACTION:
                        onImageView(v);
                        break;
                }
                return true;
            }
        });

        // pop it:
        popupMenu.show();
    }

    private void onPickFromPhotos(View v){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Use an intent to launch the photo selector
        Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureActionIntent,PICK_FROM_PHOTOS);
    }

    private void onPickFromCamera(View v){
        // Installs a VM policy with no checks enabled, which lets the file: Uri below be passed to
        // the camera app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Open up the camera
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure intent resolves
        if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The capture file is named after targetFileName; if it can't be created, the camera
            // is not launched.
            File imageFile = FileUtil.createExternalImageFile(getActivity(), targetFileName);
            if (imageFile != null) {
                // Retain the save path for use with onActivityResult()
                tempUriPath = "file:" + imageFile.getAbsolutePath();
                // Continue only if the File was successfully created
                Uri fileProvider = Uri.fromFile(imageFile);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
                startActivityForResult(imageCaptureIntent, PICK_FROM_CAMERA);
            }
        }
    }

    /**
     * Runs on the UI thread so upload callbacks may call it from any thread; a null or empty
     * message keeps the previous text, and a missing loading view is only logged.
     */
    protected void showUploadingProcess(final boolean show, final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (!TextUtils.isEmpty(message))
                        loadingText.setText(message);
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }else{
                    Timber.v("loadingView null");
                }
            }
        });
    }

    protected void stopProgress() {
        showUploadingProcess(false, null);
    }

    /**
     * FileUtil calls this once a picked or captured image has been scaled and saved, so the
     * adapter redraws the slot.
     */
    @Override
    public void onScaleComplete() {
        adapter.notifyDataSetChanged();
    }


    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }


    /**
     * When a reason is present, shows the translated error in white on the error background,
     * defaulting the title to "Both"; otherwise it uses a white background and secondary text
     * color.
     */
    private void handleErrorUI() {
        if(!TextUtils.isEmpty(getErrorReason())){
            relativeLayoutMessage.setBackgroundResource(R.drawable.error_background);
            if(TextUtils.isEmpty(getErrorTitle())){
                setErrorTitle("Both");
            }
            String errorReasonToDisplay = TranslationDocumentUtil.getVerificationError(getActivity(),getErrorTitle(), getErrorReason());
            TranslationDocumentUtil.getVerificationTitle(getActivity(),getErrorTitle());//not needed
            textViewError.setText(errorReasonToDisplay);
            textViewError.setTextColor(getResources().getColor(R.color.white));
        }else{
            relativeLayoutMessage.setBackgroundColor(getResources().getColor(R.color.white));
            textViewError.setTextColor(getResources().getColor(R.color.secondary_text));
        }
    }

    @Override
    public void refresh(){
        super.refresh();
        // Rebuilds the list after the base refresh, reloading the config and the error state.
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            FileUtil.saveScaledFile(getActivity(), Uri.parse(tempUriPath), targetFileName, this);
        }
        if (requestCode == PICK_FROM_PHOTOS && resultCode == Activity.RESULT_OK) {
            FileUtil.saveScaledFile(getActivity(), data.getData(), targetFileName, this);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields so none of them outlive the fragment's view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "verification";
    }
}
