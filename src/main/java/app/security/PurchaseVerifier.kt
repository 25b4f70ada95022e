package app.security

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase's JSON was signed by the holder of the app's licensing key, so a purchase
 * that was not signed with that key is never unlocked.
 */
object PurchaseVerifier {

    /**
     * The app's RSA public key (X.509, Base64). Only the public half is kept anywhere.
     */
    val publicKey: String =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1t67PIP/Tdn9UA2B9T2vQ4dMwH7zrATAgGULlEePPvfYGyZoi4xlJdDwRBS5tWtpFE+KpKUQ3sUEQU3y535n8lAvbikLl5LuZLbSVJ6O5IOA5ZzhVxGRxT4uT3n+bh3sSHjRmibawx1J9/7JdDeHGyWLeQLPzIvYY/AfZdN1fPeW27ufvFIumEGnFMqZWX+fOL2rcW2HtMZ552d4uOtTrCapdCnFpus3eKedwp+h43rzjqFUXMS4wGOWmSRsjQbM26doZ2X3j2y+HRGPAwq4XP+bNpCXyQP48GzpjPHu0Fbh5oaZCtAPHjhP2Q3k85khJsubCDCi65hA4nvtRSFLKQIDAQAB"

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * Must match the algorithm the purchase signatures use. With any other algorithm every verify
     * answers false.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when signature (Base64) is a valid SHA1withRSA signature of signedData under
     * base64PublicKey; any empty input or malformed key/signature gives false.
     */
    fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty input is rejected before any parsing, so a blank key never reaches KeyFactory.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w("PurchaseVerifier", "Purchase verification failed: missing data.")
            return false
        }
        return try {
            val key = generatePublicKey(base64PublicKey)
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(key)
            // Kotlin's toByteArray encodes UTF-8. The signed JSON must reach here unaltered, since
            // one changed character fails the check.
            verifier.update(signedData.toByteArray())
            verifier.verify(signatureBytes)
        } catch (e: Exception) {
            Log.w("PurchaseVerifier", "Purchase verification failed: " + e.message)
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        // Expects the X.509 SubjectPublicKeyInfo encoding. A bare PKCS#1 key throws
        // InvalidKeySpecException and verify answers false.
        return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
    }
}
