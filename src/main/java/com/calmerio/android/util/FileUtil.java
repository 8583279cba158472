/*
 * Stores and reads text and JPEG bitmaps in the app's internal files directory, reports a readable
 * file size, copies files by path and creates temp files in external app storage. getFilePath
 * defines the location every name-based helper checks, the same directory openFileOutput and
 * openFileInput use. The scaling path decodes an image from a content Uri with retries, resizes it
 * to fit 600 x 1000 while keeping its aspect ratio, and saves it through saveBitmap. When given a
 * listener, that work runs on an AsyncTask.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import timber.log.Timber;

public class FileUtil {

    /**
     * Bounding box for scaled images; its aspect ratio, 600 / 1000 = 0.6, decides which side is
     * held fixed.
     */
    static final float MAX_HEIGHT = 1000.0f;
    static final float MAX_WIDTH = 600.0f;

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    public interface OnFileScaleListener {
        void onScaleComplete();
    }

    /**
     * Copies by filesystem path, so it only works for Uris whose getPath names a real file. Both
     * channels are closed by try-with-resources, and an IO error is printed and ends the copy.
     */
    public static void copyFileTo(Uri orig, Uri dest) {
        try {
            File src = new File(orig.getPath());
            File dst = new File(dest.getPath());
            try (FileChannel inChannel = new FileInputStream(src).getChannel();
                 FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap at its current size; this overload does no scaling.
     */
    public static void saveScaledFile(Context context, Bitmap bitmap, String destFileName) {

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        saveBitmap(context, bitmap, destFileName);

    }

    /**
     * Creates an empty file with a generated name that starts with prefix and has no suffix, in
     * the app's external files directory; returns null on any failure.
     */
    public static File createExternalImageFile(Context context, String prefix) {
        File imageFile = null;
        try {
            imageFile = File.createTempFile(
                    prefix,  /* prefix */
                    "",         /* suffix */
                    context.getExternalFilesDir(null)      /* directory */
            );
        } catch (Exception e) {}
        return imageFile;
    }

    /**
     * Scales on a background thread, then calls onScaleComplete on the UI thread whether or not
     * the save worked, because saveScaledFileInternal catches every error.
     */
    public static void saveScaledFile(final Context context, final Uri fileURI,
                                      final String destFileName, final OnFileScaleListener listener) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                saveScaledFileInternal(context, fileURI, destFileName);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                listener.onScaleComplete();
            }
        }.execute();
    }

    /**
     * synchronized on FileUtil.class, so concurrent scaling jobs run one at a time.
     */
    public static synchronized void saveScaledFileInternal(Context context, Uri fileURI, String destFileName) {
        try {
            Bitmap originalBitmap = getBitmap(context, fileURI);
            if (originalBitmap == null) {
                Timber.e("Could not save the bitmap");
                return;
            }
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();

            float maxHeight = MAX_HEIGHT;
            float maxWidth = MAX_WIDTH;

            float ratio = originalWidth / (float) originalHeight;
            Timber.d("Original W x H = " + originalWidth + " x " + originalHeight);

            // A taller image keeps height 1000 and scales its width: 1200 x 3000 (ratio 0.4)
            // becomes 400 x 1000. A wider one keeps width 600: 4000 x 3000 becomes 600 x 450. A
            // ratio of exactly 0.6 gives 600 x 1000, so smaller images are enlarged too.
            if (ratio < ((1 / MAX_HEIGHT) * MAX_WIDTH)) {
                maxWidth = originalWidth * (MAX_HEIGHT / originalHeight);
            } else if (ratio > ((1 / MAX_HEIGHT) * MAX_WIDTH)) {
                maxHeight = originalHeight * (MAX_WIDTH / originalWidth);
            }

            int scaledWidth = (int) maxWidth;
            int scaledHeight = (int) maxHeight;
            Timber.d("Calculated W x H = " + scaledWidth + " x " + scaledHeight);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
            saveBitmap(context, scaledBitmap, destFileName);
            Timber.d("Scaled W x H = " + scaledBitmap.getWidth() + " x " + scaledBitmap.getHeight());
        } catch (Exception e) {
            Timber.e("file writing error");
        }
    }

    /**
     * Makes up to four decode attempts, pausing 350 ms after each null result, about 1.4 s at
     * worst, and returns null if all fail. An IOException from opening the stream ends the
     * attempts and propagates to the caller.
     */
    private static Bitmap getBitmap(Context context, Uri fileURI) throws IOException {
        Bitmap originalBitmap = null;
        int tries = 0;
        int maxtries = 4;
        while (originalBitmap == null && tries < maxtries) {
            Timber.d("reading try " + tries);
            InputStream imageStream = context.getContentResolver().openInputStream(fileURI);
            originalBitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            if (originalBitmap == null) {
                try {
                    Thread.sleep(350);
                } catch (Exception e) {
                    //do nothing
                }
            }
            tries++;
        }
        return originalBitmap;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String filename) {
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            // JPEG at quality 80; MODE_PRIVATE replaces any existing file of the same name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            Timber.e("error" + e.getMessage());
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap readBitmap(Context context, String filename) {
        Bitmap image = null;

        try {
            FileInputStream fis = context.openFileInput(filename);
            image = BitmapFactory.decodeStream(fis);
            fis.close();

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static File getFile(Context context, String filename) {
        return new File(getFilePath(context, filename));
    }

    /**
     * Thresholds are strict. 1536 bytes gives 'File size: 1 KB' (truncated), and exactly 1048576
     * bytes still gives '1024 KB'; only above that is MB shown, with two decimals. String.format
     * uses the default locale, so the decimal separator varies.
     */
    public static String getFileSize(Context context, String filename) {
        File file =  new File(getFilePath(context, filename));
        if (file.exists()) {
            double bytes = file.length();
            double kilobyte = 1024;
            double megabyte = kilobyte * 1024;
            if (megabyte < bytes) {
                return String.format("File size: %.2f MB", bytes / megabyte);
            } else if (kilobyte < bytes) {
                return String.format("File size: %d KB", (int) (bytes / kilobyte));
            }
            return String.format("File size: %d Bytes", (int) (bytes));
        }
        return "File size: 0 Byte";
    }

    public static boolean doesExist(Context context, String filename) {
        return new File(getFilePath(context, filename)).exists();
    }

    @NonNull
    public static String getFilePath(Context context, String filename) {
        // Plain concatenation with '/', pointing at the same directory openFileOutput writes to,
        // which is why doesExist, getFile and getFileSize find files saved by saveBitmap and
        // storeData.
        return context.getFilesDir() + "/" + filename;
    }

    public static void deleteFile(Context context, String filename) {
        try {
            context.deleteFile(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins lines without their line breaks. It returns an empty string when the file is missing,
     * and what was read so far if reading fails midway.
     */
    public static String getData(Context context, String filename) {
        String data = "";
        String line = "";
        try {
            File directory = context.getFilesDir();
            File file = new File(directory, filename);
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                } catch (IOException e) {

                }
                data = text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static void storeData(Context context, String data, String filename) {
        try {
            FileOutputStream outputStream;
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, and any earlier content of the file is
            // replaced.
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
