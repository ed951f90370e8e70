/*
 * Test data and view helpers for the analysis tests. They reset the glucose store to given
 * records, set membership, build times relative to the current week, and collect views or their
 * texts from a view tree.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.main.track.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import kotlin.concurrent.thread


/** Replaces the stored glucose records by these and waits until the app has reloaded them. */
fun saveGlucose(vararg records: BSRecord) {
    val dao = BSRecordDataBase.getInstance().recordDao()
    // Clears the table and inserts on a separate thread, copying each new row id into its record
    // so the reload can be matched by id.
    thread { dao.clear(); records.forEach { it.id = dao.insert(it).toInt() } }.join()
    BSRecordHelper.notifyChanged(BSRecordHelper.ChangeType.INIT)
    // An INIT change makes the helper reload; the wait ends once its ids equal the inserted ones.
    waitFor { BSRecordHelper.getRecords().map { it.id }.toSet() == records.map { it.id }.toSet() }
}

fun setMember(member: Boolean) {
    HBUserInfoManager.userInfo = UserInfo(id = 1, memberType = if (member) HBUserInfoManager.MEMBER_TYPE_TIME_LIMIT else HBUserInfoManager.MEMBER_TYPE_NOT)
}

/** A time in the week starting weeksAgo weeks before this one: day 0 is its Monday. */
fun inWeek(weeksAgo: Int, day: Int = 1, hour: Int = 8) =
    GlucoseAnalysis.addDays(GlucoseAnalysis.getStartOfWeek(System.currentTimeMillis()), day - 7 * weeksAgo) + hour * 3_600_000L

fun texts(view: View): List<String> = views(view) { it is TextView }.map { (it as TextView).text.toString() }

/**
 * Pre-order walk: the view itself first if it matches, then each child's subtree in order.
 */
fun views(view: View, match: (View) -> Boolean): List<View> =
    listOf(view).filter(match) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it), match) } else emptyList()

/** FileProvider keeps the folders of the first test in the JVM that shared a file; each test has its own. */
fun forgetSharedFolders() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
