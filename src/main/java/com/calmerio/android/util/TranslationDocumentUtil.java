/*
 * Loads verification document settings and verification error texts from JSON files bundled as app
 * assets, choosing the file by the device's default language. getFileData reads an asset into a
 * UTF-8 string. getDocumentConfig parses the document list with Gson and can narrow it to the
 * proof-of-id or proof-of-address entry, and deleteAttachedFiles walks the full list to remove
 * stored files. The error lookups parse their asset with org.json and return an empty string when
 * the key or the JSON is missing. Nothing is cached, so every call rereads and reparses its asset.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmerio.android.domain.Document;
import com.calmerio.android.domain.DocumentType;
import com.calmerio.android.domain.signup.DocumentConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationDocumentUtil {
    public static final String PROOFOFID = "ProofOfID";
    public static final String PROOFOFADDRESS = "ProofOfAddress";
    public static final String BOTH = "Both";
    public static final String PROOFOFID_KEY = "proof-of-id";
    public static final String PROOFOFADDRESS_KEY = "proof-of-address";

    /**
     * Returns every configured document when docType is null, empty or "Both". "ProofOfID" or
     * "ProofOfAddress" yields a one-element list holding the entry whose name is the matching key.
     * Any other non-empty value, or a requested entry that the file lacks, leaves docList empty
     * and throws, so callers must handle the checked Exception.
     */
    public static List<Document> getDocumentConfig(Context context, String docType) throws Exception {

        String verficationFilesList = getFileData(context, getVerificationDocConfig());

        List<Document> documents = null;
        Gson gson = new GsonBuilder().create();

        DocumentConfig docConfig = gson.fromJson(verficationFilesList, DocumentConfig.class);

        if (docType == null || BOTH.equals(docType)) {
            documents = docConfig.documents;
        } else if (!TextUtils.isEmpty(docType)) {
            ArrayList<Document> docList = new ArrayList<>();
            // The two checks are independent, but docType can equal at most one constant, so
            // docList never holds more than one entry.
            if (PROOFOFID.equals(docType)) {
                Document doc = queryDocument(PROOFOFID_KEY, docConfig.documents);
                if (null != doc) {
                    docList.add(doc);
                }
            }

            if (PROOFOFADDRESS.equals(docType)) {
                Document doc = queryDocument(PROOFOFADDRESS_KEY, docConfig.documents);
                if (null != doc) {
                    docList.add(doc);
                }
            }

            if (docList.size() == 0) {
                throw new Exception("Invalid verification_doc_config.json or  docs required key");
            }
            documents = docList;
        } else {
            documents = docConfig.documents;
        }

        return documents;
    }
    /**
     * Only the language code is compared, so a regional locale such as fr_CA still maps to the -fr
     * file. Every language other than fr, it and es falls back to the -en file.
     */
    private static String getVerificationDocConfig() {
        String file = "verification_doc_config-en.json";
        Locale lang = Locale.getDefault();
        if (lang.getLanguage().equals("fr")) {
            file = "verification_doc_config-fr.json";
        } else if (lang.getLanguage().equals("it")) {
            file = "verification_doc_config-it.json";
        }else if (lang.getLanguage().equals("es")) {
            file = "verification_doc_config-es.json";
        }
       return file;
    }

    /**
     * Deletes every file slot that any configured document type could have used. If loading or
     * parsing the config throws, nothing is deleted and the failure is swallowed.
     */
    public static void deleteAttachedFiles(Context context) {
        try {
            List<Document> docs = getDocumentConfig(context, null);
            for (Document doc : docs) {
                for (DocumentType docType : doc.documentTypes) {
                    // Stored files are named "<type name>-<index>" for index 0 to maxFiles-1. A
                    // type named x with maxFiles 2 therefore deletes x-0 and x-1, and a type with
                    // maxFiles 0 deletes nothing.
                    for (int i = 0; i < docType.maxFiles; i++) {
                        FileUtil.deleteFile(context, docType.name + "-" + i);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Linear scan returning the first document whose name equals key exactly, or null when none
     * matches; getDocumentConfig turns that null into an empty result.
     */
    private static Document queryDocument(String key, List<Document> docList) {
        for (Document doc : docList) {
            if (doc.name.equals(key)) {
                return doc;
            }
        }
        return null;
    }

    public static String getVerificationError(Context context, String key, String value) {
        // The lookup key joins both parts with one space, so key "a" and value "b" look up "a b".
        String verficationErrorKey = key + " " + value;
        String errorFilesList = getFileData(context, getVerificationErrors());
        String verificationError = "";
        try {
            JSONObject json = new JSONObject(errorFilesList);
            // optString yields "" for an absent key, and a parse failure also leaves "", so
            // callers cannot tell a missing entry from a broken file.
            verificationError = json.optString(verficationErrorKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verificationError;
    }

    /**
     * Uses the same language-to-suffix rule as getVerificationDocConfig, with -en as the fallback.
     */
    private static String getVerificationErrors() {
        String file = "verification_errors-en.json";
        Locale lang = Locale.getDefault();
        if (lang.getLanguage().equals("fr")) {
            file = "verification_errors-fr.json";
        } else if (lang.getLanguage().equals("it")) {
            file = "verification_errors-it.json";
        }else if (lang.getLanguage().equals("es")) {
            file = "verification_errors-es.json";
        }
        return file;
    }

    public static String getVerificationTitle(Context context, String key) {

        // Unlike getVerificationError, this reads one asset name with no language suffix, so
        // titles are the same in every locale.
        String errorFilesList = getFileData(context, "verification_errors.json");
        String verificationError = "";
        try {
            JSONObject json = new JSONObject(errorFilesList);
            verificationError = json.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verificationError;
    }

    /**
     * Returns the whole asset as a UTF-8 string, or "" when the asset cannot be opened. Both the
     * document config and the error lookups read their JSON through this method.
     */
    public static String getFileData(Context context, String file) {

        String filesList = "";

        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        byte[] byteArr = null;
        try {
            inputStream = am.open(file);
            // The buffer is sized once from available(). The loop repeats because one read may
            // return fewer bytes than asked, and it stops when the buffer is full or read returns
            // 0 or -1.
            byteArr = new byte[inputStream.available()];
            int offset = 0;
            int count;
            while (offset < byteArr.length
                    && (count = inputStream.read(byteArr, offset, byteArr.length - offset)) > 0) {
                offset += count;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when reading failed; a failure while
            // closing is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // byteArr stays null only when open or available threw. In that case the method returns
        // the initial "".
        if (byteArr != null) {
            try {
                filesList = new String(byteArr, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }

        return filesList;
    }
}
