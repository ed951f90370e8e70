/*
 * Holds one process-wide nullable JSONObject; clear resets it to null.
 */
package app.main.base.config

import org.json.JSONObject

/** The online configuration (ad switches per channel); the app has no config server, so there is none. */
object ConfigStore {
    var config: JSONObject? = null

    fun clear() {
        config = null
    }
}
