package com.calmerio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.ui.start.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as its host here runs it: the real CalmeRioApp (not TestApp), then
 * ui.start.LaunchActivity, with the replacement server running; prints what the app shows. With
 * the signing check in force that is the check's refusal. Not a test (Surefire skips the name):
 * run it with  mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalmeRioApp.class, qualifiers = "w360dp-h640dp-xhdpi",
        shadows = StartApp.InstalledPackageManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** An installed package always carries its signer's certificate: this build's, not the maker's. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class InstalledPackageManager extends ShadowApplicationPackageManager {
        @Override
        public void installPackage(PackageInfo info) {
            if (info.signatures == null) {
                info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
            }
            super.installPackage(info);
        }
    }

    @Test
    public void start() throws Exception {
        // The replacement server, on the port the app's assets config names.
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        ApiServer server = ApiServer.start(URI.create(config.getProperty("api.base.url")).getPort());
        System.out.println();
        System.out.println("Replacement server running at " + server.baseUrl());
        try {
            try {
                // The application is made here, not before the test, so its refusal can be shown.
                RuntimeEnvironment.getApplication();
            } catch (RuntimeException refused) {
                if (!"tampered".equals(refused.getMessage())) throw refused;
                System.out.println("CalmeRioApp refused to start: the signing check (SecurityUtils.checkAppSigningCertificate)");
                System.out.println("does not know this build's signing certificate, so CalmeRioApp.onCreate threw");
                System.out.println("RuntimeException(\"tampered\"). No screen is shown.");
                System.out.println();
                return;
            }
            Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            for (int i = 0; i < 500 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            report(screen);
        } finally {
            server.stop();
        }
    }

    private static void report(Activity screen) throws Exception {
        System.out.println("The app shows " + screen.getClass().getName() + ":");
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screenshots/start.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        System.out.println();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only what is on the screen: pager pages beside the shown one are laid out off it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
