/*
 * Shows one knowledge article passed in through the launching intent. onCreate splits the
 * article's content string into typed rows in contentItems, which ContentAdapter reads by
 * position; a row marked as a table hosts a BloodPressureAdapter listing six blood pressure
 * stages. A TextToSpeech engine is created at the end of onCreate, and its init callback decides
 * whether the voice button appears; toggleSpeech reads the article aloud, and onStop halts it. The
 * toolbar menu shares an invitation text or opens customer service chat, and a pending flag makes
 * onStart show a toast on return from the share chooser. A banner ad loads from one of two
 * providers and is released in onDestroy.
 */
package com.calvidex.bloodsugar.main.analysis

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AnalysisKnowledgeDetailBinding
import app.track.storage.BloodPressureLevels
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.calvidex.bloodsugar.AdConfig
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.ad.HBAdManagerHolder
import com.calvidex.cnframework.ad.HBBannerAdHelper
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.calvidex.cnframework.weixin.WXManager
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

class AnalysisKnowledgeDetailActivity : BaseActivity() {

    private lateinit var binding: AnalysisKnowledgeDetailBinding
    /**
     * Null when the intent lacks the extra; onCreate then returns early, so initTts never runs and
     * the voice button never gets the listener that reaches the !! uses in toggleSpeech.
     */
    private var knowledgeData: KnowledgeCardData? = null

    /**
     * Stays null if the TextToSpeech constructor throws in a non-debug build, which is why every
     * use goes through a safe call.
     */
    private var tts: TextToSpeech? = null

    /**
     * Set when the share chooser is launched, not from any result the chooser returns; onStart
     * consumes it.
     */
    private var shareSuccessPending = false

