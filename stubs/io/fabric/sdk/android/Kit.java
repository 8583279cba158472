// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry serves here.
package io.fabric.sdk.android;

/**
 * What Fabric.with takes: the Twitter and Crashlytics kits.
 */
public abstract class Kit {
}
