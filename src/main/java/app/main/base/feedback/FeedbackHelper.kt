/*
 * Both calls go straight to WXManager, and open does not check isEnabled itself.
 */
package app.main.base.feedback

import com.calvidex.cnframework.weixin.WXManager

/** Feedback through the WeChat customer-service chat, where it is on. */
object FeedbackHelper {
    fun isEnabled(): Boolean = WXManager.isCustomerServiceChatEnable()

    fun open() = WXManager.openCustomerServiceChat()
}
