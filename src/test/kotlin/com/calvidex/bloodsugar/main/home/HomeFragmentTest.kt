/*
 * Robolectric tests of the home screen hosted by MainActivity. The first test seeds two glucose
 * records through BSRecordHelper. It then reads the record count, the latest value and its status
 * label off the screen, and follows the add and more areas to the screens they start. The second
 * test checks the home list's cards and the shuffle flag stored on first launch. It also checks
 * that detaching and reattaching the fragment rebuilds its view with the same cards.
 */
package com.calvidex.bloodsugar.main.home

import com.calvidex.bloodsugar.main.track.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calvidex.bloodsugar.MainActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.knowledge.KnowledgeActivity
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun homeShowsTheCountAndLatestRecordAndOpensTheEditor() {
        val time = System.currentTimeMillis()
        // Two status-3 records a minute apart; the later one, 7.3 at `time`, is the one the card
        // must show.
        BSRecordHelper.addRecord(BSRecord(6.4f, 3, time - 60_000, ""))
        BSRecordHelper.addRecord(BSRecord(7.3f, 3, time, ""))
        // addRecord has not finished when it returns, so this polls until the first record read
        // back is the later one.
        waitFor { BSRecordHelper.getRecords().firstOrNull()?.time == time }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work the activity posted to the main looper, so the fragment has bound its data
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The count is read from the store rather than fixed at 2, so records left from elsewhere
        // do not break the expected text.
        val count = BSRecordHelper.getRecords().size
        assertEquals("血糖记录 ${count}条", main.findViewById<TextView>(R.id.allRecordTextView).text)
        assertEquals("7.3", main.findViewById<TextView>(R.id.bloodSugarValueTextView).text)
        assertEquals("餐前", main.findViewById<TextView>(R.id.bloodSugarTitleTextView).text)

        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.weatherInfoLayout).visibility)

        main.findViewById<View>(R.id.addLayout).performClick()
        assertEquals(HealthRecordEditActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.moreLayout).performClick()
        assertEquals(KnowledgeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun theCardsComeInOrderOnFirstLaunchAndARecreatedViewHoldsThemOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        // This is a lambda, not a value: detach and attach give the fragment a new view, so the
        // list is looked up again each time.
        val list = { home.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView) }
        assertEquals(11, list().adapter!!.itemCount)
        val first = list().findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("认识血糖", first.findViewById<TextView>(R.id.knowledgeTextView).text)
        // The flag is read with default false, so this fails if the first launch never wrote it.
        assertTrue(HBMMKV.getBoolean("MMKV_HOME_KNOWLEDGE_SHUFFLE", false))

        // Detaching destroys the fragment's view and attaching creates a new one; a count still at
        // 11 afterwards shows the cards were not added twice.
        home.parentFragmentManager.beginTransaction().detach(home).commitNow()
        home.parentFragmentManager.beginTransaction().attach(home).commitNow()
        assertEquals(11, list().adapter!!.itemCount)
    }
}
