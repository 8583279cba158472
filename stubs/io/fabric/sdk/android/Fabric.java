// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry serves here. Plain: the kits
// need no start-up here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        Log.d("Fabric", kits.length + " kits, none started: Fabric is not available");
    }
}
