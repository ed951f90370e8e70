/*
 * Shows a feedback dialog with two useful buttons: one opens an email app addressed to the
 * feedback mailbox, the other copies that address to the clipboard. Sending falls back to copying
 * when the email intent cannot be started.
 */
package glucose.report

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal object FeedbackDialog {
    fun showFeedbackDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("用户反馈")
            .setMessage("请通过邮箱反馈问题：\nfeedback@mail.example")
            .setPositiveButton("发送邮件") { _, _ -> sendEmailFeedback(context) }
            .setNegativeButton("复制邮箱") { _, _ -> copyEmailAddress(context) }
            .setNeutralButton("取消", null)
            .show()
    }

    private fun copyEmailAddress(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("反馈邮箱", "feedback@mail.example"))
        Toast.makeText(context, "邮箱已复制", Toast.LENGTH_SHORT).show()
    }

    private fun sendEmailFeedback(context: Context) {
        try {
            // ACTION_SENDTO with a mailto URI restricts the handling apps to email clients, and
            // the subject is passed as an extra.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:feedback@mail.example")
                putExtra(Intent.EXTRA_SUBJECT, "血糖小管家反馈")
            }
            context.startActivity(intent)
        } catch (t: Throwable) {
            copyEmailAddress(context)
        }
    }
}
