/*
 * Builds the home screen as one two-column grid whose rows all come from the cards list. That list
 * holds a full-width top row with record totals, ten knowledge cards shown two per row, and, once
 * an ad loads, a full-width ad row at index 3. Item count, view types and span sizes all read
 * cards, so every change to it needs a notify call. Record changes reach the top row through
 * EventBus events and a BSRecordHelper listener, and a MMKV observer redraws the header weather.
 * View-bound resources are acquired from onCreateView and released in onDestroyView.
 */
package com.calvidex.bloodsugar.main.home

import android.content.Context
import android.database.ContentObserver
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.HomeBinding

import app.track.storage.ChartValueFormatter
import app.track.storage.RangeChangedEvent
import track.RecordDeletedEvent
import track.RecordSavedEvent
import track.RecordUpdatedEvent

import com.huawei.hms.ads.AdFeedbackListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.VideoConfiguration
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.calvidex.bloodsugar.AdConfig
import com.calvidex.bloodsugar.MainActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.data.BSRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.ad.HBAdManagerHolder
import com.calvidex.cnframework.ad.HBExpressAdHelper
import com.calvidex.cnframework.ad.NativeViewFactory
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.common.SingleTopIntent
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.calvidex.cnframework.utils.HBMathUtil
import com.calvidex.cnframework.weather.WeatherDataManager

import org.greenrobot.eventbus.EventBus

import knowledge.KnowledgeRepository

import java.util.Collections

