/*
 * Shows one knowledge article: onCreate reads a KnowledgeCardData from the intent, splits its
 * content string into lines, turns each line into a ContentData row by its prefix marker and shows
 * the rows through ContentAdapter. A line that is just "&" becomes a row holding a nested
 * TypeAdapter, which lists six blood pressure stages with ranges built from BloodPressureLevels. A
 * collapsing header swaps the toolbar title and icon tint at half its scroll range. Each onResume
 * decides again whether locked content stays blocked for a non-member. onCreate loads a banner ad
 * from one of two providers and onDestroy releases it; a flag set by the share menu item is read
 * in onStart to show a toast.
 */
package com.calvidex.bloodsugar.referenceknowledge

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityKnowledgeDetailBinding
import app.track.storage.BloodPressureLevels
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.calvidex.bloodsugar.AdConfig
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.ad.HBAdManagerHolder
import com.calvidex.cnframework.ad.HBBannerAdHelper
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.calvidex.cnframework.utils.HBMarketUtil
import com.calvidex.cnframework.weixin.WXManager
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.abs

class KnowledgeDetailActivity : BaseActivity() {

    companion object

    /**
     * Card passed in the intent. It stays null when the extra is missing; onCreate then stops
     * early and onResume returns at once.
     */
    private var localData: KnowledgeCardData? = null
    /**
     * Public and set in onCreate before any early return, so onDestroy can always reach the banner
     * view.
     */
    lateinit var binding: ActivityKnowledgeDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKnowledgeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar becomes the action bar so the options menu and the up arrow appear on it.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // The up arrow goes through onBackPressed instead of onOptionsItemSelected.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        localData = intent.getParcelableExtra("EXTRA_KNOWLEDGE_LOCAL_DATA")
        // Without a card nothing below runs: no rows, no adapter, no scroll listener and no banner
        // load.
        localData ?: return
        // title is captured by the offset listener below and compared with the toolbar title on
        // each scroll step.
        val title = getString(localData!!.titleRes)
        val content = getString(localData!!.contentRes)

        binding.headerImage.setImageResource(localData!!.imageRes)

