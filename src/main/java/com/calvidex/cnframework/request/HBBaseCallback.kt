/*
 * Retrofit callback that parses the raw body as JSON and hands the code, message and data to the
 * subclass.
 */
package com.calvidex.cnframework.request

import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the server's JSON answer into an HBResultData. No answer (offline, an HTTP error, no JSON)
 * is onResponseFailed. A sign-in call passes [saveCookie] to keep the session the server sets.
 */
abstract class HBBaseCallback(private val saveCookie: Boolean = false) : Callback<ResponseBody> {
    abstract fun onResponseSucceed(resultData: HBResultData)

    abstract fun onResponseFailed()

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val json = try {
            // A null body, as Retrofit gives on an HTTP error, becomes "", which fails to parse
            // and so counts as a failure.
            JSONObject(response.body()?.string() ?: "")
        } catch (e: JSONException) {
            onResponseFailed()
            return
        }
        if (saveCookie) {
            // Keeps only the name=value part of each Set-Cookie header: "a=1; Path=/" and "b=2"
            // become "a=1; b=2".
            HBRequestManager.cookie = response.headers().values("Set-Cookie").joinToString("; ") { it.substringBefore(';') }
        }
        // A missing code gives -1, and missing data gives JSONObject.NULL.
        onResponseSucceed(HBResultData(json.optInt("code", -1), json.optString("msg"), json.opt("data") ?: JSONObject.NULL))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onResponseFailed()
    }
}
