/*
 * Prints the stack trace of a handled error to standard error.
 */
package app.util

/** Logs a caught error that the app goes on after. */
object ErrorLogger {
    fun log(error: Throwable) = error.printStackTrace()
}
