/*
 * Shows one knowledge article passed in through the launching intent. onCreate splits the
 * article's string resource into typed rows in the shared contents list, and the inner adapter
 * renders those rows in a RecyclerView. It may also load a banner ad. onCreate stores cardData and
 * onResume reads it to lock or unlock scrolling and to show the purchase banner, so both depend on
 * the intent extra being present. The options menu handles feedback, rating and sharing and logs
 * each choice. A share sets a flag that the next onStart turns into a thank-you toast.
 */
package com.calvidex.bloodsugar.main.knowledge

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.google.android.material.appbar.AppBarLayout
import com.qq.e.R
import com.umeng.analytics.MobclickAgent
import com.gyf.immersionbar.ImmersionBar
import com.calvidex.cnframework.HBApplication
import app.account.AdSwitchUtil
import app.main.base.config.ConfigStore
import app.main.base.feedback.FeedbackHelper
import com.calvidex.bloodsugar.BaseActivity
import app.main.ui.knowledge.actions.RateAppAction
import app.knowledge.ui.AppBarOffsetListener
import app.knowledge.ui.BannerAdEventListener
import app.knowledge.ui.BannerAdLoadListener
import app.knowledge.ui.NavigateBackClickListener
import app.knowledge.ui.RemoveAdsClickListener
import app.util.ErrorLogger

class KnowledgeDetailActivity : BaseActivity() {

    /**
     * One row of the article. The parser in onCreate sets at most one field per row. The adapter
     * shows a view for each non-null text field, and the space view when isSpace is true. No view
     * is bound for isTable, so a table row binds with every text view and the space hidden.
     */
    data class ContentData(
        val title: String? = null,
        val boldContent1: String? = null,
        val boldContent2: String? = null,
        val boldContent3: String? = null,
        val content: String? = null,
        val isTable: Boolean = false,
        val isSpace: Boolean = false
    )


    /**
     * Rows in display order. They are filled once in onCreate and read by index in ContentAdapter.
     * The list stays empty if the intent extra is missing.
     */
    private val contents = mutableListOf<ContentData>()

    /**
     * Set only when the intent carries the card. The layout manager and onResume read it to decide
     * the locked state.
     */
    private var cardData: KnowledgeCardData? = null

    /**
     * Created only when shouldShowAd is true in onCreate, and destroyed in onDestroy.
     */
    private var bannerAd: GMBannerAd? = null

    companion object {
        const val ZERO = 0
    }

    /**
     * Set after the share chooser is launched and cleared by onStart when the toast is shown, so
     * each share produces one toast.
     */
    private var shareToastPending = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_knowledge_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        toolbar.setNavigationOnClickListener(NavigateBackClickListener(this))

        // Without the card extra, onCreate stops here. The toolbar is set up, but no rows, adapter
        // or ad are created, and onResume returns early because cardData stays null.
        val data =
            intent.getParcelableExtra<KnowledgeCardData>("EXTRA_KNOWLEDGE_LOCAL_DATA") ?: return

        cardData = data


        val title = getString(data.titleRes)
        val content = getString(data.contentRes)