import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : Fragment() {
    /**
     * Single source for the grid: getItemCount, getItemViewType and the span lookup all index into
     * it, so its order is the on-screen order.
     */
    private val cards = ArrayList<HomeData>()
    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can arrive later read
     * it through a null check instead of requireBinding.
     */
    private var binding: HomeBinding? = null
    private val adapter = HomeAdapter()
    /**
     * Watches the stored current weather code; created once per view in onViewCreated and nulled
     * in onDestroyView so the next view registers a fresh one.
     */
    private var observer: ContentObserver? = null
    /**
     * Most recent Huawei native ad; replaced ads are destroyed before the new one is stored, and
     * the last one is destroyed with the view.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Assigned in onAttach by casting the host, so this fragment can only live inside
     * MainActivity.
     */
    private lateinit var mainActivity: MainActivity
    /**
     * Starts as the full repository list and is narrowed to ten entries in onViewCreated; the
     * adapter also uses each card's index here to pick its column padding.
     */
    private var knowledgeCards: List<KnowledgeCardData> = KnowledgeRepository.getCards()
    /**
     * Bound to the looper of the thread that builds the fragment; the weather ContentObserver
     * delivers onChange through it, and onDestroyView drops anything still queued.
     */
    private val handler = Handler()

    companion object {
        // MMKV flag key: false until the first onViewCreated has run, after which the knowledge
        // cards are shuffled on every later view creation.
        private const val MMKV_HOME_KNOWLEDGE_SHUFFLE = "MMKV_HOME_KNOWLEDGE_SHUFFLE"

        private const val VIEW_TYPE_TOP = 0
        private const val VIEW_TYPE_KNOWLEDGE = 1
        private const val VIEW_TYPE_OTHER = 2
    }

    /**
     * Throws if called outside the view lifecycle, so it is only used in code that runs while the
     * view exists.
     */
    private fun requireBinding() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not MainActivity fails here with a ClassCastException.
        mainActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registration follows the view, not the fragment, and is paired with the unregister call
        // in onDestroyView so a recreated view never registers twice.
        EventBus.getDefault().register(this@HomeFragment)

        binding = HomeBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Cleared first so that any callback running during teardown sees no binding and returns
        // early.
        binding = null
        super.onDestroyView()
        EventBus.getDefault().unregister(this@HomeFragment)
        adapter.unregisterRecordListener()
        observer?.let {
            HBMMKV.unregisterObserver(mainActivity, it)
        }
        observer = null
        // Removes pending observer callbacks so updateWeatherView is not posted after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        nativeAd?.destroy()
        nativeAd = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecordSavedEvent) {
        // Row 0 is always the top row, so rebinding it refreshes the two summary cards through the
        // recent adapter.
        adapter.notifyItemChanged(0)
    }

    override fun onResume() {
        super.onResume()
        // Weather is requested on every resume, and updateWeatherView redraws once the stored
        // weather code changes.
        refreshWeatherInfo()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        HBAnalytics.logEvent(mainActivity, "home_fragment", "viewed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view starts its rows afresh.
        cards.clear()
        cards.add(HomeData(VIEW_TYPE_TOP, null))
        // The first time the flag is false, so the first ten cards are taken in repository order
        // and the flag is set; on later creations the list is shuffled in place before the first
        // ten are taken. Either branch needs at least ten cards.
        if (HBMMKV.getBoolean(MMKV_HOME_KNOWLEDGE_SHUFFLE, false)) {
            Collections.shuffle(knowledgeCards)
            knowledgeCards = knowledgeCards.subList(0, 10)
        } else {
            HBMMKV.putBoolean(MMKV_HOME_KNOWLEDGE_SHUFFLE, true)
            knowledgeCards = knowledgeCards.subList(0, 10)
        }
        // With the top row this gives 11 entries, so the later insert at index 3 always has a
        // valid position.
        cards.addAll(knowledgeCards.map { HomeData(VIEW_TYPE_KNOWLEDGE, it) })
        val gridLayoutManager = GridLayoutManager(mainActivity, 2)

        // Two spans per row: knowledge cards take one span and sit in pairs, while top and ad rows
        // take both. With an ad at 3 the rows are [top], [card 0, card 1], [ad], [card 2, card 3]
        // and so on, so a card's index parity still matches its column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (cards[position].viewType) {
                    VIEW_TYPE_KNOWLEDGE -> 1
                    else -> 2
                }
            }
        }

        requireBinding().homeRecyclerView.layoutManager = gridLayoutManager
        requireBinding().homeRecyclerView.adapter = adapter
        // The observer is registered for a single MMKV key; onChange redraws the weather header
        // from WeatherDataManager.
        if (observer == null) {
            observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeatherView()
                }
            }
            HBMMKV.registerObserver(
                mainActivity,
                observer!!,
                "MMKV_CURRENT_WEATHER_CODE",
            )
        }
        // Draws whatever weather is already stored without waiting for the first change
        // notification.
        updateWeatherView()
        if (AdConfig.isAdEnabled()) {
            if (HBAdManagerHolder.ttAdEnable()) {
                // Ad width is the screen width less 32dp, matching the 16dp margin on each side
                // used again when the ad is shown.
                val adWidth = HBDisplayUtil.screenWidth(mainActivity) -
                        HBDisplayUtil.dp2Px(mainActivity, 32f)
                HBExpressAdHelper.loadExpressAd(
                    mainActivity,
                    AdConfig.getAdUnitId(),
                    adWidth.toInt(),
                    0,
                ) {
                    // The placeholder row only marks where the ad goes; the ad itself is rendered
                    // by showExpressAd when the row is bound.
                    cards.add(3, HomeData(VIEW_TYPE_OTHER, null))
                    adapter.notifyDataSetChanged()
                }
            } else if (HBAdManagerHolder.hwAdEnable()) {
                val builder = NativeAdLoader.Builder(context, AdConfig.getAdUnitId())
                val videoConfiguration = VideoConfiguration.Builder()
                    .setStartMuted(true)
                    .build()

                val options = NativeAdConfiguration.Builder()
                    .setChoicesPosition(2) // Set the location of the listing brand.
                    .setVideoConfiguration(videoConfiguration) // Configure the video attributes.
                    .setRequestMultiImages(true) // Request the URLs of multiple images.
                    .build()
                builder.setNativeAdOptions(options)
                builder.setNativeAdLoadedListener {
                    // A second load replaces the first ad, so the old one is destroyed before the
                    // reference is overwritten.
                    nativeAd?.destroy()
                    nativeAd = it
                    // Inserts a full-width ad row between the first and second pair of knowledge
                    // cards; a full refresh is used because every later position shifts by one.
                    cards.add(3, HomeData(VIEW_TYPE_OTHER, null))
                    adapter.notifyDataSetChanged()
                }.build()
                    .loadAd(AdParam.Builder().setSupportTemplate(true).build())
            }
        }
    }

    private fun updateWeatherView() {
        // Returns when the view is gone, since the MMKV observer can still fire during teardown.
        val binding = binding ?: return
        // On the "honor" channel with ads disabled, the weather block is always hidden and nothing
        // else is updated, including its clickable state.
        if (HBApplication.channelId == "honor" && !HBAdManagerHolder.adEnable()) {
            binding.weatherInfoLayout?.visibility = View.INVISIBLE
            return
        }
        val currentWeatherCode = WeatherDataManager.currentWeatherCode
        // A code of 99 hides the whole weather block; any other code shows it.
        if (currentWeatherCode != 99) {
            binding.weatherInfoLayout?.visibility = View.VISIBLE
            binding.currentWeatherIcon?.apply {
                // Looks up a drawable named from the code, e.g. code 3 looks up ic_weather_3;
                // getIdentifier returns 0 when no such drawable exists, which selects the
                // framework's ic_weather_99 instead.
                val id = this@HomeFragment.resources.getIdentifier(
                    "ic_weather_$currentWeatherCode",
                    "drawable",
                    mainActivity.packageName
                )
                setImageResource(
                    if (id == 0) com.calvidex.cnframework.R.drawable.ic_weather_99 else id
                )
            }
            binding.locationTextView.text = WeatherDataManager.locationName
            val weatherInfo = getString(
                R.string.current_temperature,
                WeatherDataManager.currentWeatherText,
                WeatherDataManager.currentTemperature
            )
            binding.temperatureTextView?.text = weatherInfo
        } else {
            binding.weatherInfoLayout?.visibility = View.INVISIBLE
        }
        // Runs for both the visible and hidden cases, so the block is clickable only when a
        // non-free weather key is in use.
        binding.weatherInfoLayout?.isClickable =
            !WeatherDataManager.isUsingFreeWeatherKey()
    }

    private fun refreshWeatherInfo() {
        // Skips the weather request on the "honor" and "oppo" channels when ads are disabled,
        // matching the hidden weather block in updateWeatherView.
        if ((HBApplication.channelId == "honor" || HBApplication.channelId == "oppo") && !HBAdManagerHolder.adEnable()) return
        WeatherDataManager.tryToUpdateWeatherInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecordDeletedEvent) {
        adapter.notifyItemChanged(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecordUpdatedEvent) {
        adapter.notifyItemChanged(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RangeChangedEvent) {
        adapter.notifyItemChanged(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventUserInfoChanged) {
        // Only a logged-in member loses the ad rows; logging out does not add them back until the
        // view is recreated and an ad loads again.
        if (HBUserInfoManager.isLogin() && HBUserInfoManager.isMemberUser()) {
            // Every ad row is removed, even if more than one load callback inserted a row.
            cards.removeAll(cards.filter { it.viewType == VIEW_TYPE_OTHER })
            adapter.notifyDataSetChanged()
        }
    }

    inner class HomeAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Horizontal inset in pixels added on the outer side of each knowledge card.
         */
        private val cardPadding = HBDisplayUtil.dp2Px(HBApplication.context, 8f)
        inner class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // Each top holder owns its own two-item adapter for the latest record and trend cards.
            val recentAdapter = RecentRecordAdapter()
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.homeStageRecyclerView)
            val emptyLayout = itemView.findViewById<View>(R.id.homeStageEmptyLayout)

            val allRecordTextView = itemView.findViewById<TextView>(R.id.allRecordTextView)

            val allRecordLayout = itemView.findViewById<View>(R.id.allRecordLayout)
            val addNowLayout = itemView.findViewById<View>(R.id.addNowLayout)
            val moreLayout = itemView.findViewById<View>(R.id.moreLayout)
            val addLayout = itemView.findViewById<View>(R.id.addLayout)
        }

        inner class KnowledgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentLayout: FrameLayout = itemView.findViewById(R.id.contentLayout)
            val knowledgeImageView: ImageView = itemView.findViewById(R.id.knowledgeImageView)
            val knowledgeTextView: TextView = itemView.findViewById(R.id.knowledgeTextView)
            val userVIPLayout: LinearLayout = itemView.findViewById(R.id.userVIPLayout)
        }

        inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: FrameLayout = itemView.findViewById(R.id.adContainer)
            val nativeView: NativeView = itemView.findViewById(R.id.hwNativeView)
            val closeImageView: ImageView = itemView.findViewById(R.id.closeImageView)
        }

        /**
         * Holds only the listener from the most recently created top holder; that is the one
         * unregisterRecordListener removes.
         */
        var recordListener: BSRecordChangeListener? = null

        fun unregisterRecordListener() {
            recordListener?.let {
                BSRecordHelper.removeListener(it)
            }
        }

        override fun getItemCount(): Int {
            return cards.size
        }

        override fun getItemViewType(position: Int): Int {
            return cards[position].viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TopViewHolder -> {
                    // Binding the top row only refreshes the two summary cards; the record count
                    // and empty state are set in onCreateViewHolder and then kept current by the
                    // record listener.
                    holder.recentAdapter.notifyDataSetChanged()
                }

                is KnowledgeViewHolder -> {
                    // Reads by adapterPosition rather than the bound position and skips rows that
                    // carry no knowledge card.
                    val item = cards[holder.adapterPosition].knowledgeCardData ?: return
                    holder.itemView.setOnClickListener {
                        mainActivity.openKnowledgeDetail(item)
                    }
                    // Even indices sit in the left column and get left padding, odd ones the right
                    // column and right padding, e.g. card 0 is padded left and card 1 right.
                    if (knowledgeCards.indexOf(item) % 2 == 0) {
                        holder.contentLayout.setPadding(cardPadding.toInt(), 0, 0, 0)
                    } else {
                        holder.contentLayout.setPadding(0, 0, cardPadding.toInt(), 0)
                    }
                    holder.knowledgeImageView.setImageResource(item.imageRes)
                    holder.knowledgeTextView.setText(item.titleRes)
                    // INVISIBLE rather than GONE keeps the card layout the same size whether or
                    // not the VIP badge shows.
                    holder.userVIPLayout.visibility =
                        if (item.isLocked) View.VISIBLE else View.INVISIBLE
                }

                is AdViewHolder -> {
                    if (HBAdManagerHolder.ttAdEnable()) {
                        // Express ads supply their own close handling, so the layout's close icon
                        // is hidden.
                        holder.closeImageView.visibility = View.GONE
                        val adWidth = HBDisplayUtil.screenWidth(mainActivity) -
                                HBDisplayUtil.dp2Px(mainActivity, 32f)
                        HBExpressAdHelper.showExpressAd(
                            mainActivity,
                            AdConfig.getAdUnitId(),
                            adWidth.toInt(),
                            0,
                            holder.container,
                        ) {
                            // Called back by the express ad helper; removing every ad row and
                            // refreshing collapses the slot.
                            cards.removeAll(cards.filter { data ->
                                data.viewType == VIEW_TYPE_OTHER
                            })
                            notifyDataSetChanged()
                        }
                    } else if (HBAdManagerHolder.hwAdEnable()) {
                        // The row can be bound before any Huawei ad is loaded; the holder is then
                        // left empty.
                        if (nativeAd == null) {
                            return
                        }
                        holder.closeImageView.visibility = View.VISIBLE
                        // Closing removes the ad row from cards; the NativeAd object is kept until
                        // the view is destroyed or a new ad replaces it.
                        holder.closeImageView.setOnClickListener {
                            cards.removeAll(cards.filter { data ->
                                data.viewType == VIEW_TYPE_OTHER
                            })
                            notifyDataSetChanged()
                        }
                        // A creativeType of 99 is bound to the NativeView already in the layout;
                        // any other type gets a view built by NativeViewFactory.
                        if (nativeAd?.creativeType == 99) {
                            holder.nativeView.setNativeAd(nativeAd)
                            nativeAd?.setAdFeedbackListener(object :
                                AdFeedbackListener {
                                override fun onAdLiked() {}

                                override fun onAdDisliked() {}

                                override fun onAdFeedbackShowFailed() {}
                            })
                        } else {
                            val nativeView =
                                NativeViewFactory.createNativeView(nativeAd!!, holder.container)
                            // When the factory returns null the container keeps whatever it held
                            // before.
                            if (nativeView != null) {
                                // A dislike removes only the ad view from its container; the ad
                                // row itself stays in cards.
                                nativeAd?.setDislikeAdListener {
                                    holder.container.removeView(nativeView)
                                }
                                // Clears views from an earlier bind so a rebound holder never
                                // shows two ads.
                                holder.container.removeAllViews()
                                holder.container.addView(nativeView)
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                VIEW_TYPE_TOP -> {
                    val view = LayoutInflater.from(mainActivity)
                        .inflate(R.layout.item_home_top, parent, false)
                    val holder = TopViewHolder(view)
                    // The top row's click targets and listener are set up once here because the
                    // holder is created once, not on each bind.
                    holder.recyclerView.adapter = holder.recentAdapter

                    holder.moreLayout.setOnClickListener {
                        mainActivity.switchTab("TAB_KNOWLEDGE")
                    }

                    holder.allRecordLayout.setOnClickListener {
                        mainActivity.switchTab("TAB_TRACK")
                    }

                    holder.addLayout.setOnClickListener {
                        startActivity(SingleTopIntent(mainActivity, HealthRecordEditActivity::class.java))
                    }

                    // Fills the count label from the current record total, e.g. a total of 12 is
                    // passed as "12" into the x_records_x format.
                    holder.allRecordTextView.text =
                        mainActivity.resources.getString(
                            R.string.x_records_x,
                            ChartValueFormatter.recordsTitle(),
                            BSRecordHelper.getRecords().size.toString(),
                        )

                    // With no records, the empty prompt and its add button show and the
                    // all-records and add shortcuts are hidden; otherwise the reverse.
                    if (BSRecordHelper.isEmpty()) {
                        holder.emptyLayout.visibility = View.VISIBLE
                        holder.addNowLayout.setOnClickListener {
                            startActivity(SingleTopIntent(mainActivity, HealthRecordEditActivity::class.java))
                        }
                        holder.allRecordLayout.visibility = View.GONE
                        holder.addLayout.visibility = View.GONE
                    } else {
                        holder.emptyLayout.visibility = View.GONE
                        holder.addNowLayout.setOnClickListener(null)
                        holder.allRecordLayout.visibility = View.VISIBLE
                        holder.addLayout.visibility = View.VISIBLE
                    }

                    // Repeats the count and empty-state setup on every record change, resets the
                    // inner list scroll and rebinds both summary cards.
                    val listener = object : BSRecordChangeListener {
                        override fun onChanged(changeType: BSRecordHelper.ChangeType) {
                            holder.allRecordTextView.text =
                                mainActivity.resources.getString(
                                    R.string.x_records_x,
                                    ChartValueFormatter.recordsTitle(),
                                    BSRecordHelper.getRecords().size.toString(),
                                )
                            if (BSRecordHelper.isEmpty()) {
                                holder.emptyLayout.visibility = View.VISIBLE
                                holder.recyclerView.scrollTo(0, 0)
                                holder.addNowLayout.setOnClickListener {
                                    startActivity(SingleTopIntent(mainActivity, HealthRecordEditActivity::class.java))
                                }
                                holder.allRecordLayout.visibility = View.GONE
                                holder.addLayout.visibility = View.GONE
                            } else {
                                holder.emptyLayout.visibility = View.GONE
                                holder.recyclerView.scrollTo(0, 0)
                                holder.addNowLayout.setOnClickListener(null)
                                holder.allRecordLayout.visibility = View.VISIBLE
                                holder.addLayout.visibility = View.VISIBLE
                            }
                            holder.recentAdapter.notifyDataSetChanged()
                        }
                    }
                    recordListener = listener
                    // The listener holds the holder, so it must be removed through
                    // unregisterRecordListener when the view is destroyed.
                    BSRecordHelper.addListener(listener)
                    return holder
                }

                VIEW_TYPE_KNOWLEDGE -> {
                    val view = LayoutInflater.from(mainActivity)
                        .inflate(R.layout.item_knowledge_card, parent, false)
                    return KnowledgeViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(mainActivity)
                        .inflate(R.layout.item_home_ad, parent, false)
                    return AdViewHolder(view)
                }
            }
        }
    }

    inner class RecentRecordAdapter : RecyclerView.Adapter<RecentRecordAdapter.RecentRecordViewHolder>() {
        /**
         * Card showing either the latest record or the trend average, chosen by position.
         */
        inner class RecentRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
            val stageImageView = itemView.findViewById<ImageView>(R.id.stageImageView)
            val stageTextView = itemView.findViewById<TextView>(R.id.stageTextView)
            val bloodSugarTitleTextView =
                itemView.findViewById<TextView>(R.id.bloodSugarTitleTextView)
            val bloodSugarValueTextView =
                itemView.findViewById<TextView>(R.id.bloodSugarValueTextView)
            val bloodSugarUnitTextView =
                itemView.findViewById<TextView>(R.id.bloodSugarUnitTextView)
            val recentLayout = itemView.findViewById<View>(R.id.recentLayout)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecentRecordViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_recent_card, parent, false)
            return RecentRecordViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Always two cards: position 0 is the latest record and position 1 is the trend
            // average.
            return 2
        }

        fun bindRecord(holder: RecentRecordViewHolder, position: Int) {
            // With no records, both cards keep whatever their layout or an earlier bind left,
            // because nothing is set.
            if (BSRecordHelper.getRecords().isEmpty()) {
                return
            }
            when (position) {
                0 -> {
                    // Index 0 is read as the latest record.
                    val record = BSRecordHelper.getRecordAt(0)
                    holder.titleTextView.text = mainActivity.resources.getString(R.string.latest)
                    holder.bloodSugarTitleTextView.text = record.statusName
                    holder.bloodSugarValueTextView.text = record.formattedValue
                    holder.bloodSugarUnitTextView.text = ChartValueFormatter.unitLabel()
                    holder.stageTextView.text =
                        ChartValueFormatter.labelFor(record.value, record.status)
                    // The colour from the record's value and status is added onto the stage icon
                    // with PorterDuff ADD.
                    holder.stageImageView.setColorFilter(
                        ChartValueFormatter.colorFor(record.value, record.status),
                        PorterDuff.Mode.ADD,
                    )
                    holder.recentLayout.setBackgroundResource(R.color.track_bg)
                    holder.itemView.setOnClickListener {
                        mainActivity.switchTab("TAB_TRACK")
                    }
                }

                1 -> {
                    // Only the second element of the latest trend pair is used, as the average
                    // shown on this card.
                    val average = BSRecordHelper.getLatestTrend().second
                    holder.titleTextView.text = ChartValueFormatter.trendTitle()
                    holder.bloodSugarTitleTextView.text =
                        ChartValueFormatter.trendValueTitle()
                    // The average is shown rounded to one decimal place.
                    holder.bloodSugarValueTextView.text =
                        HBMathUtil.roundToOneDecimal(average).toString()
                    holder.bloodSugarUnitTextView.text = ChartValueFormatter.unitLabel()
                    holder.stageTextView.text =
                        ChartValueFormatter.stageText(average, ChartValueFormatter.getUnit())
                    holder.stageImageView.setColorFilter(
                        ChartValueFormatter.stageColor(average, ChartValueFormatter.getUnit()),
                        PorterDuff.Mode.ADD,
                    )
                    holder.recentLayout.setBackgroundResource(R.color.common_button1)
                    holder.itemView.setOnClickListener {
                        mainActivity.switchTab("TAB_TRACK")
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecentRecordViewHolder, position: Int) {
            bindRecord(holder, position)
        }
    }

    /**
     * One grid row: the view type picks the holder, and knowledgeCardData is set only for
     * knowledge rows and is null for top and ad rows.
     */
    data class HomeData(val viewType: Int, val knowledgeCardData: KnowledgeCardData?)
}
