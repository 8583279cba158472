package com.calmerio.android.ui.pin.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import timber.log.Timber;

/**
 * Builds the CryptoObject a fingerprint authentication is bound to: an AES cipher whose key lives
 * in the AndroidKeyStore and may only be used after the user has authenticated.
 */
public class FingerprintCipher {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "calmerio_fingerprint_key";

    public FingerprintCipher() {
    }

    /**
     * Returns null below Android 6 and whenever the key store or cipher cannot be set up, so the
     * caller falls back to the PIN.
     */
    public FingerprintManager.CryptoObject getCryptoObject() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_NAME)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return new FingerprintManager.CryptoObject(cipher);
        } catch (KeyPermanentlyInvalidatedException e) {
            // Fingerprints were added or removed since the key was made; the next call makes a
            // new key.
            Timber.d(e, "fingerprint key invalidated");
            try {
                keyStore.deleteEntry(KEY_NAME);
            } catch (Exception ignored) {
            }
            return null;
        } catch (Exception e) {
            Timber.d(e, "fingerprint cipher unavailable");
            return null;
        }
    }
}
