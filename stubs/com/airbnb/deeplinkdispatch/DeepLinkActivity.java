// Stand-in for DeepLinkDispatch's DeepLinkActivity (com.airbnb.deeplinkdispatch), which the served 3.1.1
// no longer has: a small working router over the app's @DeepLink routes.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Takes the VIEW intent's URI, picks the matching route from DeepLinkRoutes, and starts that
 * activity through startActivity(Intent), so a subclass can intercept it. The started intent
 * carries the incoming extras, each {name} path segment and each query parameter as a String
 * extra, DeepLink.IS_DEEP_LINK = true and DeepLink.URI = the URI. Finishes in every case.
 */
public class DeepLinkActivity extends Activity {

    private static final String TAG = "DeepLinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Intent target = uri == null ? null : route(uri);
        if (target != null) {
            startActivity(target);
        } else {
            Log.w(TAG, "No deep link route for " + uri);
        }
        finish();
    }

    /**
     * Among the routes that match, the one with the fewest {name} segments wins, so a literal
     * segment beats a placeholder.
     */
    private Intent route(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String[] best = null;
        int bestPlaceholders = Integer.MAX_VALUE;
        for (String[] route : DeepLinkRoutes.ROUTES) {
            Uri pattern = Uri.parse(route[0]);
            List<String> patternSegments = pattern.getPathSegments();
            if (!pattern.getScheme().equalsIgnoreCase(uri.getScheme())
                    || !pattern.getHost().equalsIgnoreCase(uri.getHost())
                    || patternSegments.size() != segments.size()) {
                continue;
            }
            int placeholders = 0;
            boolean matches = true;
            for (int i = 0; i < segments.size() && matches; i++) {
                if (isPlaceholder(patternSegments.get(i))) {
                    placeholders++;
                } else {
                    matches = patternSegments.get(i).equals(segments.get(i));
                }
            }
            if (matches && placeholders < bestPlaceholders) {
                best = route;
                bestPlaceholders = placeholders;
            }
        }
        if (best == null) {
            return null;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, best[1]));
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        List<String> patternSegments = Uri.parse(best[0]).getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            String patternSegment = patternSegments.get(i);
            if (isPlaceholder(patternSegment)) {
                intent.putExtra(patternSegment.substring(1, patternSegment.length() - 1), segments.get(i));
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtra(DeepLink.IS_DEEP_LINK, true);
        intent.putExtra(DeepLink.URI, uri.toString());
        return intent;
    }

    private static boolean isPlaceholder(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }
}
