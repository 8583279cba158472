/*
 * Maps a few three-letter lowercase codes to fixed UTF-8 byte arrays and returns the decoded text
 * as a Spanned through Html.fromHtml. The lookup map is filled on the first call and reused
 * afterwards; codes not in the map get the result of Html.fromHtml("").
 */
package com.calmerio.android.util;

import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;

public class EmojiUtils {
    static final byte[] sweArray = {-16,-97,-121,-72,-16,-97,-121,-86};
    static final byte[] gbrArray = {-16,-97,-121,-84,-16,-97,-121,-89};
    static final byte[] fraArray = {-16,-97,-121,-85,-16,-97,-121,-73};
    static final byte[] espArray = {-16,-97,-121,-86,-16,-97,-121,-72};
    static final byte[] deuArray = {-16,-97,-121,-87,-16,-97,-121,-86};
    static final byte[] dnkArray = {-16,-97,-121,-87,-16,-97,-121,-80};
    static final byte[] norArray = {-16,-97,-121,-77,-16,-97,-121,-76};
    static final byte[] itaArray = {-16,-97,-121,-82,-16,-97,-121,-71};
    static final byte[] irlArray = {-16,-97,-121,-82,-16,-97,-121,-86};
    static final byte[] nldArray = {-16,-97,-121,-77,-16,-97,-121,-79};

    /**
     * Static and filled lazily on the first getEmojoFlag call, so every caller shares one map.
     */
    static HashMap<String, byte[]>  mHashMap;

    public static Spanned getEmojoFlag(String aCode) {
        if (mHashMap == null) {
             mHashMap = new HashMap<>();

            mHashMap.put("swe", sweArray);
            mHashMap.put("gbr", gbrArray);
            mHashMap.put("fra", fraArray);
            mHashMap.put("esp", espArray);
            mHashMap.put("deu", deuArray);
            mHashMap.put("dnk", dnkArray);
            mHashMap.put("nor", norArray);
            mHashMap.put("ita", itaArray);
            mHashMap.put("irl", irlArray);
            mHashMap.put("nld", nldArray);
        }

        // Keys are case-sensitive, so only the exact lowercase codes listed above match.
        if (mHashMap.containsKey(aCode)) {
            byte[] bytes = mHashMap.get(aCode);
            try  {
                // The bytes are decoded as UTF-8 before HTML parsing. If decoding or parsing
                // throws, the code falls through to the empty result below.
                return Html.fromHtml(new String(bytes, "UTF-8"));
            } catch (Exception e) {
            }
        }

        return Html.fromHtml("");

    }
}