    /**
     * Filled once in onCreate before the adapter is attached; ContentAdapter indexes it directly
     * by adapter position, with the title row at index 0.
     */
    private val contentItems = mutableListOf<ContentData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AnalysisKnowledgeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The bars are made transparent below, so content draws under the status bar; pushing the
        // toolbar down by the status bar height keeps it clear of the system icons.
        val toolbarLayoutParams =
            binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
        toolbarLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        binding.toolbar.layoutParams = toolbarLayoutParams

        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }

        knowledgeData = intent.getParcelableExtra("EXTRA_KNOWLEDGE_LOCAL_DATA")
        // Returning here leaves the list empty and skips ads and speech, but the toolbar listeners
        // above are already set, so back and menu still work.
        if (knowledgeData == null) return

        val titleText = getString(knowledgeData!!.titleRes)
        val contentText = getString(knowledgeData!!.contentRes)

        binding.knowledgeImageView.setImageResource(knowledgeData!!.imageRes)
        binding.titleTextView.text = titleText

        binding.topBackgroundImageView.setColorFilter(getColor(R.color.common_button))

        binding.toolbar.setNavigationIconTint(Color.WHITE)
        // mutate() gives this toolbar its own copy of the drawable's state, so the white tint does
        // not spill into other views that share the same icon.
        binding.toolbar.overflowIcon?.mutate()?.setTint(Color.WHITE)
        binding.titleTextView.setTextColor(Color.WHITE)

        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(false)
            .init()

        contentItems.add(ContentData(title = titleText))

        // Each line's leading marker picks the row type. The checks are ordered longest prefix
        // first because a line starting with "|||" also starts with "||" and "|": "||Diet" becomes
        // boldContent2 = "Diet", while "|||Diet" becomes boldContent3 = "Diet". A line that is
        // exactly "&" inserts the stage table, and blank or whitespace-only lines become spacer
        // rows.
        val lines = contentText.split("\n")

        lines.forEach { line ->
            when {
                line.isBlank() -> contentItems.add(ContentData(isSpace = true))
                line == "&" -> contentItems.add(ContentData(isTable = true))
                line.startsWith("|||") -> {
                    val text = line.substring(3)
                    contentItems.add(ContentData(boldContent3 = text))
                }
                line.startsWith("||") -> {
                    val text = line.substring(2)
                    contentItems.add(ContentData(boldContent2 = text))
                }
                line.startsWith("|") -> {
                    val text = line.substring(1)
                    contentItems.add(ContentData(boldContent1 = text))
                }
                else -> contentItems.add(ContentData(content = line))
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ContentAdapter()

        // Row index counts the title row as 0; for example, position 2 scrolls to row 9 + 4 * 2 =
        // 17 of contentItems.
        val defaultPosition = intent.getIntExtra("EXTRA_KNOWLEDGE_POSITION", -1)
        if (defaultPosition != -1) {
            // scroll to the requested entry
            binding.recyclerView.scrollToPosition(9 + 4 * defaultPosition)
        }

        // The first provider is checked before the second, so the second loads only when the first
        // is disabled; onDestroy repeats the same checks to release whichever one was used.
        if (AdConfig.isAdEnabled()) {
            if (HBAdManagerHolder.ttAdEnable()) {
                HBBannerAdHelper.loadBannerAd(
                    this,
                    AdConfig.bannerAdId(),
                    binding.bannerAdContainer
                ) {}
            } else if (HBAdManagerHolder.hwAdEnable()) {
                binding.hwBannerView.adId = AdConfig.bannerAdId()
                // Set the ad size.
                binding.hwBannerView.bannerAdSize = BannerAdSize.BANNER_SIZE_360_57
                // Set a refresh interval.
                binding.hwBannerView.setBannerRefresh(60L)
                // Create an AdParam. Use it to load an ad.
                val adParam = AdParam.Builder().build()
                binding.hwBannerView.loadAd(adParam)
            }
        } else {
            // The whole banner area is removed only when ads are switched off entirely.
            binding.bannerAdLayout.visibility = View.GONE
        }

        // Runs last so the voice button binding already exists when the asynchronous init callback
        // updates it.
        initTts()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (AdConfig.isAdEnabled()) {
            if (HBAdManagerHolder.ttAdEnable()) {
                HBBannerAdHelper.destroy()
            } else if (HBAdManagerHolder.hwAdEnable()) {
                binding.hwBannerView.destroy()
            }
        }

        // stop() ends any current utterance before shutdown() releases the engine; nothing uses
        // tts after this.
        tts?.stop()
        tts?.shutdown()
    }

    override fun onStart() {
        super.onStart()

        if (shareSuccessPending) {
            // Clearing the flag before showing the toast means it appears once per share, not on
            // every later return to the screen.
            shareSuccessPending = false
            Toast.makeText(
                this,
                getString(R.string.aligned_share_success),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onStop() {
        super.onStop()

        tts?.stop()
        // stop() does not deliver onDone, so the icon is put back here to match the silent state
        // when the screen is left.
        binding.voiceImageView.setImageResource(R.drawable.aligned_ic_voice_open)
    }

    private fun initTts() {
        try {
            // Construction returns at once; onTtsInit runs later with the status, and the listener
            // is attached right away so it is in place before any speech starts.
            tts = TextToSpeech(this) { status -> onTtsInit(status) }
            // Speech that ends on its own puts the open-voice icon back.
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                // Progress callbacks arrive off the main thread, so the icon change is posted to
                // the UI thread.
                override fun onDone(utteranceId: String?) = runOnUiThread { binding.voiceImageView.setImageResource(R.drawable.aligned_ic_voice_open) }
                @Deprecated("Deprecated in Java") override fun onError(utteranceId: String?) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Debug builds rethrow to surface the failure; otherwise it is swallowed, tts may stay
            // null and the voice button gets no click listener.
            if (HBApplication.application.debug) {
                throw e
            }
        }
    }

    private fun onTtsInit(status: Int) {
        // The engine can report after the activity has finished; returning here keeps the callback
        // off views that are being torn down.
        if (isFinishing || isDestroyed) return

        if (status == TextToSpeech.SUCCESS) {
            val result = tts?.setLanguage(Locale.CHINA)

            // Only the two failure codes hide the button; any other result, such as language or
            // country available, shows it and wires up toggleSpeech.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                binding.voiceImageView.visibility = View.GONE
            } else {
                binding.voiceImageView.visibility = View.VISIBLE
                binding.voiceImageView.setOnClickListener { toggleSpeech(it) }
            }
        } else {
            binding.voiceImageView.visibility = View.GONE
        }
    }

    /**
     * Compares media stream volume with 20 percent of its maximum, truncated: with a maximum of 15
     * the cutoff is 3, so levels 0 to 3 count as low; with 16 it is still 3.
     */
    private fun isVolumeLow(): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return current <= (max * 0.2f).toInt()
    }

    /**
     * isSpeaking decides the action: a tap while speaking stops playback and shows the open icon,
     * otherwise it starts reading and shows the close icon until onDone, onStop or another tap
     * resets it.
     */
    private fun toggleSpeech(view: View) {
        try {
            if (tts?.isSpeaking == true) {
                binding.voiceImageView.setImageResource(R.drawable.aligned_ic_voice_open)
                tts?.stop()
            } else {
                // The low-volume warning is advisory only; playback continues after the toast.
                if (isVolumeLow()) {
                    Toast.makeText(
                        this,
                        "当前媒体音量较低，建议调大音量后再播放",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                binding.voiceImageView.setImageResource(R.drawable.aligned_ic_voice_close)
                val title = getString(knowledgeData!!.titleRes)
                // Removing every "|" strips the bold markers so they are not read out; the rest of
                // the content string is spoken as stored.
                val contentText = getString(knowledgeData!!.contentRes).replace("|", "")
                val text = "$title\n$contentText"

                tts?.stop()

                // QUEUE_FLUSH replaces anything still queued, and the fixed id is what the
                // progress listener's onDone receives.
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts_play_id")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (HBApplication.application.debug) {
                throw e
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Returns true for every item id, including unknown ones, so all menu clicks count as handled.
     * The shared text is the app name formatted into a fixed string, not this article's content.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.share_with_family)
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    String.format(
                        getString(R.string.share_with_friend_content),
                        getString(R.string.app_name)
                    )
                )
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.share_with_family)
                    )
                )
                shareSuccessPending = true
            }
            R.id.navigation_feedback -> {
                // When customer service chat is not enabled the feedback item does nothing.
                if (WXManager.isCustomerServiceChatEnable()) {
                    WXManager.openCustomerServiceChat()
                }
            }
        }
        return true
    }

    /**
     * Parsing sets one field per row, but the adapter checks each field on its own, so a row with
     * several fields set would show several views at once.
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
     * Every row uses the same item layout; binding shows or hides each part, and each branch must
     * set visibility because recycled holders keep the previous row's state.
     */
    inner class ContentAdapter : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.aligned_item_knowledge_content, parent, false
            )

            return ContentViewHolder(view)
        }

        override fun getItemCount(): Int {
            return contentItems.size
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            bindContent(holder, position)
        }

        private fun bindContent(holder: ContentViewHolder, position: Int) {
            val contentData = contentItems[position]
            if (contentData.title == null) {
                holder.titleTextView.visibility = View.GONE
            } else {
                holder.titleTextView.visibility = View.VISIBLE
                holder.titleTextView.text = contentData.title
            }

            if (contentData.boldContent1 == null) {
                holder.boldContent1TextView.visibility = View.GONE
                holder.boldContent1LeftView.visibility = View.GONE
            } else {
                holder.boldContent1TextView.visibility = View.VISIBLE
                holder.boldContent1TextView.text = contentData.boldContent1
                holder.boldContent1LeftView.visibility = View.VISIBLE
            }

            if (contentData.boldContent2 == null) {
                holder.boldContent2TextView.visibility = View.GONE
            } else {
                holder.boldContent2TextView.visibility = View.VISIBLE
                holder.boldContent2TextView.text = contentData.boldContent2
            }

            if (contentData.boldContent3 == null) {
                holder.boldContent3TextView.visibility = View.GONE
            } else {
                holder.boldContent3TextView.visibility = View.VISIBLE
                holder.boldContent3TextView.text = contentData.boldContent3
            }

            if (contentData.content == null) {
                holder.contentTextView.visibility = View.GONE
            } else {
                holder.contentTextView.visibility = View.VISIBLE
                // Only body lines go through Html.fromHtml, so they can carry inline markup; the
                // title and bold lines are set as plain text.
                holder.contentTextView.text = Html.fromHtml(contentData.content)
            }

            holder.newLineSpace.visibility = if (contentData.isSpace) View.VISIBLE else View.GONE

            if (contentData.isTable) {
                holder.recyclerView.visibility = View.VISIBLE
                // A fresh stage adapter is attached each time a table row is bound, so the table
                // is rebuilt whenever that row scrolls back into view.
                holder.recyclerView.adapter = BloodPressureAdapter()
            } else {
                holder.recyclerView.visibility = View.GONE
            }
        }

        inner class ContentViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView =
                itemView.findViewById(R.id.titleTextView)

            val boldContent1LeftView =
                itemView.findViewById<View>(R.id.boldContent1LeftView)

            val boldContent1RightView =
                itemView.findViewById<View>(R.id.boldContent1RightView)

            val boldContent1TextView: TextView =
                itemView.findViewById(R.id.boldContent1TextView)

            val boldContent2TextView: TextView =
                itemView.findViewById(R.id.boldContent2TextView)

            val boldContent3TextView: TextView =
                itemView.findViewById(R.id.boldContent3TextView)

            val contentTextView: TextView =
                itemView.findViewById(R.id.contentTextView)

            val recyclerView: RecyclerView =
                itemView.findViewById(R.id.recyclerView)

            val newLineSpace: Space = itemView.findViewById(R.id.newLineSpace)
        }
    }

    /**
     * Fixed table of six stages, ordered from lowest pressure at position 0 to highest at position
     * 5, each with a color dot, a name and a range text.
     */
    inner class BloodPressureAdapter : RecyclerView.Adapter<BloodPressureAdapter.BloodPressureViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BloodPressureViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.aligned_item_knowledge_bloodpressure_type, parent, false
            )

            // Padding and the hidden chevron are the same for every row, so they are set once at
            // creation rather than on each bind; INVISIBLE keeps the chevron's space so rows stay
            // aligned.
            return BloodPressureViewHolder(view).also {
                it.contentView.setPadding(
                    0,
                    HBDisplayUtil.dp2Px(this@AnalysisKnowledgeDetailActivity, 8f).toInt(),
                    0,
                    HBDisplayUtil.dp2Px(this@AnalysisKnowledgeDetailActivity, 8f).toInt()
                )
                it.chevronImageView.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return 6
        }

        override fun onBindViewHolder(holder: BloodPressureViewHolder, position: Int) {
            bindStage(holder, position)
        }

        /**
         * Each middle stage's range runs from its own lower threshold to the next stage's
         * threshold minus one, so adjacent ranges do not overlap: if elevatedSystolic were 120,
         * the normal row would end at 119 and the elevated row would start at 120. The first and
         * last stages are formatted from their own thresholds only.
         */
        private fun bindStage(holder: BloodPressureViewHolder, position: Int) {
            when (position) {
                0 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_blue))
                    holder.typeTextView.setText(R.string.aligned_hypotension)
                    val rangeText = resources.getString(
                        R.string.aligned_range_hypotension,
                        BloodPressureLevels.hypotensionSystolic,
                        BloodPressureLevels.hypotensionDiastolic,
                    )
                    holder.rangeTextView.text = rangeText
                }
                1 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_green))
                    holder.typeTextView.setText(R.string.aligned_normal)
                    val rangeText = resources.getString(
                        R.string.aligned_range_normal,
                        BloodPressureLevels.hypotensionSystolic,
                        BloodPressureLevels.elevatedSystolic - 1,
                        BloodPressureLevels.hypotensionDiastolic,
                        BloodPressureLevels.elevatedDiastolic - 1
                    )
                    holder.rangeTextView.text = rangeText
                }
                2 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_yellow))
                    holder.typeTextView.setText(R.string.aligned_elevated)
                    val rangeText = resources.getString(
                        R.string.aligned_range_elevated,
                        BloodPressureLevels.elevatedSystolic,
                        BloodPressureLevels.hypertension1Systolic - 1,
                        BloodPressureLevels.elevatedDiastolic,
                        BloodPressureLevels.hypertension1Diastolic - 1
                    )
                    holder.rangeTextView.text = rangeText
                }
                3 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_orange_1))
                    holder.typeTextView.setText(R.string.aligned_hypertension_1)
                    val rangeText = resources.getString(
                        R.string.aligned_range_hypertension_1,
                        BloodPressureLevels.hypertension1Systolic,
                        BloodPressureLevels.hypertension2Systolic - 1,
                        BloodPressureLevels.hypertension1Diastolic,
                        BloodPressureLevels.hypertension2Diastolic - 1
                    )
                    holder.rangeTextView.text = rangeText
                }
                4 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_orange_2))
                    holder.typeTextView.setText(R.string.aligned_hypertension_2)
                    val rangeText = resources.getString(
                        R.string.aligned_range_hypertension_2,
                        BloodPressureLevels.hypertension2Systolic,
                        BloodPressureLevels.hypertension3Systolic - 1,
                        BloodPressureLevels.hypertension2Diastolic,
                        BloodPressureLevels.hypertension3Diastolic - 1
                    )
                    holder.rangeTextView.text = rangeText
                }
                5 -> {
                    holder.roundImageView.setColorFilter(resources.getColor(R.color.stage_red))
                    holder.typeTextView.setText(R.string.aligned_hypertension_3)
                    // The highest stage has no upper bound, so only its own thresholds are passed
                    // to the format string.
                    val rangeText = resources.getString(
                        R.string.aligned_range_hypertension_3,
                        BloodPressureLevels.hypertension3Systolic,
                        BloodPressureLevels.hypertension3Diastolic,
                    )
                    holder.rangeTextView.text = rangeText
                }
            }
        }

        /**
         * Looks up the views bindStage fills, plus contentView and chevronImageView, which are
         * adjusted once when the holder is created.
         */
        inner class BloodPressureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentView: View = itemView.findViewById(R.id.contentView)
            val roundImageView: ImageView = itemView.findViewById(R.id.roundImageView)
            val typeTextView: TextView = itemView.findViewById(R.id.typeTextView)
            val rangeTextView: TextView = itemView.findViewById(R.id.rangeTextView)
            val chevronImageView: ImageView = itemView.findViewById(R.id.chevronImageView)
        }
    }
}
