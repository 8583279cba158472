/*
 * Uploads one or more local files to the API as a single multipart/form-data POST on an AsyncTask,
 * and reports progress, failure and success to a FileUploaderListener. The two public entry points
 * build the request URL from the app's API base URL and session token. Each cancels any upload
 * this instance still has running, then starts a fresh FileUploaderTask held in mUploaderTask. The
 * task runs uploadFormMultipart on the worker thread and forwards its progress through
 * publishProgress. It then parses the body as a BaseResponse and publishes 100 only when that
 * response reports success, which is what fires onSuccess on the UI thread.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.response.BaseResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FileUploaderAsync {

    /**
     * Holds the latest task only; each new upload cancels the previous one if it is still running
     * and then overwrites this reference.
     */
    FileUploaderTask mUploaderTask;

    /**
     * Upper bound, in bytes, of each read from a file and each write to the connection (20480
     * bytes).
     */
    static final int MAX_BYTE_CHUNKS = 20 * 1024;

    /**
     * Callbacks for one upload: onProgress gets a 0-100 percentage, onFailure a message, and
     * onSuccess fires only after the server body reports success.
     */
    public interface FileUploaderListener {
        void onProgress(int progress);
        void onFailure(String errorMessage);
        void onSuccess();
    }

    /**
     * One form part: the local path to read, the form field name sent in Content-Disposition, and
     * the MIME type written as the part's Content-Type.
     */
    public static class MultipartFile {
        private String filePath;
        private String fileIdName;
        private String fileMimeType;

        public MultipartFile(String filePath, String fileIdName, String fileMimeType) {
            this.filePath = filePath;
            this.fileIdName = fileIdName;
            this.fileMimeType = fileMimeType;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileIdName() {
            return fileIdName;
        }

        public String getFileMimeType() {
            return fileMimeType;
        }
    }

    public void uploadFilesAsync(CalmeRioApp app, List<MultipartFile> files, FileUploaderListener listener) {

        // cancel(true) may interrupt the old task's worker thread; once cancelled, AsyncTask no
        // longer delivers its progress updates, so it cannot reach onSuccess.
        if (mUploaderTask != null && mUploaderTask.getStatus() == AsyncTask.Status.RUNNING) {
            mUploaderTask.cancel(true);
        }

        // The session token travels as a query parameter of the URL, not as a header.
        String requestUrl = app.getAssetPropertyManager().getAPIBaseUrl()
                + "verification/kycdocuments?token=" + app.getAppPreferences().getSessionToken();

        mUploaderTask = new FileUploaderTask(requestUrl, listener);

        mUploaderTask.execute(files);
    }

    public void uploadProfilePictureAsync(CalmeRioApp app, MultipartFile file, FileUploaderListener listener) {

        if (mUploaderTask != null && mUploaderTask.getStatus() == AsyncTask.Status.RUNNING) {
            mUploaderTask.cancel(true);
        }

        // The fail and success URLs are percent-encoded so their ':' and '/' characters stay
        // inside single query parameter values.
        String requestUrl = app.getAssetPropertyManager().getAPIBaseUrl()
                + "user/uploadphoto.on?token=" + app.getAppPreferences().getSessionToken()
                + "&failURL=" + getUrlEncodedValue("https://upload.example/fail")
                + "&successURL=" + getUrlEncodedValue("https://upload.example/success");

        mUploaderTask = new FileUploaderTask(requestUrl, listener);

        // The single file is wrapped in a list because the task only accepts List<MultipartFile>.
        List<MultipartFile> files = new ArrayList<>();
        files.add(file);

        mUploaderTask.execute(files);
    }

    /**
     * Returns the UTF-8 percent-encoding of val, or val unchanged if encoding throws.
     */
    public String getUrlEncodedValue(String val) {
        try {
            return URLEncoder.encode(val, "UTF-8");
        } catch (Exception e) {

        }
        return val;
    }

    /**
     * Takes a list of files, publishes integer percentages and returns the raw response body.
     * onFailure is called directly on the worker thread, while onProgress and onSuccess reach the
     * listener through publishProgress on the UI thread.
     */
    public class FileUploaderTask extends AsyncTask<List<MultipartFile>, Integer, String> {

        final FileUploaderListener mFileUploaderListener;
        final String mRequestUrl;
        /**
         * Set on the first 100, so onSuccess fires at most once per task even if 100 is published
         * again.
         */
        boolean mCompleted = false;

        public FileUploaderTask(String requestUrl, FileUploaderListener fileUploaderListener) {
            mFileUploaderListener = fileUploaderListener;
            mRequestUrl = requestUrl;
        }

        /**
         * Only p[0] is uploaded; any further lists passed to execute are ignored.
         */
        @Override
        protected String doInBackground(List<MultipartFile>... p) {

            String result = uploadFormMultipart(mRequestUrl, p[0], new FileUploaderListener() {
                @Override
                public void onProgress(int progress) {
                    // pass the progress update and in turn call the actual progress notifiers
                    publishProgress(progress);
                }

                @Override
                public void onFailure(String errorMessage) {
                    mFileUploaderListener.onFailure(errorMessage);
                }

                @Override
                public void onSuccess() {
                    // success is reported only after the server response has been checked
                }
            });

            // A null result means uploadFormMultipart has already reported the failure, so nothing
            // more is sent from here.
            if (result != null) {
                // only a successful server response completes the upload
                BaseResponse baseResponse = new GsonBuilder().create().fromJson(result, BaseResponse.class);
                // Only a response whose isSuccess() is true publishes 100 from here. Any other
                // answer, an empty body included, fails the upload.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    publishProgress(100);
                } else {
                    mFileUploaderListener.onFailure("Uploading error " + result);
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Only the first value of each batch is passed on.
            int p = progress[0];
            mFileUploaderListener.onProgress(p);
            if (p == 100 && !mCompleted) {
                mCompleted = true;
                mFileUploaderListener.onSuccess();
            }
        }
    }

    /**
     * Builds the multipart body by hand. For each file it writes a '--boundary' line,
     * Content-Disposition with field and file name, Content-Type, a binary transfer header, a
     * blank line, the bytes and a CRLF, then a closing '--boundary--' line. It returns the body on
     * HTTP 200. On any exception, a non-200 status included, it calls onFailure and returns null.
     */
    private static String uploadFormMultipart(String url, List<MultipartFile> files, FileUploaderListener listener) {

        String result = null;
        String crlf = "\r\n";
        String twoHyphens = "--";
        // The timestamp makes the boundary differ from one upload to the next.
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;

        FileInputStream fileInputStream = null;
        HttpURLConnection connection = null;

        try {

            URL urlObj = new URL(url);

            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Sizes are summed first so progress is a fraction of all files together, not of the
            // current file.
            File[] fileArray = new File[files.size()];
            float allFileSize = 0;
            for (int f = 0; f < files.size(); f++) {
                File filePath = new File(files.get(f).getFilePath());
                fileArray[f] = filePath;
                allFileSize += filePath.length();
            }

            // A combined size of zero, for example when every path is missing (File.length gives 0
            // then), stops before any part is written.
            if (allFileSize == 0) {
                listener.onFailure("Empty files");
                return null;
            }

            float pos = 0;
            float currentFileProgress;
            for (int f = 0; f < files.size(); f++) {

                MultipartFile multipartFile = files.get(f);

                fileInputStream = new FileInputStream(fileArray[f]);

                // The file name is the last '/' segment of the path, with '.jpg' appended unless
                // it already ends in '.jpg': '/files/id_front' becomes 'id_front.jpg', and
                // 'selfie.jpg' stays as is.
                String[] fileNameSegments = multipartFile.getFilePath().split("/");
                int fileNameSegmentLength = fileNameSegments.length - 1;
                String fileName = fileNameSegments[fileNameSegmentLength] + ".jpg";
                if (fileNameSegments[fileNameSegmentLength].endsWith(".jpg")) {
                    fileName = fileNameSegments[fileNameSegmentLength];
                }

                outputStream.writeBytes(twoHyphens + boundary + crlf);

                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + files.get(f).getFileIdName() + "\"; filename=\"" + fileName + "\""+crlf);
                outputStream.writeBytes("Content-Type: " + multipartFile.fileMimeType + crlf);
                outputStream.writeBytes("Content-Transfer-Encoding: binary" + crlf);
                outputStream.writeBytes(crlf);

                // available() sizes each chunk, capped at MAX_BYTE_CHUNKS, so a 50000-byte file is
                // read in chunks of 20480, 20480 and 9520.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, MAX_BYTE_CHUNKS);
                buffer = new byte[bufferSize];
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {

                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, MAX_BYTE_CHUNKS);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    // pos accumulates across all files, so the percentage is of the combined size:
                    // with 100000 bytes in total and pos at 25000, onProgress receives 25.
                    pos+= bufferSize;
                    currentFileProgress = pos / allFileSize;
                    listener.onProgress((int) (100 * currentFileProgress));
                }

                outputStream.writeBytes(crlf);


                fileInputStream.close();
            }

            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            // getResponseCode sends the request and waits for the status. Only 200 counts; any
            // other status becomes an exception so the single catch below reports it.
            int serverResponseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == serverResponseCode) {
                InputStream in = connection.getInputStream();
                result = inputStreamToString(in);
                in.close();
            } else {
                result = null;
                throw new Exception("Uploading error" + connection.getResponseCode() + " " + connection.getResponseMessage());
            }

            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(e.getMessage());
        }
        return result;
    }

    /**
     * Reads the whole stream as text and closes it; line breaks are dropped because readLine
     * strips them, and on a read error it returns what was read up to that point.
     */
    public static String inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            // Read response until the end
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Return full string
        return total.toString();
    }


    /**
     * Builds a part for a file in the app's internal files directory, always typed image/jpeg. It
     * returns null when that file does not exist, so callers must check before adding it to an
     * upload.
     */
    public static MultipartFile getFilePart(Context context, String fileName, String fileIdName) {
        if (FileUtil.doesExist(context, fileName)) {
            return new MultipartFile(
                    FileUtil.getFilePath(context, fileName),
                    fileIdName,
                    "image/jpeg");
        }
        return null;
    }
}
