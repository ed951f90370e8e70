/*
 * Builds the membership purchase screen: a header showing the signed-in user's state, a horizontal
 * strip of selling points and a row of selectable price cards with a looping purchase-button
 * animation. `onCreate` fills the lists, starts the animation, lays out the price list, and then
 * renders the user header. The header is refreshed whenever `HBEventUserInfoChanged` arrives on
 * EventBus. The purchase button either asks the user to log in or opens a bottom sheet to choose a
 * pay way. Confirming the sheet calls `HBUserInfoManager.buyMember` with the price item at
 * `selectedIndex` and the chosen channel. An `HBEventLogin` reopens that sheet unless the user's
 * `memberType` is 1.
 */
package com.calvidex.bloodsugar.modules.removead

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.binding.LeaveDialogBinding
import app.binding.MembershipRemoveAdsBinding
import app.binding.PayWayBinding
import app.rate.WeixinLoginDialog

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R.anim
import com.calvidex.bloodsugar.R.drawable
import com.calvidex.bloodsugar.R.id
import com.calvidex.bloodsugar.R.layout
import com.calvidex.bloodsugar.R.string
import com.calvidex.bloodsugar.main.settings.HuaweiLoginAlert
import com.calvidex.bloodsugar.main.settings.ReferenceWebViewActivity
import com.calvidex.bloodsugar.main.settings.RemoveAdsChecker
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.HBAlertDialog
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.R
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.common.OnItemClickListener
import com.calvidex.cnframework.common.SingleTopIntent
import com.calvidex.cnframework.user.HBEventLogin
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.PayWay
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.calvidex.cnframework.utils.HBMathUtil

import com.gyf.immersionbar.ImmersionBar

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Entered through `start`, which tags the launch with a source string. It must be registered with
 * EventBus between `onCreate` and `onDestroy` for the user-info and login handlers to fire.
 */
class RemoveAdsActivity : BaseActivity() {
    private lateinit var binding: MembershipRemoveAdsBinding
    /**
     * Position in `priceItems` of the highlighted card. It starts at 0, so the first item added in
     * `setupPriceList` is preselected. The buy methods index `priceItems` with it.
     */
    private var selectedIndex = 0
    private val sellingPoints = mutableListOf<SellingPoint>()
    private val priceItems = mutableListOf<VipPriceData>()
    /**
     * One shared set that restarts itself from its own end listener. `onDestroy` has to tear it
     * down in a particular order.
     */
    private var animatorSet = AnimatorSet()
    /**
     * Kept as a field, so the pay way last chosen in the sheet is preselected the next time the
     * sheet opens in this activity.
     */
    private var payWay = PayWay.WEIXIN

    companion object {
        /**
         * Held in the companion, so the value is shared by every instance and outlives the
         * activity. Each `onCreate` overwrites it with the intent's "from" extra, or "" when that
         * extra is missing.
         */
        var fromSource = ""

        /**
         * Passes `from` as the "from" extra read in `onCreate`, then applies the bottom enter/exit
         * transition. `finish` applies the same transition on exit.
         */
        fun start(activity: BaseActivity, from: String) {
            activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", from))
            activity.overridePendingTransition(anim.bottom_enter, anim.bottom_exit)
        }
    }

    /**
     * Wraps `RemoveAdsChecker.isExempt`. It gates the entrance animation, the purchase click and
     * the back-arrow exit.
     */
    private fun isAdFree(): Boolean {
        return RemoveAdsChecker.isExempt(this)
    }

