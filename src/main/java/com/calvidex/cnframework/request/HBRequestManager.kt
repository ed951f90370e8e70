package com.calvidex.cnframework.request

import android.os.Handler
import android.os.Looper
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.R
import com.calvidex.cnframework.mmkv.HBMMKV
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** The account server, at the address of the setting hb_server_base_url. */
object HBRequestManager {
    /** The session the server set at sign-in, sent with every request; empty when signed out. */
    var cookie: String
        get() = HBMMKV.getString("MMKV_HB_REQUEST_COOKIE", "")
        set(value) = HBMMKV.putString("MMKV_HB_REQUEST_COOKIE", value)

    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (cookie.isEmpty()) request else request.newBuilder().header("Cookie", cookie).build())
        }.build()
        val mainHandler = Handler(Looper.getMainLooper())
        Retrofit.Builder()
            .baseUrl(HBApplication.context.getString(R.string.hb_server_base_url))
            .client(client)
            // callbacks run on the main thread
            .callbackExecutor { mainHandler.post(it) }
            .build()
    }
}
