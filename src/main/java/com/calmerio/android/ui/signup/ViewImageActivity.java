/*
 * Shows one saved image full screen with zoom. onCreate takes the file name from the launching
 * intent's filename extra, reads the bitmap through FileUtil, puts it into the ImageView and
 * attaches a PhotoViewAttacher. onDestroy releases that attacher.
 */
package com.calmerio.android.ui.signup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.calmerio.android.R;
import com.calmerio.android.util.FileUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewImageActivity extends AppCompatActivity {
    /**
     * Keeps its empty default unless the launching intent carries the FILE_NAME extra.
     */
    private String mImageFileName = "";
    private PhotoViewAttacher mAttacher;

    /**
     * Intent extra key under which callers pass the image file name.
     */
    public static final String FILE_NAME = "filename";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        ImageView mImageView = (ImageView) findViewById(R.id.iv_photo);
        if (getIntent() != null && getIntent().hasExtra(FILE_NAME))
            mImageFileName = getIntent().getStringExtra(FILE_NAME);

        Bitmap myBitmap = FileUtil.readBitmap(this, mImageFileName);
        mImageView.setImageBitmap(myBitmap);
        mAttacher = new PhotoViewAttacher(mImageView);

        // Logs the bitmap's width and height to show the size of what was read.
        Log.d("CalmeRio", "Viewed W x H = " + myBitmap.getWidth() + " x " + myBitmap.getHeight());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // If you are using ImageView.setImageDrawable/setImageBitmap
        // call the cleanup() method to free resources
        mAttacher.cleanup();
    }
}
