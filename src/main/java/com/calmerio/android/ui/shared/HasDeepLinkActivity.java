package com.calmerio.android.ui.shared;

/**
 * Base of the screens a link can open. CalmeRioDeepLinkActivity has already sent a link that
 * needs a session to log-in first, so by the time one of these starts the gate is passed; each
 * subclass reads the "is_deep_link_flag" and "deep_link_uri" extras and its @DeepLink parameters
 * itself.
 */
public class HasDeepLinkActivity extends BaseActivity {
}
