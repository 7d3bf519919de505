package support

import internal.StringDecoder

/** The Kotlin code's name for [StringDecoder]: nothing is decoded here either. */
object StringObfuscator {
    @JvmStatic
    fun decode(data: ByteArray, key: ByteArray): String = StringDecoder.decode(data, key)
}
