/*
 * Runtime checks on the app's own environment: whether the installed package carries an expected
 * signing certificate, whether it was built debuggable, and whether system properties point to an
 * emulator. Each check returns a boolean and reports false when the data it needs cannot be read.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils
{

    /**
     * Base64 text of the SHA-1 digest of the expected signing certificate, compared with the value
     * computed at runtime.
     */
    private static final String SIGNATURE = "Q3+wpuULwjd6T6Bb0fIUCqeunyg=";

    /**
     * Hashes each signature the package manager reports and succeeds as soon as one matches; a
     * missing package or digest algorithm gives false.
     */
    public static boolean checkAppSigningCertificate(Context context)
    {

        try
        {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signatures[] = packageInfo.signatures;

            for (Signature sig : signatures)
            {
                byte[] signatureBytes = sig.toByteArray();

                // "SHA" names SHA-1 in the Java security providers, and NO_WRAP keeps the Base64
                // text on one line so it can equal the constant.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                String currentSignature = Base64.encodeToString(md.digest(), Base64.NO_WRAP);


                if (SIGNATURE.equals(currentSignature))
                {
                    return true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignore)
        {

        }
        return false;
    }

    public static boolean checkDebuggable(Context context)
    {
        return ((context.getApplicationInfo().flags &
                          ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Any one marker is enough: a "goldfish" hardware name, a non-empty ro.kernel.qemu, or the
     * model "sdk"; a failed or null property read returns false.
     */
    public static boolean checkEmulator()
    {
        try
        {
            String hardware = getSystemProperty("ro.hardware");
            boolean goldfish = hardware.contains("goldfish");
            String kernelQemu = getSystemProperty("ro.kernel.qemu");
            boolean qemu = kernelQemu.length() > 0;
            String model = getSystemProperty("ro.product.model");
            boolean sdkModel = model.equals("sdk");

            if (qemu || goldfish || sdkModel) return true;

        }
        catch (Exception ignore)
        {

        }

        return false;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get, which is not part
     * of the public SDK; because get is static, the receiver passed to invoke is ignored.
     */
    private static String getSystemProperty(String name) throws Exception
    {
        Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
        Method method =
        systemPropertyClazz.getMethod("get", new Class[] {String.class});

        return (String)method.invoke(systemPropertyClazz, new Object[] {name});

    }


}
