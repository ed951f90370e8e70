package com.calvidex.bloodsugar.main.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

internal object BrowserLauncher {
    fun normalizeUrl(url: String): String {
        val normalizedUrl = url.trim()
        return when {
            // Blank or whitespace-only input maps to the empty string, which tryOpenUrl treats as
            // nothing to open.
            normalizedUrl.isEmpty() -> ""
            normalizedUrl.startsWith("www.", ignoreCase = true) -> "https://$normalizedUrl"
            else -> normalizedUrl
        }
    }

    fun addNewTaskFlagIfNeeded(intent: Intent, context: Context): Intent {
        // Starting an activity from a non-Activity context requires a new task, so only
        // non-Activity callers get this flag.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun createBrowsableIntent(uri: Uri, context: Context): Intent {
        return Intent(Intent.ACTION_VIEW, uri)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .also { addNewTaskFlagIfNeeded(it, context) }
    }

    fun tryStartActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun tryOpenUrl(context: Context, targetUrl: String): Boolean {
        val safeUrl = normalizeUrl(targetUrl)
        if (safeUrl.isEmpty()) {
            return false
        }
        val uri = Uri.parse(safeUrl)
        val browsableIntent = createBrowsableIntent(uri, context)
        if (tryStartActivity(context, browsableIntent)) {
            return true
        }
        // Only web schemes get the chooser fallback; any other scheme fails straight to false.
        if (uri.scheme == "http" || uri.scheme == "https") {
            val chooserIntent = Intent.createChooser(createBrowsableIntent(uri, context), "选择浏览器")
            // The chooser is the intent actually started, so it needs the new-task flag outside an
            // Activity too.
            if (tryStartActivity(context, addNewTaskFlagIfNeeded(chooserIntent, context))) {
                return true
            }
        }
        return false
    }

    fun openUrl(context: Context, targetUrl: String) {
        if (tryOpenUrl(context, targetUrl)) {
            return
        }
        Toast.makeText(context, "打开失败，请安装浏览器", Toast.LENGTH_SHORT).show()
    }
}
