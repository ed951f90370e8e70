/*
 * Shows a bottom-sheet star-rating prompt and keeps two persisted values, whether the user has
 * rated and when the prompt last appeared, which together decide if it may show again. The
 * companion records the show time, then builds and shows the dialog. onCreate collects the five
 * stars in display order and queues one fill step per star on a shared handler. When the last fill
 * ends, a delayed shake plays. A star tap or a dismissal clears that queue, the listeners and the
 * animator, so the intro cannot overwrite the user's choice.
 */
package app.rate

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding.AlignedAlertRateBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.ReminderBottomSheetDialog
import com.calvidex.bloodsugar.main.settings.alert.view.StarCheckView
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.utils.HBMarketUtil

class RateAlertDialog(context: Context) : ReminderBottomSheetDialog(context, R.style.ReminderSheetTheme) {

    /**
     * Assigned in onCreate, so reading it before the dialog is created throws.
     */
    lateinit var binding: AlignedAlertRateBinding

    /**
     * Filled in display order, so index i is the (i+1)-th star; the tap handler, the shake and
     * submit all rely on this order.
     */
    private val starViews = mutableListOf<StarCheckView>()

    /**
     * One handler carries every delayed intro step, so a single removeCallbacksAndMessages(null)
     * cancels all of them at once.
     */
    private val handler = Handler()

    /**
     * Kept so that a tap or a dismissal can end a running shake; it stays null until the shake
     * first starts.
     */
    private var starAnimator: ValueAnimator? = null