        // verticalOffset is zero when expanded and grows negative as the bar collapses, so abs
        // gives the distance scrolled.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val offset = abs(verticalOffset)
            // Up to half the scroll range the header image shows: no title, light icons and light
            // status bar text. Past half the title appears with dark icons and dark status bar
            // text. For a range of 400 px an offset of 200 stays expanded and 201 switches.
            if (offset <= binding.appBarLayout.totalScrollRange / 2) {
                // The listener fires on every scroll step. The early returns skip re-tinting and
                // re-applying ImmersionBar while the state has not changed.
                if (binding.toolbar.title == "") {
                    return@OnOffsetChangedListener
                } else {
                    binding.toolbar.title = ""
                    binding.toolbar.navigationIcon?.setTint(0xFFFFFFFF.toInt())
                    binding.toolbar.overflowIcon?.setTint(0xFFFFFFFF.toInt())
                    ImmersionBar.with(this).statusBarDarkFont(false).init()
                }
            } else {
                if (binding.toolbar.title == title) {
                    return@OnOffsetChangedListener
                } else {
                    binding.toolbar.title = title
                    binding.toolbar.navigationIcon?.setTint(0xFF000000.toInt())
                    binding.toolbar.overflowIcon?.setTint(0xFF000000.toInt())
                    ImmersionBar.with(this).statusBarDarkFont(true).init()
                }
            }
        })

        // The article title is always row 0, ahead of the body rows.
        items.add(ContentData(title = title))
        // Each line of the content string becomes exactly one row, so blank lines also produce
        // rows.
        val contentList = content.split("\n")
        for (c in contentList) {
            var text: String
            // The prefix checks must run from longest to shortest: "|" also matches "||" and
            // "|||". "||Diet" becomes boldContent2 "Diet", while "|Diet" becomes boldContent1
            // "Diet". A whitespace-only line gives a spacer, and any other line is shown as HTML
            // in content.
            when {
                c.isBlank() -> items.add(ContentData(isSpace = true))
                c == "&" -> items.add(ContentData(isTable = true))
                c.startsWith("|||") -> {
                    text = c.substring(3)
                    items.add(ContentData(boldContent3 = text))
                }

                c.startsWith("||") -> {
                    text = c.substring(2)
                    items.add(ContentData(boldContent2 = text))
                }

                c.startsWith("|") -> {
                    text = c.substring(1)
                    items.add(ContentData(boldContent1 = text))
                }

                else ->
                    items.add(ContentData(content = c))
            }
        }
        // While the lock applies, scrolling is turned off in the layout manager, so the overlay
        // shown in onResume cannot be scrolled past. The check runs on every call, so the list
        // scrolls again after a purchase.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                if (HBUserInfoManager.isMemberUser() || !localData!!.isLocked) return true
                return false
            }
        }
        binding.recyclerView.adapter = ContentAdapter()

        // An optional section index opens the article collapsed and already scrolled. Index 2 goes
        // to row 2 * 4 + 9 = 17, and -1 means the extra was not sent.
        val pos = intent.getIntExtra("EXTRA_KNOWLEDGE_POSITION", -1)
        if (pos != -1) {
            binding.appBarLayout.setExpanded(false)
            binding.recyclerView.scrollToPosition(pos * 4 + 9)
        }
        // The tt provider is checked first; the hw banner is used only when tt is off. With ads
        // off, the container turns INVISIBLE, so it still takes up its space.
        if (AdConfig.isAdEnabled()) {
            if (HBAdManagerHolder.ttAdEnable()) {
                val adId = AdConfig.getAdId()
                HBBannerAdHelper.loadBannerAd(this, adId, binding.bannerAdContainer) {}
            } else if (HBAdManagerHolder.hwAdEnable()) {
                binding.hwBannerAd.adId = AdConfig.getAdId()
                binding.hwBannerAd.bannerAdSize = BannerAdSize.BANNER_SIZE_360_57
                binding.hwBannerAd.setBannerRefresh(60L)
                // 创建广告请求。
                val adParam = AdParam.Builder().build()
                // 加载Banner广告。
                binding.hwBannerAd.loadAd(adParam)
            }
        } else {
            binding.adContainer.visibility = View.INVISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.knowledage_menu, menu)
        return true
    }

    /**
     * Releases the banner through the same provider branch that onCreate chose. The checks are
     * evaluated again here, so they assume the configuration has not changed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (AdConfig.isAdEnabled()) {
            if (HBAdManagerHolder.ttAdEnable()) {
                HBBannerAdHelper.destroy()
            } else if (HBAdManagerHolder.hwAdEnable()) {
                binding.hwBannerAd.destroy()
            }
        }
    }

    /**
     * Set once the share chooser is started. onStart reads it and clears it on the next start,
     * whether or not anything was actually shared.
     */
    private var shareSuccessPending = false
    /**
     * Every branch falls through to super, so the return value comes from the base class and not
     * from the handled cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_share -> {
                // A plain-text ACTION_SEND whose body is the share_with_friend_content format
                // string filled with the app name, shown through a chooser.
                val textIntent = Intent()
                textIntent.action = Intent.ACTION_SEND
                textIntent.type = "text/plain"
                textIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_with_family))
                val content = getString(R.string.share_with_friend_content)
                val finalContent = String.format(content, getString(R.string.app_name))
                textIntent.putExtra(Intent.EXTRA_TEXT, finalContent)
                startActivity(Intent.createChooser(textIntent, getString(R.string.share_with_family)))
                shareSuccessPending = true
                HBAnalytics.logEvent(this, "knowledge_detail", "share")
            }
            R.id.navigation_feedback -> {
                val tip = "启动微信，通过微信联系我们"
                val alert = SimpleAlert(this, tip, "同意", "取消")
                // The confirm button opens the customer service chat only if WXManager reports it
                // available; otherwise the dialog just closes.
                alert.setConfirmListener {
                    if (WXManager.isCustomerServiceChatEnable()) {
                        WXManager.openCustomerServiceChat()
                    }
                }
                showDialog(alert)
                HBAnalytics.logEvent(this, "knowledge_detail", "feedback")
            }

            R.id.navigation_rate -> {
                val noMarketTip = getString(com.calvidex.cnframework.R.string.no_market)
                // Opens an app market for this app's channel; noMarketTip is handed over so it can
                // be shown when no market is found.
                HBMarketUtil.gotoMarket(this, HBApplication.channelId, noMarketTip)
                HBAnalytics.logEvent(this, "knowledge_detail", "rate")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (localData == null) return
        val childView = binding.appBarLayout.getChildAt(0)
        // The cast holds because the first child of the AppBarLayout gets
        // AppBarLayout.LayoutParams. Changing scrollFlags on it controls whether the header can
        // collapse.
        val params = childView.layoutParams as AppBarLayout.LayoutParams
        // Locked content for a non-member gets scroll flags 0 instead of SCROLL |
        // EXIT_UNTIL_COLLAPSED and shows the unlock overlay. This runs in onResume, so the lock is
        // checked again each time the user returns, for example from RemoveAdsActivity.
        if (!HBUserInfoManager.isMemberUser() && localData!!.isLocked) {
            params.scrollFlags = 0
            binding.unlockContainer.visibility = View.VISIBLE
            binding.unlockContainer.setOnClickListener {
                RemoveAdsActivity.start(this, "home_unlock_knowledge")
            }
            ImmersionBar.with(this).statusBarDarkFont(false).init()
            HBAnalytics.logEvent(this, "knowledge_detail", "viewed")
            return
        }
        // Unlocked or member content lets the header scroll away and stay collapsed, and the
        // unlock overlay is removed with GONE.
        params.scrollFlags =
            SCROLL_FLAG_SCROLL or
                    SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        binding.unlockContainer.visibility = View.GONE
        // Only members lose the banner container; unlocked articles still show it to non-members.
        if (HBUserInfoManager.isMemberUser()) {
            binding.bannerAdContainer.visibility = View.GONE
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        HBAnalytics.logEvent(this, "knowledge_detail", "viewed")
    }

    /**
     * One list row. Normally exactly one field is set; the parser in onCreate never sets more than
     * one, and ContentAdapter shows each view whose field is set.
     */
    data class ContentData(
        val title: String? = null,
        val boldContent1: String? = null,
        val boldContent2: String? = null,
        val boldContent3: String? = null,
        val content: String? = null,
        val isTable: Boolean = false,
        val isSpace: Boolean = false,
    )

    /**
     * Filled once in onCreate and never changed afterwards, so both adapters read it without
     * notifying.
     */
    private val items = mutableListOf<ContentData>()

    /**
     * Uses one layout for every row. Each bind shows the views the row needs and hides the rest.
     */
    inner class ContentAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ContentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.reference_item_knowledge_detail, parent, false)
            return ContentViewHolder(view)
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * Every view gets its visibility set on both branches because holders are recycled.
         * Skipping a reset would leave a previous row's title or table showing on this row.
         */
        private fun bindItem(holder: ContentViewHolder, position: Int) {
            val item = items[position]
            if (item.title == null) {
                holder.titleView.visibility = (View.GONE)
            } else {
                holder.titleView.visibility = (View.VISIBLE)
                holder.titleView.text = item.title
            }

            if (item.boldContent1 == null) {
                holder.boldContent1TextView.visibility = (View.GONE)
                holder.boldContent1LeftView.visibility = (View.GONE)
            } else {
                holder.boldContent1TextView.visibility = (View.VISIBLE)
                holder.boldContent1TextView.text = item.boldContent1
                holder.boldContent1LeftView.visibility = (View.VISIBLE)
            }

            if (item.boldContent2 == null) {
                holder.boldContent2TextView.visibility = (View.GONE)
            } else {
                holder.boldContent2TextView.visibility = (View.VISIBLE)
                holder.boldContent2TextView.text = item.boldContent2
            }

            if (item.boldContent3 == null) {
                holder.boldContent3TextView.visibility = (View.GONE)
            } else {
                holder.boldContent3TextView.visibility = (View.VISIBLE)
                holder.boldContent3TextView.text = item.boldContent3
            }

            if (item.content == null) {
                holder.contentTextView.visibility = (View.GONE)
            } else {
                holder.contentTextView.visibility = (View.VISIBLE)
                // Content lines are parsed as HTML, so inline tags in the string resource render
                // as styling. The bold rows are shown as plain text.
                holder.contentTextView.text = Html.fromHtml(item.content)
            }

            holder.newLineSpace.visibility = (if (item.isSpace) View.VISIBLE else View.GONE)

            if (item.isTable) {
                holder.recyclerView.visibility = (View.VISIBLE)
                // A fresh TypeAdapter is attached on each bind of a table row; it holds no state,
                // so rebinding only rebuilds the six stage rows.
                holder.recyclerView.adapter = TypeAdapter()
            } else {
                holder.recyclerView.visibility = (View.GONE)
            }
        }

        inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.titleTextView)
            val boldContent1LeftView: View = itemView.findViewById(R.id.boldContent1LeftView)
            val boldContent1RightView: View = itemView.findViewById(R.id.boldContent1RightView)
            val boldContent1TextView: TextView = itemView.findViewById(R.id.boldContent1TextView)
            val boldContent2TextView: TextView = itemView.findViewById(R.id.boldContent2TextView)
            val boldContent3TextView: TextView = itemView.findViewById(R.id.boldContent3TextView)
            val contentTextView: TextView = itemView.findViewById(R.id.contentTextView)
            val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
            val newLineSpace: Space = itemView.findViewById(R.id.newLineSpace)
        }
    }

    /**
     * Fixed table of six stages matched to positions 0 through 5 in bindItem. Changing the count
     * needs a matching when branch, or the extra rows stay unbound.
     */
    inner class TypeAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<TypeAdapter.TypeViewHolder>() {

        override fun getItemCount(): Int {
            return 6
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TypeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_type, parent, false)
            val holder = TypeViewHolder(view)
            // Adds 8 dp padding above and below, converted to pixels for this screen.
            holder.contentView.setPadding(0, HBDisplayUtil.dp2Px(this@KnowledgeDetailActivity, 8f).toInt(), 0, HBDisplayUtil.dp2Px(this@KnowledgeDetailActivity, 8f).toInt())

            // INVISIBLE rather than GONE keeps the chevron's space, so the rows line up with the
            // same layout used elsewhere.
            holder.chevronImageView.visibility = View.INVISIBLE
            // The one-argument setTextSize takes scaled pixels.
            holder.typeTextView.setTextSize(15.3f)
            holder.rangeTextView.setTextSize(13.3f)
            return holder
        }

        override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
            bindItem(holder, position)
        }

        private fun bindItem(holder: TypeViewHolder, position: Int) {
            // Each stage runs from its own threshold up to one below the next stage's threshold,
            // so the ranges do not overlap. With a next threshold of N, the top shown is N - 1.
            when (position) {
                0 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_blue))
                    holder.typeTextView.setText(R.string.aligned_hypotension)
                    // The lowest stage passes only its two thresholds; its format string supplies
                    // the wording around them.
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(R.string.aligned_range_hypotension, BloodPressureLevels.hypotensionSystolic, BloodPressureLevels.hypotensionDiastolic)
                }

                1 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_green))
                    holder.typeTextView.setText(R.string.aligned_normal)
                    // Normal starts at the hypotension thresholds themselves, so the upper end of
                    // hypotension is left to the string format.
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(
                        R.string.aligned_range_normal,
                        BloodPressureLevels.hypotensionSystolic,
                        BloodPressureLevels.elevatedSystolic - 1,
                        BloodPressureLevels.hypotensionDiastolic,
                        BloodPressureLevels.elevatedDiastolic - 1
                    )
                }

                2 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_yellow))
                    holder.typeTextView.setText(R.string.aligned_elevated)
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(
                        R.string.aligned_range_elevated,
                        BloodPressureLevels.elevatedSystolic,
                        BloodPressureLevels.hypertension1Systolic - 1,
                        BloodPressureLevels.elevatedDiastolic,
                        BloodPressureLevels.hypertension1Diastolic - 1
                    )
                }

                3 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_orange_1))
                    holder.typeTextView.setText(R.string.aligned_hypertension_1)
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(
                        R.string.aligned_range_hypertension_1,
                        BloodPressureLevels.hypertension1Systolic,
                        BloodPressureLevels.hypertension2Systolic - 1,
                        BloodPressureLevels.hypertension1Diastolic,
                        BloodPressureLevels.hypertension2Diastolic - 1
                    )
                }

                4 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_orange_2))
                    holder.typeTextView.setText(R.string.aligned_hypertension_2)
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(
                        R.string.aligned_range_hypertension_2,
                        BloodPressureLevels.hypertension2Systolic,
                        BloodPressureLevels.hypertension3Systolic - 1,
                        BloodPressureLevels.hypertension2Diastolic,
                        BloodPressureLevels.hypertension3Diastolic - 1
                    )
                }

                5 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_red))
                    holder.typeTextView.setText(R.string.aligned_hypertension_3)
                    // The top stage has no upper bound, so only its starting thresholds are
                    // passed.
                    holder.rangeTextView.text = this@KnowledgeDetailActivity.resources.getString(
                        R.string.aligned_range_hypertension_3,
                        BloodPressureLevels.hypertension3Systolic,
                        BloodPressureLevels.hypertension3Diastolic
                    )
                }
            }
        }

        inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentView: View = itemView.findViewById(R.id.contentView)
            val roundImageView: ImageView = itemView.findViewById(R.id.roundImageView)
            val typeTextView: TextView = itemView.findViewById(R.id.typeTextView)
            val rangeTextView: TextView = itemView.findViewById(R.id.rangeTextView)
            val chevronImageView: ImageView = itemView.findViewById(R.id.chevronImageView)
        }
    }

    /**
     * onStart rather than onResume, so the toast comes when the activity becomes visible again
     * after the chooser.
     */
    override fun onStart() {
        super.onStart()
        // Shown once the user comes back after the share chooser was opened.
        if (shareSuccessPending) {
            shareSuccessPending = false
            Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show()

        }
    }
}
