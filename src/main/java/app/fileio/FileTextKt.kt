package app.fileio

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Reads the whole file as text, decoded with [charset].
 */
fun File.readText(charset: Charset = Charsets.UTF_8): String =
    InputStreamReader(FileInputStream(this), charset).use { it.readText() }

/**
 * Writes [text] to the file, encoded with [charset].
 */
fun File.writeText(text: String, charset: Charset = Charsets.UTF_8) =
    writeBytes(text.toByteArray(charset))

/**
 * Writes [array] to the file, replacing its content.
 */
fun File.writeBytes(array: ByteArray) = FileOutputStream(this).use { it.write(array) }
