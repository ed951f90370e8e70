/*
 * Robolectric tests of ReferenceWebViewActivity, opened with the privacy policy's title and URL as
 * extras. One test checks that the page loads under its title. The other checks that a main-frame
 * load error shows an error layout, whose retry button hides it and loads the URL again.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferenceWebViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Both tests open the screen with the same title and the URL from the app config.
     */
    private fun open(): ReferenceWebViewActivity {
        val intent = Intent(app, ReferenceWebViewActivity::class.java)
            .putExtra(ReferenceWebViewActivity.EXTRA_KEY_TITLE, app.getString(R.string.aligned_privacy_policy))
            .putExtra(ReferenceWebViewActivity.EXTRA_KEY_URL, HBApplication.config.privacyPolicyUrl)
        return Robolectric.buildActivity(ReferenceWebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun thePrivacyPolicyPageLoadsItsUrlUnderItsTitle() {
        val activity = open()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(HBApplication.config.privacyPolicyUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals("隐私政策", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
    }

    @Test
    fun aFailedPageShowsTheErrorLayoutAndRetryReloadsIt() {
        val activity = open()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val errorLayout = activity.findViewById<View>(R.id.errorLayout)
        // Marked as a main-frame request, so the error counts as the page failing rather than a
        // sub-resource.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(HBApplication.config.privacyPolicyUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error a lookup gives with no network.
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        }
        // Calls the client the activity installed, as WebView would on a failed load.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        assertEquals(View.VISIBLE, errorLayout.visibility)

        // Loading another page first changes lastLoadedUrl, so the final check proves retry
        // started a new load of the policy URL.
        webView.loadUrl("about:blank")
        activity.findViewById<View>(R.id.retryButton).performClick()
        // Retry hides the error layout as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, errorLayout.visibility)
        assertEquals(HBApplication.config.privacyPolicyUrl, shadowOf(webView).lastLoadedUrl)
    }
}
