package app.callback

/** Receives the result a dialog was opened for. */
typealias ResultCallback<T> = (T) -> Unit