    companion object RatePrefs{

        /**
         * Only this class can set it, and once it is true, tryShowDialog returns early on every
         * later call.
         */
        var hadRateApp : Boolean
            get() = HBMMKV.getBoolean("HAD_RATE_APP", false)
            private set(value) {
                HBMMKV.putBoolean("HAD_RATE_APP", value)
            }

        /**
         * Epoch milliseconds of the last show; the default of 0 lets a first call pass the
         * interval check.
         */
        var lastShowTime: Long
            get() = HBMMKV.getLong("LAST_SHOW_RATE_ALERT_TIME", 0)
            private set(value) {
                HBMMKV.putLong("LAST_SHOW_RATE_ALERT_TIME", value)
            }

        /**
         * Returns true only when the dialog is really shown. The time is stored before showing, so
         * a prompt that is shown and then dismissed still waits the full interval.
         */
        fun tryShowDialog(activity: BaseActivity): Boolean {
            if (hadRateApp) {
                return false
            }

            // Show at most once every three days
            if (System.currentTimeMillis() - lastShowTime < 259200000L) {
                return false
            }

            lastShowTime = System.currentTimeMillis()
            RateAlertDialog(activity).let {
                activity.showDialog(it)
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AlignedAlertRateBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        binding.rootContainer.setOnClickListener {
            onCloseClicked(it)
        }



        starViews.apply {
            add(binding.starCheckView1)
            add(binding.starCheckView2)
            add(binding.starCheckView3)
            add(binding.starCheckView4)
            add(binding.starCheckView5)
        }

        // Star i fills after (i+1)*200 ms, so the five stars fill at 200, 400, 600, 800 and 1000
        // ms, one after another.
        starViews.indices.forEach { i ->
            handler.postDelayed({
                showStarStep(i)
            }, ((i + 1) * 200).toLong())
            starViews[i].setOnClickListener { view ->
                onStarClicked(i, view)
            }
        }

        binding.rateButtonLayout.setOnClickListener { view ->
            onSubmitClicked(view)
        }

        // Without this cleanup, pending fill steps and the shake could keep running against the
        // views of a closed dialog.
        this.setOnDismissListener {
            onDialogDismissed(it)
        }
        HBAnalytics.logEvent(context, "rate_alert", "viewed")
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        handler.removeCallbacksAndMessages(null)
        starViews.forEach {
            it.setOnAnimationEnd(null)
        }
        starAnimator?.end()
    }

    private fun showStarStep(i: Int) {
        // Only the last star gets an end listener, so the shake is scheduled once, after the whole
        // row has filled.
        if (i == starViews.size - 1) {
            starViews[i].setOnAnimationEnd { animation ->
                onStarAnimationEnd(i, animation)
            }
        }
        starViews[i].setCheck(true, true)
    }

    private fun onStarAnimationEnd(i: Int, animation: Animator) {
        handler.postDelayed({
            startShakeAnimation()
        }, 500)
    }

    private fun startShakeAnimation() {

        // Clears every star, then rocks only the last one through 0, 22, 0, -22 and 0 degrees over
        // 800 ms, a single time.
        starViews.forEach {
            it.setCheck(false)
        }

        starAnimator = ValueAnimator.ofFloat(0f, 22f, 0f, -22f, 0f)

        starAnimator?.addUpdateListener {
            updateShakeRotation(it)
        }

        starAnimator?.duration = 800

        starAnimator?.start()
    }

    private fun updateShakeRotation(animation: ValueAnimator) {
        starViews.last().rotation = animation.animatedValue as Float
    }

    private fun onCloseClicked(view: View) {
        // Intentionally does nothing
    }

    private fun onStarClicked(i: Int, view: View) {
        // Cancels the intro first, so a pending fill or shake cannot change the stars after the
        // user has picked.
        handler.removeCallbacksAndMessages(null)
        starViews.forEach {
            it.setOnAnimationEnd(null)
        }
        starAnimator?.end()

        binding.rateTipText.isInvisible = true
        binding.rateResultTitleText.isVisible = true
        binding.rateResultTipText.isVisible = true

        // Each branch sets the emoji, the result texts and the button label for i+1 stars, and
        // logs an event named with that 1-based count.
        when (i) {
            0 -> {
                // Tapping the first star while it alone is checked turns it off and restores the
                // empty state. The button is dimmed, and the method returns before the row is
                // refilled.
                if (starViews[0].isChecked() && !starViews[1].isChecked()) {
                    starViews[0].setCheck(false)
                    binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_0)
                    binding.rateTipText.isVisible = true
                    binding.rateResultTitleText.isInvisible = true
                    binding.rateResultTipText.isInvisible = true
                    binding.rateButtonLayout.alpha = 0.5f
                    return
                } else {
                    binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_1)
                    binding.rateResultTitleText.setText(R.string.aligned_lib_rate_oh_no)
                    binding.rateResultTipText.setText(R.string.aligned_lib_rate_leave_feedback)
                    binding.rateText.setText(R.string.aligned_lib_rate_btn_rate)
                    HBAnalytics.logEvent(context, "rate_alert", "1_star_clicked")
                }
            }
            1 -> {
                binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_2)
                binding.rateResultTitleText.setText(R.string.aligned_lib_rate_oh_no)
                binding.rateResultTipText.setText(R.string.aligned_lib_rate_leave_feedback)
                binding.rateText.setText(R.string.aligned_lib_rate_btn_rate)
                HBAnalytics.logEvent(context, "rate_alert", "2_star_clicked")
            }
            2 -> {
                binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_3)
                binding.rateResultTitleText.setText(R.string.aligned_lib_rate_oh_no)
                binding.rateResultTipText.setText(R.string.aligned_lib_rate_leave_feedback)
                binding.rateText.setText(R.string.aligned_lib_rate_btn_rate)
                HBAnalytics.logEvent(context, "rate_alert", "3_star_clicked")
            }
            3 -> {
                binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_4)
                binding.rateResultTitleText.setText(R.string.aligned_lib_rate_like_you)
                binding.rateResultTipText.setText(R.string.aligned_lib_rate_thanks_feedback)
                binding.rateText.setText(R.string.aligned_lib_rate_btn_rate)
                HBAnalytics.logEvent(context, "rate_alert", "4_star_clicked")
            }
            4 -> {
                binding.emojiImage.setImageResource(R.drawable.aligned_ic_rate_emoji_star_5)
                binding.rateResultTitleText.setText(R.string.aligned_lib_rate_very_thanks)
                binding.rateResultTipText.setText(R.string.aligned_lib_rate_free_member)
                binding.rateText.setText(R.string.aligned_lib_rate_btn_go_market)
                // A five-star tap opens the market and marks the app as rated right away, before
                // submit is pressed.
                HBMarketUtil.gotoMarket(context, HBApplication.channelId, context.getString(R.string.aligned_no_market))
                RatePrefs.hadRateApp = true
                HBAnalytics.logEvent(context, "rate_alert", "5_star_clicked")
            }
        }

        binding.rateButtonLayout.alpha = 1.0f

        val size = starViews.size
        // Checks stars 0..i and clears the rest. For example, tapping index 2 leaves three checked
        // stars, which onSubmitClicked later counts as 3.
        for (j in 0 until size) {
            starViews[j].setCheck(j <= i)
        }
    }

    private fun onSubmitClicked(view: View) {
        // The rating comes from how many stars are checked, not from the last index tapped.
        val checkStars = mutableListOf<StarCheckView>().apply {
            starViews.forEach {
                if (it.isChecked()) {
                    add(it)
                }
            }
        }

        val checkCount = checkStars.size
        // With no stars checked, the dimmed button does nothing and the dialog stays open.
        if (checkCount == 0) return

        when (checkCount) {
            1,2,3,4 -> {
                Toast.makeText(context, "已收到您的评价，非常感谢~", Toast.LENGTH_LONG).show()
            }
            5 -> {
                HBMarketUtil.gotoMarket(context, HBApplication.channelId, context.getString(R.string.aligned_no_market))
            }
        }
        // Any submitted rating, from 1 to 5 stars, stops all future prompts.
        RatePrefs.hadRateApp = true
        dismiss()
        HBAnalytics.logEvent(context, "rate_alert", "${checkCount}_star_committed")
    }
}
