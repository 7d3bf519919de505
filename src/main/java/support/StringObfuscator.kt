package support

/**
 * Reads back the strings the code keeps hidden as byte arrays. Nothing is decoded here: every call
 * answers the same placeholder, so code that names things with it still runs.
 */
object StringObfuscator {
    private const val PLACEHOLDER = "undecoded."

    @JvmStatic
    fun decode(data: ByteArray, key: ByteArray): String = PLACEHOLDER
}