    /**
     * Renders one of three header states. Logged out shows a default avatar and today's date. A
     * logged-in normal user sees today's date plus unregistered and buy texts. Other logged-in
     * users get the registered text; for them `memberType` 1 hides the price list and purchase
     * button, and any other type shows the expiry date with an upgrade label.
     */
    private fun updateUserInfoView() {
        val userInfoManager = HBUserInfoManager
        if (userInfoManager.isLogin()) {
            // Corner radius scales with screen width; on a 1080 px wide screen it is 1080 × 0.071
            // ≈ 76 px.
            val shape =
                RoundedCorners((HBDisplayUtil.screenWidth(this) * 0.071f).toInt())
            val options = RequestOptions.bitmapTransform(shape)
            Glide.with(this).load(userInfoManager.userInfo.headImgUrl)
                .apply(options)
                .placeholder(drawable.ic_user_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.userImageView)
            binding.userNameTextView.text = userInfoManager.userInfo.nickName
            if (userInfoManager.isNormalUser()) {
                val calendar = Calendar.getInstance()
                // `Calendar.MONTH` is zero-based, hence the +1; on March 5 this produces
                // "2024/3/5"-style text for the current year.
                binding.dateTextView.text =
                    "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
                        calendar.get(Calendar.DAY_OF_MONTH)
                    }"
                binding.userIdentityTextView.text = resources.getString(string.vip_unregistered)
                binding.purchaseTextView.text = resources.getString(string.vip_button_text)
            } else {
                binding.userIdentityTextView.text = resources.getString(string.vip_registered)
                // Only this branch hides the price list and purchase button. A `memberType` 1 user
                // therefore has nothing left to buy on this screen.
                if (userInfoManager.userInfo.memberType == 1) {
                    binding.dateTextView.text = "终身会员"
                    binding.vipPriceRecyclerView.visibility = View.GONE
                    binding.purchaseButtonLayout.visibility = View.GONE
                } else {
                    val calendar = Calendar.getInstance()
                    // `memberExpiredDate` is read as epoch milliseconds and broken into year,
                    // month and day in the device's default time zone.
                    calendar.timeInMillis = userInfoManager.userInfo.memberExpiredDate
                    binding.dateTextView.text =
                        "截止:${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
                            calendar.get(Calendar.DAY_OF_MONTH)
                        }"
                    binding.purchaseTextView.text =
                        resources.getString(string.vip_upgrade_button_text)
                }
            }
        } else {
            // The logged-out branch leaves `purchaseTextView` unchanged, so it keeps the text from
            // the layout or from an earlier render.
            binding.userImageView.setImageResource(drawable.ic_user_logo)
            binding.userNameTextView.text = "健康生活每一天"
            binding.userIdentityTextView.text = resources.getString(string.vip_unregistered)

            val calendar = Calendar.getInstance()
            binding.dateTextView.text =
                "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
                    calendar.get(Calendar.DAY_OF_MONTH)
                }"
        }
    }

    /**
     * Buckets the record count from `BSRecordHelper.getRecords(0)` into a band of ten for
     * analytics. Integer division does the rounding: 23 records gives index 2 and "20_30", 0
     * records gives "0_10", and exactly 10 gives "10_20".
     */
    private fun getRecordRange(): String {
        val size = BSRecordHelper.getRecords(0).size
        val index = size / 10
        val leftNumber = index * 10
        val rightNumber = (index + 1) * 10
        return "${leftNumber}_${rightNumber}"
    }

    /**
     * Reads the activity's `sellingPoints` list directly. Items must be added before this adapter
     * is attached, because nothing here notifies it of later additions.
     */
    private inner class SellingPointAdapter : RecyclerView.Adapter<SellingPointAdapter.SellingPointViewHolder>() {
        inner class SellingPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(id.textView)
            val iconView: ImageView = itemView.findViewById(id.imageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SellingPointViewHolder {
            val view = LayoutInflater.from(this@RemoveAdsActivity)
                .inflate(layout.original_membership_item_vip_selling_point, parent, false)
            val layoutParams = view.layoutParams
            // Each cell is a fixed 1/4.5 of screen width, so four and a half cells show at once
            // and the six items scroll. On a 1080 px screen that is 240 px.
            layoutParams.width = (HBDisplayUtil.screenWidth(this@RemoveAdsActivity) / 4.5f).toInt()
            view.layoutParams = layoutParams
            return SellingPointViewHolder(view)
        }

        override fun getItemCount() = sellingPoints.size

        override fun onBindViewHolder(holder: SellingPointViewHolder, position: Int) {
            holder.titleView.text = sellingPoints[position].title
            holder.iconView.setImageResource(sellingPoints[position].iconRes)
        }
    }

    /**
     * Title text and drawable resource id for one cell of the selling-point strip.
     */
    private class SellingPoint(val title: String, val iconRes: Int)

    /**
     * Full height including the navigation bar, divided by width. A 2340 × 1080 screen gives about
     * 2.17, so it takes the "≥ 1.7" branches used for price card width and list margins.
     */
    private fun getScreenRatio(): Float {
        return HBDisplayUtil.screenWithNavigationBarHeight(this).toFloat() /
                HBDisplayUtil.screenWidth(this).toFloat()
    }

    /**
     * Renders `priceItems` and highlights the card at `selectedIndex`. A click only reports the
     * position to the listener; the activity's listener updates `selectedIndex` and rebinds every
     * card.
     */
    private inner class PriceAdapter : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {
        private var listener: OnItemClickListener? = null

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            val durationView: TextView = itemView.findViewById(id.vipDurationTextView)
            val priceView: TextView = itemView.findViewById(id.priceTextView)
            val originPriceView: TextView = itemView.findViewById(id.originPriceTextView)
            val dayPriceView: TextView = itemView.findViewById(id.dayPriceTextView)
            val discountLayout: ViewGroup = itemView.findViewById(id.discountLayout)
            val selectedBgLayout: ViewGroup = itemView.findViewById(id.selectedBgLayout)
            val lottieView: LottieAnimationView = itemView.findViewById(id.lottieAnimationView)
            val discountView: TextView = itemView.findViewById(id.discountTextView)

            init {
                itemView.findViewById<View>(id.contentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // A position can be `NO_POSITION` while the adapter is mid-update. Such clicks are
                // ignored instead of being passed on as -1.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onClick(itemView, bindingAdapterPosition)
                    HBAnalytics.logEvent(
                        this@RemoveAdsActivity,
                        "pay",
                        "vip_select_${bindingAdapterPosition}"
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
            val view = LayoutInflater.from(this@RemoveAdsActivity)
                .inflate(layout.original_membership_item_vip_price, parent, false)
            // Cards take a third of 90% or 92% of the screen width, depending on aspect ratio. On
            // a 1080 px tall-ratio screen that is 1080 × 0.92 / 3 ≈ 331 px. With the 43 px side
            // margins from `setupPriceList`, three cards fill about 1079 px and the fourth scrolls
            // into view.
            view.layoutParams = if (getScreenRatio() < 1.7f) {
                ConstraintLayout.LayoutParams(
                    (HBDisplayUtil.screenWidth(this@RemoveAdsActivity) * 0.9f / 3f).toInt(),
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            } else {
                ConstraintLayout.LayoutParams(
                    (HBDisplayUtil.screenWidth(this@RemoveAdsActivity) * 0.92f / 3f).toInt(),
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
            return PriceViewHolder(view)
        }

        override fun getItemCount() = priceItems.size

        /**
         * Runs for every card on each `notifyDataSetChanged`, so both the selected and unselected
         * styling must be set explicitly here. Recycled holders otherwise keep the previous card's
         * colors and background.
         */
        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            val item = priceItems[position]
            holder.durationView.text = item.durationDesc
            holder.priceView.text = formatPrice(
                item.discountPrice.toString()
            )
            holder.originPriceView.text = "原价 ￥${item.originPrice}"
            holder.originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // `Int.MAX_VALUE` days marks a card with no per-day price. It also keeps the division
            // below from being done for that item.
            if (item.dayCount == Int.MAX_VALUE) {
                holder.dayPriceView.text = "永久"
            } else {
                // For the one-year item this passes 98 / 365 ≈ 0.268 to
                // `HBMathUtil.roundToOneDecimal`, and the label is built from its result.
                val dayPrice = HBMathUtil.roundToOneDecimal(item.discountPrice.toFloat() / item.dayCount)
                holder.dayPriceView.text = "￥$dayPrice/天"
            }
            // An empty `shineDesc` hides the badge with `INVISIBLE`, not `GONE`, so the space
            // stays reserved. It also stops the Lottie animation a recycled holder may still be
            // playing.
            if (item.shineDesc.isEmpty()) {
                holder.discountLayout.visibility = View.INVISIBLE
                holder.lottieView.cancelAnimation()
            } else {
                holder.discountView.text = item.shineDesc
                holder.discountLayout.visibility = View.VISIBLE
                holder.lottieView.playAnimation()
            }
            if (position == selectedIndex) {
                holder.originPriceView.setTextColor(Color.parseColor("#B3E33856"))
                holder.dayPriceView.setTextColor(Color.parseColor("#B3E33856"))
                holder.selectedBgLayout.setBackgroundResource(drawable.original_membership_ic_vip_selected_price_bg)
            } else {
                holder.originPriceView.setTextColor(Color.parseColor("#FFAAAAAA"))
                holder.dayPriceView.setTextColor(Color.parseColor("#FFAAAAAA"))
                holder.selectedBgLayout.setBackgroundResource(drawable.original_membership_ic_vip_unselected_price_bg)
            }
        }

        /**
         * Prepends the currency unit to the price and sets that unit alone to 20 dp, via
         * `AbsoluteSizeSpan` with `dip` true. The digits keep the `TextView`'s own size.
         */
        private fun formatPrice(price: String): SpannableString {
            val unit = getString(string.vip_price_unit)
            val str = unit + price
            val result = SpannableString(str)
            // Because the unit was prepended, it is found at the start of the string, so the span
            // covers `[0, unit.length)`.
            val index = str.indexOf(unit)
            if (index >= 0) {
                result.setSpan(
                    AbsoluteSizeSpan(20, true),
                    index,
                    index + unit.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return result
        }
    }

    /**
     * Shown when a non-member tries to leave. Leave dismisses and finishes the activity; continue
     * only dismisses. Each choice is logged under "remove_ads_back_alert".
     */
    private inner class RemoveAdsBackAlert(context: Context) : HBAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val dialogBinding = LeaveDialogBinding.bind(setBindingContentView(layout.original_membership_alert_remove_ads_back))

            dialogBinding.leaveButton.setOnClickListener {
                dismiss()
                finish()
                HBAnalytics.logEvent(this@RemoveAdsActivity, "remove_ads_back_alert", "leave")
            }
            dialogBinding.continueButton.setOnClickListener {
                dismiss()
                HBAnalytics.logEvent(this@RemoveAdsActivity, "remove_ads_back_alert", "continue")
            }

            // Registered through `setAntiLeakOnDismissListener` so the dialog's Lottie animation
            // stops however the dialog is closed, not only through the two buttons.
            setAntiLeakOnDismissListener {
                dialogBinding.lottieView.cancelAnimation()
            }
        }
    }

    private fun showBackAlert() {
        showDialog(RemoveAdsBackAlert(this@RemoveAdsActivity))
    }


    @Keep
    class VipPriceData(
        val memberType: Int,
        val originPrice: Int,
        val discountPrice: Int,
        val dayCount: Int,
        val durationDesc: String,
        val shineDesc: String
    )

    /**
     * Builds a new bottom sheet on each call. It starts from the current `payWay`, and the two
     * rows switch between the green and blue styling.
     */
    private fun showPayWaySheet() {
        HBAnalytics.logEvent(this, "pay", fromSource, "show_payway")
        val sheet = BottomSheetDialog(this)
        val binding = PayWayBinding.inflate(layoutInflater)
        sheet.setContentView(binding.root)
        sheet.show()
        /**
         * The container view exists only once the sheet is shown, so this lookup follows `show()`.
         * Making it transparent leaves only the inflated layout's own background visible.
         */
        sheet.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        /**
         * Any `PayWay` other than these two leaves the radio icons and confirm background as the
         * layout defines them.
         */
        when (payWay) {
            PayWay.WEIXIN -> {
                binding.weixinCheckImageView.setImageResource(drawable.ic_radio_button_green)
                binding.zhifubaoCheckImageView.setImageResource(drawable.original_membership_ic_radio_button_gray)
                binding.confirmTextView.setBackgroundResource(drawable.original_membership_shape_arc_rect_weixin_green)
            }
            PayWay.ZHIFUBAO -> {
                binding.weixinCheckImageView.setImageResource(drawable.original_membership_ic_radio_button_gray)
                binding.zhifubaoCheckImageView.setImageResource(drawable.ic_radio_button_blue)
                binding.confirmTextView.setBackgroundResource(drawable.original_membership_shape_arc_rect_zhifubao_blue)
            }
            else -> {}
        }
        binding.cancelTextView.setOnClickListener {
            sheet.dismiss()
        }
        binding.weixinPayLayout.setOnClickListener {
            payWay = PayWay.WEIXIN
            binding.weixinCheckImageView.setImageResource(drawable.ic_radio_button_green)
            binding.zhifubaoCheckImageView.setImageResource(drawable.original_membership_ic_radio_button_gray)
            binding.confirmTextView.setBackgroundResource(drawable.original_membership_shape_arc_rect_weixin_green)
        }
        binding.zhifubaoPayLayout.setOnClickListener {
            payWay = PayWay.ZHIFUBAO
            binding.weixinCheckImageView.setImageResource(drawable.original_membership_ic_radio_button_gray)
            binding.zhifubaoCheckImageView.setImageResource(drawable.ic_radio_button_blue)
            binding.confirmTextView.setBackgroundResource(drawable.original_membership_shape_arc_rect_zhifubao_blue)
        }
        /**
         * The sheet is dismissed before the purchase starts. A `payWay` outside these two cases
         * closes the sheet without buying.
         */
        binding.confirmTextView.setOnClickListener {
            sheet.dismiss()
            when (payWay) {
                PayWay.WEIXIN -> buyWithWeixin()
                PayWay.ZHIFUBAO -> buyWithZhifubao()
                else -> {}
            }
        }
    }

    /**
     * Buys the membership type of the currently highlighted card through the WEIXIN channel, then
     * logs the choice with the stored `fromSource`.
     */
    private fun buyWithWeixin() {
        val memberType = priceItems[selectedIndex].memberType
        HBUserInfoManager.buyMember(this, fromSource, memberType, PayWay.WEIXIN.channel)
        HBAnalytics.logEvent(this, "pay", fromSource, "payway_clicked_weixin")
    }

    private fun buyWithZhifubao() {
        val memberType = priceItems[selectedIndex].memberType
        HBUserInfoManager.buyMember(this, fromSource, memberType, PayWay.ZHIFUBAO.channel)
        HBAnalytics.logEvent(this, "pay", fromSource, "payway_clicked_zhifubao")
    }

    /**
     * Rebuilds the four price options, clearing first so a repeat call cannot duplicate them. It
     * then sets the list's layout manager, adapter, margins and animator, and wires the purchase
     * button.
     */
    private fun setupPriceList() {
        priceItems.clear()
        priceItems.add(VipPriceData(0, 588, 128, Int.MAX_VALUE, "终身会员", "限时优惠"))
        priceItems.add(VipPriceData(3, 300, 98, 365, "1年", "限时优惠"))
        priceItems.add(VipPriceData(2, 75, 36, 90, "3个月", "限时优惠"))
        priceItems.add(VipPriceData(1, 25, 18, 30, "1个月", ""))

        // 根据会员选项的数量选择网格或水平布局
        val layoutManager = if (priceItems.size <= 3) {
            // With up to three items, each gets an equal grid column. The four items added above
            // exceed that, so the horizontal scrolling list is used.
            GridLayoutManager(this, priceItems.size, GridLayoutManager.VERTICAL, false)
        } else {
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.vipPriceRecyclerView.layoutManager = layoutManager

        val priceAdapter = PriceAdapter()

        // Selection only moves `selectedIndex` and rebinds every card. `onBindViewHolder` derives
        // the highlight from that index.
        priceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                selectedIndex = position
                binding.vipPriceRecyclerView.adapter?.notifyDataSetChanged()
            }
        })
        binding.vipPriceRecyclerView.adapter = priceAdapter

        // 设置会员选项的左右边距
        val layoutParams =
            binding.vipPriceRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        // Each side margin is half of 12.5% or 8% of screen width, chosen by aspect ratio. A 1080
        // px screen gives 67 px or 43 px.
        val priceRvPadding = if (getScreenRatio() < 1.7f) {
            (HBDisplayUtil.screenWidth(this@RemoveAdsActivity) * 0.125f / 2f).toInt()
        } else {
            (HBDisplayUtil.screenWidth(this@RemoveAdsActivity) * 0.08f / 2f).toInt()
        }
        layoutParams.marginStart = priceRvPadding
        layoutParams.marginEnd = priceRvPadding
        binding.vipPriceRecyclerView.layoutParams = layoutParams

        // 去除recyclerView刷新的动画
        binding.vipPriceRecyclerView.itemAnimator?.changeDuration = 0L

        (binding.vipPriceRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Members exempt through `isAdFree` get no response. Logged-in users get the pay-way
        // sheet. Others get a login dialog, the Huawei one when `HBApplication.channelId` is
        // "huawei", and the `HBEventLogin` handler later opens the sheet.
        binding.purchaseButtonLayout.setOnClickListener {
            if (isAdFree()) return@setOnClickListener

            HBAnalytics.logEvent(this, "pay", fromSource, "purchase_button_clicked")
            if (HBUserInfoManager.isLogin()) {
                showPayWaySheet()
            } else {
                if (HBApplication.channelId == "huawei") {
                    showDialog(HuaweiLoginAlert(this))
                } else {
                    showDialog(WeixinLoginDialog(this))
                }
                HBAnalytics.logEvent(this, "pay", fromSource, "request_login")
            }
        }
    }

    /**
     * Plays a pulse on the purchase button alongside a light sweep across it. The scale animations
     * are chained through start delays inside one `playTogether`: 1 → 0.93 over 0–270 ms, 0.93 →
     * 1.03 over 270–510 ms, then 1.03 → 1 over 510–700 ms. The sweep runs the full 700 ms.
     */
    private fun startEntranceAnimation() {
        val scaleDownAnim1 = ValueAnimator.ofFloat(1f, 0.93f)
        scaleDownAnim1.setDuration(270)
        scaleDownAnim1.addUpdateListener { animation: ValueAnimator ->
            binding.purchaseButtonLayout.scaleX = animation.animatedValue as Float
            binding.purchaseButtonLayout.scaleY = animation.animatedValue as Float
        }

        val scaleUpAnim2 = ValueAnimator.ofFloat(0.93f, 1.03f)
        scaleUpAnim2.setDuration(240)
        // The delay equals the previous step's duration, so this step begins as the shrink ends.
        // The third step's 510 ms is 270 + 240 in the same way.
        scaleUpAnim2.startDelay = 270
        scaleUpAnim2.addUpdateListener { animation: ValueAnimator ->
            binding.purchaseButtonLayout.scaleX = animation.animatedValue as Float
            binding.purchaseButtonLayout.scaleY = animation.animatedValue as Float
        }

        val scaleDownAnim3 = ValueAnimator.ofFloat(1.03f, 1f)
        scaleDownAnim3.setDuration(190)
        scaleDownAnim3.startDelay = 510
        scaleDownAnim3.addUpdateListener { animation: ValueAnimator ->
            binding.purchaseButtonLayout.scaleX = animation.animatedValue as Float
            binding.purchaseButtonLayout.scaleY = animation.animatedValue as Float
        }
        // The sweep starts 100 dp left of the origin and ends at 98% of the screen width.
        val lightAnimY = -HBDisplayUtil.dp2Px(this, 100f)
        val lightAnimX = ValueAnimator.ofFloat(
            lightAnimY,
            HBDisplayUtil.screenWidth(this) * 0.98f
        )
        lightAnimX.setDuration(700)
        lightAnimX.addUpdateListener { animation: ValueAnimator ->
            binding.lightSweepImageView.translationX = animation.animatedValue as Float
        }

        // Restarts the set whenever it ends, making the animation loop. Each loop waits the 600 ms
        // start delay again.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
        animatorSet.startDelay = 600L
        animatorSet.playTogether(scaleDownAnim1, scaleUpAnim2, scaleDownAnim3, lightAnimX)
        animatorSet.start()
        // Moves the sweep image to its start position now. It then stays there during the first
        // 600 ms delay instead of showing at its layout position.
        binding.lightSweepImageView.translationX = lightAnimY
    }

    /**
     * Every exit path, including the back alert's leave button, goes through here, so the bottom
     * transition plays on all of them.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(anim.bottom_enter, anim.bottom_exit)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 8888 and non-null data go to
        // `HBUserInfoManager.huaweiLogin`; all other results are just passed to `super`.
        if (requestCode == 8888 && data != null) {
            HBUserInfoManager.huaweiLogin(data)
        }
    }

    /**
     * The system back key closes the screen only for members and otherwise shows the leave alert.
     * Unlike the back arrow, it does not check `isAdFree`.
     */
    override fun onBackPressed() {
        if (HBUserInfoManager.isMemberUser()) {
            super.onBackPressed()
        } else {
            showBackAlert()
        }
    }

    /**
     * The order matters here. The binding must exist before any view access, and EventBus
     * registration comes before anything that could trigger login or user events. The selling
     * points are filled before their adapter is attached. `updateUserInfoView` runs after
     * `setupPriceList`, so its member branch can hide the list that was just built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MembershipRemoveAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pairs with the unregister in `onDestroy`; both `onEvent` handlers depend on it.
        EventBus.getDefault().register(this)

        if (intent != null) {
            // A missing extra becomes "", so the analytics and `buyMember` calls that read
            // `fromSource` never get null.
            fromSource = intent.getStringExtra("from") ?: ""
            HBAnalytics.logEvent(this, "pay", "from", fromSource)
        }
        // Closes directly for members or ad-free users; everyone else must answer the leave alert
        // first.
        binding.backArrowImageView.setOnClickListener {
            if (HBUserInfoManager.isMemberUser()) {
                finish()
            } else {
                if (isAdFree()) {
                    finish()
                } else {
                    showBackAlert()
                }
            }
        }

        // The six selling points are fixed. They fill the list that `SellingPointAdapter` reads,
        // before the adapter is set at the end of this block.
        sellingPoints.add(
            SellingPoint(
                getString(string.vip_selling_point_remove_ads),
                drawable.ic_vip_remove_ads
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(string.vip_selling_point_unlock_knowledge),
                drawable.ic_vip_unlock_knowledge
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(string.vip_selling_point_backup),
                drawable.ic_vip_backup
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(string.original_membership_vip_selling_point_setting_bp),
                drawable.ic_vip_setting_bp
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(string.vip_selling_point_add_pill),
                drawable.ic_vip_pill_remind
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(string.vip_selling_point_more),
                drawable.ic_vip_more
            )
        )
        binding.sellingPointRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.sellingPointRecyclerView.adapter = SellingPointAdapter()

        // `ValueAnimator.areAnimatorsEnabled` exists only from API 26. Below that, the animation
        // starts whenever the user is not ad-free; from API 26 on, it also needs animators to be
        // enabled.
        if (!isAdFree() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled())) {
            startEntranceAnimation()
        }
        setupPriceList()
        updateUserInfoView()

        binding.vipDescTextView.visibility = View.VISIBLE
        binding.vipDescTextView.setOnClickListener {
            val intent = SingleTopIntent(this, ReferenceWebViewActivity::class.java)
            intent.putExtra("EXTRA_KEY_TITLE", this.getString(R.string.terms_of_service))
            intent.putExtra("EXTRA_KEY_URL", HBApplication.config.termsOfServiceUrl)
            startActivity(intent)
        }

        // Sends one "pay" event carrying the banded record count and whole days since install.
        val map = HashMap<String,String>()
        map["record_count"] = getRecordRange()
        map["use_day"] = getUseDays()
        HBAnalytics.logEvent(this, "pay", map)
    }

    //应用安装天数
    private fun getUseDays(): String {
        // Whole days since first install, using 86,400,000 ms per day. Integer division truncates,
        // so 1.5 days reports "1", and a fresh install reports "0".
        val packageManager = HBApplication.context.packageManager
        val packageInfo = packageManager.getPackageInfo(HBApplication.context.packageName, 0)
        val installTime  = packageInfo.firstInstallTime
        val currentTime = System.currentTimeMillis()
        return ((currentTime - installTime) / 86400000).toString()
    }

    /**
     * Listeners are removed before `cancel()` because cancelling an `AnimatorSet` also fires
     * `onAnimationEnd`. The loop listener would otherwise restart the set on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on the main thread whenever user info changes, for example after a purchase or login.
     * It redraws the header, which may hide the price list for `memberType` 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventUserInfoChanged) {
        updateUserInfoView()
    }

    /**
     * Uses ImmersionBar to give the status bar light (non-dark) icons and text.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * After a login, the pay-way sheet opens, unless the refreshed user already has `memberType` 1
     * and has nothing to buy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventLogin) {
        if (HBUserInfoManager.userInfo.memberType == 1) {
            return
        }
        showPayWaySheet()
    }
}