        val imageView = findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(data.imageRes)

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBar)
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this, title))

        // The title is always the first row, so article lines start at row index 1.
        contents.add(
            ContentData(
                title = title
            )
        )

        // Line markup: blank = space, "&" = table, leading "|", "||", "|||" = bold levels 1-3
        content.split("\n").forEach {
            if (it.isBlank()) {
                contents.add(
                    ContentData(
                        isSpace = true
                    )
                )
                return@forEach
            }
            // Only a line that is exactly "&" matches here; a line such as "& x" falls through to
            // plain content.
            if (it == "&") {
                contents.add(
                    ContentData(
                        isTable = true
                    )
                )
                return@forEach
            }
            // The bar prefixes are tested longest first so the most specific level wins. For
            // example, "|||Foo" becomes a level-3 row with text "Foo" rather than a level-1 row
            // with text "||Foo".
            if (it.startsWith("|||")) {
                contents.add(
                    ContentData(
                        boldContent3 = it.substring(3)
                    )
                )
                return@forEach
            }
            if (it.startsWith("||")) {
                contents.add(
                    ContentData(
                        boldContent2 = it.substring(2)
                    )
                )
                return@forEach
            }
            if (it.startsWith("|")) {
                contents.add(
                    ContentData(
                        boldContent1 = it.substring(1)
                    )
                )
                return@forEach
            }

            // Any other line becomes plain content, which the adapter renders as HTML.
            contents.add(
                ContentData(
                    content = it
                )
            )

        }

        val recyclerView = findViewById<RecyclerView>(R.id.knowledgeRecyclerView)
        recyclerView.layoutManager = object : LinearLayoutManager(this) {

            override fun canScrollVertically(): Boolean {
                // For a locked card and a non-premium user, the list cannot scroll vertically.
                // cardData is non-null here because onCreate returns earlier when the extra is
                // missing.
                return if (!AdSwitchUtil.isPremium() && cardData!!.isLocked) {
                    false
                } else {
                    true
                }
            }

        }
        recyclerView.adapter = ContentAdapter()

        // The default of -1 means no jump was requested.
        val position = intent.getIntExtra("EXTRA_KNOWLEDGE_POSITION", -1)
        if (position != -1) {
            appBarLayout.setExpanded(false)
            // Maps the passed entry index to a row index. For example, position 2 scrolls to row
            // 2*4+9 = 17. The app bar is collapsed first.
            val targetPosition = (position * 4) + 9

            recyclerView.scrollToPosition(targetPosition)
        }

        // Premium users never get the ad, and a missing config always shows it. Otherwise
        // channel.<channelId>.ad_enable decides, defaulting to true when only the key is absent.
        // The top-level ad_enable is used only when the "channel" object or the channel's entry is
        // missing. For example, {"channel":{"x":{"ad_enable":false}}} with channelId "x" gives
        // false. Any exception is logged and the ad is shown.
        val shouldShowAd = if (AdSwitchUtil.isPremium()) {
            false
        } else {
            val config = ConfigStore.config
            if (config == null) {
                true
            } else {
                try {
                    val channelEnable = config.optJSONObject("channel")
                        ?.optJSONObject(HBApplication.channelId)
                        ?.optBoolean("ad_enable", true)
                    if (channelEnable != null) {
                        channelEnable
                    } else {
                        val bloodSugarConfig = ConfigStore.config
                        bloodSugarConfig?.optBoolean("ad_enable", true) ?: true
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    true
                }
            }
        }

        if (shouldShowAd) {

            val mBannerAdSlot = GMAdSlotBanner.Builder()
                .setBannerSize(4)
                .setAllowShowCloseBtn(true)
                .build()

            val adUnitId = if (HBApplication.channelId == "huawei") "" else "YOUR_BANNER_AD_UNIT_ID"
            // Loading starts right away in onCreate, and its result goes to BannerAdLoadListener.
            bannerAd = GMBannerAd(this, adUnitId).apply {

                // BannerAd 状态监听器
                setAdBannerListener(
                    BannerAdEventListener(this@KnowledgeDetailActivity)
                )

                // 为 BannerAd 加载物料，并通过 GMBannerAdLoadCallback 监听接收广告物料或者错误信息的回调
                loadAd(mBannerAdSlot, BannerAdLoadListener(this@KnowledgeDetailActivity))
            }
        }

    }

    override fun onResume() {

        super.onResume()

        // onResume does nothing more when no card was loaded.
        val pData = cardData ?: return

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBar)
        val toolbarLayout = appBarLayout.getChildAt(0)
        // The cast throws if the first child of the app bar does not carry
        // AppBarLayout.LayoutParams.
        val layoutParams = toolbarLayout.layoutParams as AppBarLayout.LayoutParams

        // The lock state is re-evaluated on every resume. A locked, non-premium card pins the
        // header and shows the purchase banner, matching canScrollVertically returning false. In
        // every other case the header scrolls and collapses, and the banner is hidden.
        if (!AdSwitchUtil.isPremium() && pData.isLocked) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            val iapBannerView = findViewById<ConstraintLayout>(R.id.iapBannerView)
            iapBannerView.visibility = View.VISIBLE
            iapBannerView.setOnClickListener(RemoveAdsClickListener(this))


        } else {
            layoutParams.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            val iapBannerView = findViewById<ConstraintLayout>(R.id.iapBannerView)
            iapBannerView.visibility = View.GONE

            // Premium users also lose the banner ad container. A non-premium user on an unlocked
            // card keeps it.
            if (AdSwitchUtil.isPremium()) {
                val adContainer = findViewById<FrameLayout>(R.id.bannerAdContainer)
                adContainer.visibility = View.GONE
            }
        }

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false, 0.2f)
        immersionBar.init()

        // Logs a view event on every resume, not once per article.
        MobclickAgent.onEvent(this, "knowledge_detail", "viewed")

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.knowledge, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Each handled branch assigns action before the shared logging call. Unhandled items
        // return early without logging.
        var action: String?

        when (item.itemId) {

            R.id.feedback -> {

                // FeedbackHelper is preferred when enabled. Otherwise the feedback SDK's own
                // screen opens, after its back icon is set.
                if (FeedbackHelper.isEnabled()) {

                    FeedbackHelper.open()
                } else {
                    com.alibaba.sdk.android.feedback.impl.FeedbackAPI.setBackIcon(
                        R.drawable.bottom_dialog_close_icon
                    )
                    FeedbackAPI.openFeedbackActivity()
                }

                action = "feedback"

            }

            R.id.rate -> {
                RateAppAction(this).run()

                action = "rate"
            }

            R.id.share -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_simple_share_subject))
                // The share text is share_with_friend_content with the app name formatted into it.
                val text = String.format(
                    getString(R.string.share_with_friend_content),
                    getString(R.string.app_name)
                )
                intent.putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(intent, getString(R.string.app_simple_share_subject)))

                shareToastPending = true
                action = "share"

            }

            else -> {
                return super.onOptionsItemSelected(item)
            }

        }

        // Logs the menu choice under the same event id used in onResume, with action as the label.
        MobclickAgent.onEvent(this, "knowledge_detail", action)

        return super.onOptionsItemSelected(item)


    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the shared ConfigStore before releasing the banner ad, if one was created.
        ConfigStore.clear()

        if (bannerAd != null) {
            bannerAd?.destroy()
        }
    }

    /**
     * Uses one item layout for every row and switches its views on or off per field.
     */
    inner class ContentAdapter : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.listitem_knowledge_detail_content,
                parent,
                false
            )

            return ContentViewHolder(
                view
            )

        }

        override fun getItemCount() = contents.count()

        override fun onBindViewHolder(
            holder: ContentViewHolder,
            position: Int
        ) {

            // Every branch below sets both VISIBLE and GONE. Holders are recycled, so a row must
            // never keep views left over from a previous row.
            val element = contents[position]

            if (element.title == null) {
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = element.title
            }

            // A level-1 row shows its text together with the separate left view.
            if (element.boldContent1 == null) {
                holder.boldContent1TextView.visibility = View.GONE
                holder.boldContent1LeftView.visibility = View.GONE
            } else {
                holder.boldContent1TextView.visibility = View.VISIBLE
                holder.boldContent1TextView.text = element.boldContent1
                holder.boldContent1LeftView.visibility = View.VISIBLE
            }

            if (element.boldContent2 == null) {
                holder.boldContent2TextView.visibility = View.GONE
            } else {
                holder.boldContent2TextView.visibility = View.VISIBLE
                holder.boldContent2TextView.text = element.boldContent2
            }

            if (element.boldContent3 == null) {
                holder.boldContent3TextView.visibility = View.GONE
            } else {
                holder.boldContent3TextView.visibility = View.VISIBLE
                holder.boldContent3TextView.text = element.boldContent3
            }

            if (element.content == null) {
                holder.contentView.visibility = View.GONE
            } else {
                holder.contentView.visibility = View.VISIBLE
                // Tags in the resource text take effect here, so markup inside a plain line is
                // formatted rather than shown literally.
                holder.contentView.text = Html.fromHtml(element.content)
            }


            if (element.isSpace) {
                holder.newLineSpace.visibility = View.VISIBLE
            } else {
                holder.newLineSpace.visibility = View.GONE
            }

        }

        /**
         * Looks up the child views once when the holder is created, so onBindViewHolder only sets
         * text and visibility.
         */
        inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val titleView: TextView
            val boldContent1LeftView: View
            val boldContent1TextView: TextView
            val boldContent2TextView: TextView
            val boldContent3TextView: TextView
            val contentView: TextView
            val newLineSpace: Space

            init {

                titleView = itemView.findViewById(R.id.titleTextView)
                boldContent1LeftView = itemView.findViewById(R.id.boldContent1LeftView)
                itemView.findViewById<View>(R.id.boldContent1RightView)
                boldContent1TextView = itemView.findViewById(R.id.boldContent1TextView)
                boldContent2TextView = itemView.findViewById(R.id.boldContent2TextView)
                boldContent3TextView = itemView.findViewById(R.id.boldContent3TextView)
                contentView = itemView.findViewById(R.id.contentTextView)
                val tableRecyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
                newLineSpace = itemView.findViewById(R.id.newLineSpace)

            }

        }

    }

    override fun onStart() {
        super.onStart()

        // The flag is cleared before the toast is shown, so later restarts show no toast until the
        // next share.
        if (shareToastPending) {
            shareToastPending = false
            Toast.makeText(this, getString(R.string.thank_you_for_sharing), Toast.LENGTH_SHORT).show()
        }

    }

}
