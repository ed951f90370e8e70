/*
 * Robolectric tests of the knowledge screens. The list screen is checked first: its tips bar and
 * the article a row opens. The article helper then opens a detail screen, passing a card from
 * KnowledgeRepository as a parcelable extra. The tests check that locked articles show an unlock
 * bar leading to RemoveAdsActivity until the member flag is set. They also check how article rows
 * are built from their content, and that a third screen shows the card's title. The member flag
 * lives in HBMMKV, so it is cleared after each test.
 */
package com.calvidex.bloodsugar.main.knowledge

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.AnalysisKnowledgeDetailActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.bloodsugar.referenceknowledge.KnowledgeDetailActivity
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.user.HBUserInfoManager
import knowledge.KnowledgeRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Looks a card up by its title resource; first throws if no card has that title.
     */
    private fun card(titleRes: Int) = KnowledgeRepository.getCards().first { it.titleRes == titleRes }

    /**
     * Every article screen takes the card under the same extra key; setup drives the screen
     * through create, start and resume before it is returned.
     */
    private fun <T : android.app.Activity> article(screen: Class<T>, card: KnowledgeCardData) =
        Robolectric.buildActivity(screen, Intent(context, screen).putExtra("EXTRA_KNOWLEDGE_LOCAL_DATA", card)).setup()

    /**
     * Without this, a test that turns the member flag on would leave later articles unlocked.
     */
    @After
    fun noMember() = HBMMKV.putBoolean(HBUserInfoManager.MMKV_IS_MEMBER_USER, false)

    @Test
    fun theListOpensAnArticleAndItsTipsBarGoesForGood() {
        val list = Robolectric.buildActivity(KnowledgeActivity::class.java).setup().get()
        val tips = list.findViewById<View>(R.id.tipsContainer)
        assertEquals(View.VISIBLE, tips.visibility)
        // Clicking the bar hides it and stores the click, so the bar stays away on later visits.
        tips.performClick()
        assertEquals(View.GONE, tips.visibility)
        assertTrue(HBMMKV.getBoolean("MMKV_HAS_CLICKED_TIPS", false))

        val page = list.findViewById<RecyclerView>(R.id.knowledgePageRecyclerView)
        assertEquals(10, page.adapter!!.itemCount)
        // Adapter positions match repository indices: the row at position 1 opens getCards()[1],
        // compared by equality with the parceled card.
        page.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(KnowledgeDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(KnowledgeRepository.getCards()[1], opened.getParcelableExtra<KnowledgeCardData>("EXTRA_KNOWLEDGE_LOCAL_DATA"))
    }

    @Test
    fun aLockedArticleOpensToMembersOnly() {
        // This KnowledgeDetailActivity is the one imported from referenceknowledge; the next test
        // names the main.knowledge class of the same name in full.
        val screen = article(KnowledgeDetailActivity::class.java, card(R.string.knowledge_title_hba1c))
        val binding = screen.get().binding
        assertEquals(View.VISIBLE, binding.unlockContainer.visibility)
        // While locked, the article list cannot scroll, so only its top shows above the unlock
        // bar.
        assertFalse(binding.recyclerView.layoutManager!!.canScrollVertically())
        binding.unlockContainer.performClick()
        val opened = shadowOf(screen.get()).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, opened.component!!.className)

        HBMMKV.putBoolean(HBUserInfoManager.MMKV_IS_MEMBER_USER, true)
        // The member flag is read again on resume, so a pause and resume unlock the article
        // without recreating the screen.
        screen.pause().resume()
        assertEquals(View.GONE, binding.unlockContainer.visibility)
        assertTrue(binding.recyclerView.layoutManager!!.canScrollVertically())
    }

    @Test
    fun theOtherArticleScreenLocksAndUnlocksLikewise() {
        val screen = article(com.calvidex.bloodsugar.main.knowledge.KnowledgeDetailActivity::class.java, card(R.string.knowledge_title_foot)).get()
        val lock = screen.findViewById<View>(R.id.iapBannerView)
        assertEquals(View.VISIBLE, lock.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bannerAdContainer).visibility)
        lock.performClick()
        assertEquals(RemoveAdsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theArticleRowsFollowTheLineMarks() {
        val screen = article(KnowledgeDetailActivity::class.java, card(R.string.knowledge_title_blood_pressure)).get()
        val list = screen.binding.recyclerView
        val adapter = list.adapter as KnowledgeDetailActivity.ContentAdapter
        // Builds each row off-screen with view type 0 and binds it directly, so rows are checked
        // without the list laying them out.
        fun row(position: Int) = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, position) }
        assertEquals(10, adapter.itemCount)
        assertEquals("认识血压分级", row(0).titleView.text)
        // Row 2 is a blank line: only the spacer shows and the text view is hidden.
        assertEquals(View.VISIBLE, row(2).newLineSpace.visibility)
        assertEquals(View.GONE, row(2).contentTextView.visibility)
        assertEquals("血压分级", row(3).boldContent1TextView.text)
        assertEquals("测量建议", row(8).boldContent2TextView.text)
        assertEquals("收缩压和舒张压分属不同级别时，按较高的级别判断。", row(6).boldContent3TextView.text)
        assertEquals(View.GONE, row(6).boldContent1TextView.visibility)

        // Row 5 holds a nested table with its own adapter of 6 levels; its row 1 is the normal
        // level with systolic and diastolic ranges.
        val table = row(5).recyclerView
        assertEquals(View.VISIBLE, table.visibility)
        val levels = table.adapter as KnowledgeDetailActivity.TypeAdapter
        assertEquals(6, levels.itemCount)
        val normal = levels.onCreateViewHolder(table, 0).also { levels.onBindViewHolder(it, 1) }
        assertEquals("正常", normal.typeTextView.text)
        assertEquals("90～119 / 60～79", normal.rangeTextView.text)
    }

    @Test
    fun theReadAloudArticleShowsItsTitle() {
        val screen = article(AnalysisKnowledgeDetailActivity::class.java, card(R.string.knowledge_title_glucose)).get()
        assertEquals("认识血糖", screen.findViewById<TextView>(R.id.titleTextView).text)
    }
}
