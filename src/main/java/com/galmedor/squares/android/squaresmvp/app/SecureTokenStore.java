/*
 * Keeps the access and refresh token plus an encoded database key in the default
 * SharedPreferences, with the secret strings encrypted by an RSA key pair held in the Android
 * keystore. ensureKeyPair creates that pair under one alias and has to run before encrypt or
 * decrypt; until it has, the alias lookup fails and both return null. encrypt uses the public key
 * and Base64-encodes the ciphertext, and decrypt reverses this with the private key; on API 18 and
 * lower both pass values through unchanged. saveToken and loadToken share a static token cache and
 * the class lock.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import com.galmedor.squares.android.squaresmvp.model.AccessToken;

public class SecureTokenStore {

    private static final String TAG = SecureTokenStore.class.getSimpleName();

    /**
     * Preference keys: access and refresh tokens are stored encrypted, token type and expiry in
     * plain form.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_ENCRYPTED_REALM_KEY = "encrypted_realm_key";

    /**
     * Alias of the RSA pair that ensureKeyPair creates and encrypt and decrypt look up.
     */
    private static final String ALIAS_SQUARES_SECRET_KEY = "squares_secret_key";

    /**
     * Right after saveToken this holds ciphertext. cacheDirty then makes loadToken read and
     * decrypt storage again instead of returning it. Both methods lock the class, so a load on
     * another thread can't clear cacheDirty while a save still fills the cache.
     */
    private static AccessToken cachedToken = null;
    private static boolean cacheDirty = false;

    public static synchronized AccessToken loadToken() {
        AccessToken token = null;
        SharedPreferences encryptedEntry = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext());

        String accessToken = encryptedEntry.getString(KEY_ACCESS_TOKEN, null);
        // After saveToken the cache holds ciphertext and cacheDirty is true, so the next load
        // decrypts from storage, overwrites the cached fields with plaintext and clears the flag;
        // later loads return the cached object without touching the keystore.
        if(cachedToken == null || cacheDirty) {
            // Without a stored access token no token is returned, and none is cached
            if(accessToken != null) {
                cachedToken = new AccessToken('\0');
                cachedToken.accessToken = decrypt(accessToken);
                // A missing expiry reads as 0 and a missing type as null; a missing refresh token
                // decrypts to null.
                cachedToken.expiresIn = encryptedEntry.getLong(KEY_EXPIRES_IN, 0);
                cachedToken.tokenType = encryptedEntry.getString(KEY_TOKEN_TYPE, null);
                cachedToken.refreshToken = decrypt(encryptedEntry.getString(KEY_REFRESH_TOKEN, null));
                cacheDirty = false;
                token = cachedToken;
            }
        } else {
            // The shared cached instance itself is returned, so changes a caller makes to it also
            // change the cache.
            token = cachedToken;
        } return token;
    }

    public static synchronized void saveToken(AccessToken token) {
        if(token != null) {
            // Set first so that any load after this save rereads storage instead of returning the
            // ciphertext put into the cache below.
            cacheDirty = true;

            // If encryption fails the value is null, and putString with null removes that key, so
            // a later load finds no access token and returns null.
            final String accessToken = encrypt(token.accessToken);
            final String refreshToken = encrypt(token.refreshToken);

            if(cachedToken == null)
                cachedToken = new AccessToken('\0');

            cachedToken.accessToken = accessToken;
            cachedToken.refreshToken = refreshToken;
            cachedToken.expiresIn = token.expiresIn;
            cachedToken.tokenType = token.tokenType;

            SharedPreferences.Editor encryptedEntry = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext()).edit();

            encryptedEntry.putString(KEY_ACCESS_TOKEN, cachedToken.accessToken);
            encryptedEntry.putLong(KEY_EXPIRES_IN, cachedToken.expiresIn);
            encryptedEntry.putString(KEY_TOKEN_TYPE, cachedToken.tokenType);
            encryptedEntry.putString(KEY_REFRESH_TOKEN, cachedToken.refreshToken);

            // commit writes synchronously while the class lock is still held, so a load that
            // follows sees the new values.
            encryptedEntry.commit();
        }
    }

    public static synchronized void clearCachedToken() {
        // cacheDirty is left as is; a null cache alone makes the next load reread storage.
        SecureTokenStore.cachedToken = null;
    }

    public static String encrypt(String data) {
        String encrypted = null;

        if(data != null) {
            // JELLY_BEAN_MR2 is API 18, so this branch runs on API 19 and up, and one of the two
            // init branches below always applies.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);

                    Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");

                    // API 23 and later take the public key from the alias certificate; 19 to 22
                    // fetch the whole PrivateKeyEntry and read it from that entry's certificate.
                    if (Build.VERSION.SDK_INT >= 23) {
                        input.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(ALIAS_SQUARES_SECRET_KEY).getPublicKey());
                    } else {
                        if (Build.VERSION.SDK_INT >= 19) {
                            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(ALIAS_SQUARES_SECRET_KEY, null);
                            input.init(Cipher.ENCRYPT_MODE, (RSAPublicKey)privateKeyEntry.getCertificate().getPublicKey());
                        }
                    }

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    CipherOutputStream cipherOutputStream
                            = new CipherOutputStream(
                            outputStream, input);
                    cipherOutputStream.write(data.getBytes("UTF-8"));
                    // close has to come before reading the buffer, because it flushes the cipher's
                    // final block, which holds the RSA output.
                    cipherOutputStream.close();

                    // Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt accepts.
                    encrypted = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    // On failure the result stays null
                }
            } else {
                // Without keystore support the value is kept as is
                encrypted = data;
            }
        }
        return encrypted;
    }

    public static String decrypt(String data) {
        String decrypted = null;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(data != null) {
                // An empty string, like null, decrypts to null on API 19 and up.
                if(!data.equals("")) {
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);

                        Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");

                        if (Build.VERSION.SDK_INT >= 23) {
                            output.init(Cipher.DECRYPT_MODE, (PrivateKey)keyStore.getKey(ALIAS_SQUARES_SECRET_KEY, null));
                        } else {
                            if (Build.VERSION.SDK_INT >= 19) {
                                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(ALIAS_SQUARES_SECRET_KEY, null);
                                output.init(Cipher.DECRYPT_MODE, (RSAPrivateKey)privateKeyEntry.getPrivateKey());
                            }
                        }

                        CipherInputStream cipherInputStream
                                = new CipherInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)), output);

                        // Bytes are gathered one at a time since the plaintext length is unknown
                        // until the stream ends, then copied into an array for UTF-8 decoding.
                        ArrayList<Byte> values = new ArrayList<>();
                        int byteValue;
                        while ((byteValue = cipherInputStream.read()) != -1) {
                            values.add((byte)byteValue);
                        }

                        byte[] bytes = new byte[values.size()];
                        for(int i = 0; i < bytes.length; i++) {
                            bytes[i] = values.get(i);
                        } decrypted = new String(bytes, 0, bytes.length, "UTF-8");
                    } catch (Exception exception) {
                        // On failure the result stays null
                    }
                }
            }
        } else {
            // Without keystore support the value was stored as is
            decrypted = data;
        } return decrypted;
    }

    /**
     * The runnable runs on the calling thread once key creation has finished, failed or been
     * skipped, so code that needs the key can start from it; a null runnable is skipped.
     */
    public static void ensureKeyPair(Runnable runnable) {
        // Below KitKat no key is created, yet the runnable still runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // An existing pair is kept, so repeat calls never replace the key that decrypts
                // values already stored.
                if(!keyStore.containsAlias(ALIAS_SQUARES_SECRET_KEY)) {
                    try {

                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
                            androidKeyStore.load(null);

                            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                            // API 23 and later describe the key with KeyGenParameterSpec and
                            // PKCS#1 padding to match the cipher string in encrypt and decrypt;
                            // older versions use KeyPairGeneratorSpec, which needs a certificate
                            // subject, serial number and validity window, here from now to one
                            // year later.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                keyPairGenerator.initialize(new KeyGenParameterSpec
                                        .Builder(ALIAS_SQUARES_SECRET_KEY, KeyProperties.PURPOSE_DECRYPT)
                                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                        .build());
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Calendar start = Calendar.getInstance();
                                    Calendar end = Calendar.getInstance();
                                    end.add(Calendar.YEAR, 1);
                                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(SquaresApplication.getAppContext())
                                            .setAlias(ALIAS_SQUARES_SECRET_KEY)
                                            .setSubject(new X500Principal("CN=" + ALIAS_SQUARES_SECRET_KEY))
                                            .setSerialNumber(BigInteger.ONE)
                                            .setStartDate(start.getTime())
                                            .setEndDate(end.getTime())
                                            .build();

                                    keyPairGenerator.initialize(spec);
                                }
                            } keyPairGenerator.generateKeyPair();
                        }
                    } catch (Exception exception) {
                        // Key creation failures are ignored
                    }
                }
            } catch (Exception ignored) {
            }
        } if(runnable != null)
            runnable.run();
    }

    /**
     * Builds a random AES key from a fresh SecureRandom; nothing is stored here.
     */
    public static SecretKey generateSecretKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(512, secureRandom);
        return keyGenerator.generateKey();
    }

    /**
     * The key is encrypted with the keystore pair before being committed synchronously; a failed
     * encryption yields null, which removes the entry.
     */
    public static void saveEncryptedRealmKey(String encodedKey) {
        SharedPreferences.Editor encryptedEntry = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext()).edit();
        encryptedEntry.putString(KEY_ENCRYPTED_REALM_KEY, encrypt(encodedKey));
        encryptedEntry.commit();
    }

    /**
     * Returns the decrypted value, or null when nothing is stored or decryption fails.
     */
    public static String loadEncryptedRealmKey() {
        SharedPreferences encryptedEntry = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext());
        String encryptedKey = encryptedEntry.getString(KEY_ENCRYPTED_REALM_KEY, null);
        if(encryptedKey != null)
            encryptedKey = decrypt(encryptedKey);

        return encryptedKey;
    }
}
