package com.galmedor.squares.android.squaresmvp.app

import android.content.Context
import android.util.Base64
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException

/**
 * Class for managing access to the Realm instance.
 */
object RealmManager {
    private val TAG = "RealmManager"

    /**
     * Realm configuration for storing w/encryption
     */
    private var configuration: RealmConfiguration? = null

    internal object RealmInitializer : Runnable {
        override fun run() {
            // Get encryption key
            val keyBytes = getRealmKey()

            // File name, version and migration must match the keyless config in getRealmKey so
            // both refer to the same file.
            val config = RealmConfiguration.Builder()
                    .name("squares.realm")
                    .schemaVersion(ApiConfig.getApiVersion().toLong())
                    .migration(SquaresRealmMigration())
                    .encryptionKey(keyBytes)
                    .build()

            // Set default configuration
            setConfiguration(config)
        }
    }

    /**
     * Reference to the current Realm instance
     */
    @JvmStatic
    var realm: Realm? = null
        private set

    /**
     * Initialize the Realm
     */
    @JvmStatic
    fun init(appContext: Context) {
        // Once a configuration is set, repeated init calls skip key setup.
        if (configuration == null) {
            // Initialize Realm
            Realm.init(appContext)

            // Make sure we've created sensitive asymmetric encryption key
            SecureTokenStore.ensureKeyPair(RealmInitializer)
        }
    }

    /**
     * Set the default Realm configuration.
     */
    @JvmStatic
    fun setConfiguration(realmConfiguration: RealmConfiguration) {
        configuration = realmConfiguration
        Realm.setDefaultConfiguration(configuration!!)
    }


    /**
     * The number of concurrent references to each realm instance
     */
    private var refCount = 0

    /**
     * Convenience method to enable reference counting.
     */
    @JvmStatic
    fun acquire() {
        // Only the first holder opens an instance; later callers share it and just raise the
        // count.
        if (refCount == 0) {
            // Close it before we open another just to be safe
            realm?.let {
                // Close it before we open another just to be safe
                if (!it.isClosed) {
                    it.close()
                }
            }

            // Get the realm instance
            realm = Realm.getDefaultInstance()
        }

        refCount++

        "Increment: Count [$refCount]"
    }

    /**
     * Convenience method to release a Realm instance.
     *
     * Reference counting is all hard, let's go shopping!
     */
    @JvmStatic
    fun release() {
        refCount--

        "Decrement: Count [$refCount]"

        // Clamping keeps extra release() calls from driving the count negative, so the next
        // acquire() still opens an instance.
        if (refCount <= 0) {
            refCount = 0

            realm?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }

            // Cleared so the next acquire() reassigns realm rather than reusing a closed one.
            realm = null
        }
    }

    /**
     * Get the Realm encryption key, creating and storing a new one if none is saved yet.
     */
    private fun getRealmKey(): ByteArray {
        var keyBytes: ByteArray = ByteArray(64)

        if (SecureTokenStore.loadEncryptedRealmKey() == null) {
            try {
                // A Realm file created without a key may already exist: clear the session and reset Realm.
                val unencryptedConfig = RealmConfiguration.Builder()
                        .name("squares.realm")
                        .schemaVersion(ApiConfig.getApiVersion().toLong())
                        .migration(SquaresRealmMigration())
                        .build()
                // No key is stored yet, so a file already at this path was written without one;
                // the session is cleared along with it.
                if (File(unencryptedConfig.path).exists()) {
                    Realm.setDefaultConfiguration(unencryptedConfig)
                    SquaresPreferences.clearSession()
                    Realm.removeDefaultConfiguration()
                }

                // Generate a new key
                val keyData = SecureTokenStore.generateSecretKey().encoded

                val key = Base64.encodeToString(keyData, Base64.DEFAULT)

                // Save encrypted
                if (key != null) {
                    SecureTokenStore.saveEncryptedRealmKey(key)

                    // The stored string is Base64 text; decoding it returns the raw generated key,
                    // the same bytes a later load decodes.
                    val base64Bytes = key.toByteArray(Charset.forName("UTF-8"))
                    keyBytes = Base64.decode(base64Bytes, Base64.DEFAULT)
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

        } else {
            try {
                val base64Bytes = SecureTokenStore.loadEncryptedRealmKey()?.toByteArray(Charset.forName("UTF-8"))

                val key = SecureTokenStore.loadEncryptedRealmKey()?.toByteArray(Charset.forName("UTF-8"))
                // Decodes the Base64 text saved on first run back into the raw key bytes.
                keyBytes = Base64.decode(key, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }

        return keyBytes
    }
}
