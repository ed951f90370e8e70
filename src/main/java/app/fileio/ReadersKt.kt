package app.fileio

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Reads everything left in this reader into a string.
 */
fun Reader.readText(): String {
    val writer = StringWriter()
    copyTo(writer)
    return writer.toString()
}

/**
 * Copies all characters to [out] and returns how many were copied.
 */
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // A Long count avoids overflow on streams longer than Int.MAX_VALUE characters.
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 at end of stream, which ends the loop.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}
