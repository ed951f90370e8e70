/*
 * Shows a titled web page in a WebView below a toolbar, taking the title and URL from the
 * launching intent's EXTRA_KEY_TITLE and EXTRA_KEY_URL extras. onCreate configures the WebView,
 * restores saved WebView state when it can, and wires a retry button that hides the error layout
 * and reloads the same URL. A main-frame load error shows the error layout. onSaveInstanceState
 * stores the WebView history for the next onCreate, and onDestroy detaches and destroys the view.
 */
package com.calvidex.bloodsugar.main.settings

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.ReferenceWebViewBinding
import com.calvidex.bloodsugar.BaseActivity
import com.tencent.mm.opensdk.utils.Log
import ui.applyRootInsets
import ui.applyToolbarInsets

class ReferenceWebViewActivity : BaseActivity() {
    private lateinit var binding: ReferenceWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReferenceWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.applyToolbarInsets()
        applyRootInsets(binding.root)

        // toolbar
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Without an intent the toolbar keeps its default title and the WebView is never
        // configured or loaded.
        if (intent == null) return
        if (intent.getStringExtra(EXTRA_KEY_TITLE) != null) {
            binding.toolbar.title = intent.getStringExtra(EXTRA_KEY_TITLE)
        }
        if (intent.getStringExtra(EXTRA_KEY_URL) != null) {
            val url = intent.getStringExtra(EXTRA_KEY_URL)
            binding.webView.setBackgroundColor(Color.TRANSPARENT)
            // 不使用缓存
            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // 启用JavaScript
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.domStorageEnabled = true
            // 增强视频支持
            binding.webView.settings.mediaPlaybackRequiresUserGesture = false
            // The chrome client gets this activity and containerView; onDestroy clears it again
            // before the WebView is destroyed.
            binding.webView.webChromeClient = FullscreenVideoChromeClient(this, binding.containerView)
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    super.onReceivedError(view, request, error)
                    Log.e("MyTest", "errorCode:" + error.errorCode)
                    // 在收到错误时，确保 request 是主页面的请求
                    if (request.isForMainFrame) {
                        binding.errorLayout.visibility = View.VISIBLE
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            }
            // 能恢复之前的状态则恢复，否则加载页面
            if (url != null) {
                // restoreState returns null when the bundle holds no usable WebView state, so a
                // fresh load happens on first launch and whenever restoring fails.
                if (savedInstanceState == null || binding.webView.restoreState(savedInstanceState) == null) {
                    binding.webView.loadUrl(url)
                }
            }
            // 点击重试按钮时，隐藏失败视图并重新加载WebView
            binding.retryButton.setOnClickListener {
                // INVISIBLE rather than GONE keeps the space the error layout takes in the layout.
                binding.errorLayout.visibility = View.INVISIBLE
                if (url != null) {
                    binding.webView.loadUrl(url)
                }
            }
        }
    }

    override fun onDestroy() {
        // Loading stops and the chrome client is dropped first, then the view is removed from its
        // parent, and destroy runs only on the detached WebView before the activity's own
        // teardown.
        binding.webView.stopLoading()
        binding.webView.webChromeClient = null
        (binding.webView.parent as? ViewGroup)?.removeView(binding.webView)
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the back/forward history into the bundle that onCreate later passes to
        // restoreState.
        binding.webView.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Keys that callers such as UserInfoActivity put on the intent; a missing key leaves the
         * title or the page unset.
         */
        const val EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE"
        const val EXTRA_KEY_URL = "EXTRA_KEY_URL"
    }
}
