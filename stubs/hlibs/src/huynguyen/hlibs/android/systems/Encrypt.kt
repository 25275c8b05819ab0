// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.systems

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-GCM with a key derived from the password by PBKDF2-HMAC-SHA256. The sealed form is
 * salt (16 bytes), IV (12 bytes), then the ciphertext with its tag; decrypting with another
 * password, or altered data, throws.
 */
object Encrypt {
    private const val SALT_SIZE = 16
    private const val IV_SIZE = 12
    private const val ITERATIONS = 10000

    fun encrypt(password: String, data: ByteArray): ByteArray {
        val random = SecureRandom()
        val salt = ByteArray(SALT_SIZE).also { random.nextBytes(it) }
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
        return salt + iv + cipher.doFinal(data)
    }

    fun decrypt(password: String, data: ByteArray): ByteArray {
        val header = SALT_SIZE + IV_SIZE
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            key(password, data.copyOfRange(0, SALT_SIZE)),
            GCMParameterSpec(128, data, SALT_SIZE, IV_SIZE)
        )
        return cipher.doFinal(data, header, data.size - header)
    }

    private fun key(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        return SecretKeySpec(factory.generateSecret(spec).encoded, "AES")
    }
}
