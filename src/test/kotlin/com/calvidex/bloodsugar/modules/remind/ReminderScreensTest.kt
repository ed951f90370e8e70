/*
 * Walks the reminder list and editor screens the way a user would. A list screen opens an add or
 * edit screen. That screen's fields, time picker and save or delete controls change the reminders
 * in RemindRepository and the alarms armed for them. Helpers find an armed alarm by request code:
 * 10000 plus the id for measuring reminders, 20000 plus the id for pills. Other helpers open
 * whatever screen the list started and lay out the list's RecyclerView so rows can be found by
 * their text. Pausing and resuming the list controller reloads the list before its rows are read.
 */
package com.calvidex.bloodsugar.modules.remind

import android.app.Activity
import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.binding.EditToolbarBinding
import com.calvidex.bloodsugar.data.db.remind.RemindRepository
import com.calvidex.bloodsugar.modules.remind.measure.BPMeasureRemindActivity
import com.calvidex.bloodsugar.modules.remind.pill.PillRemindActivity
import com.calvidex.bloodsugar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReminderScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The extras of the alarm armed under [requestCode], or null when none is. */
    private fun alarm(requestCode: Int): Intent? = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .map { shadowOf(it.operation) }.firstOrNull { it.requestCode == requestCode }?.savedIntent

    /** Starts the screen the list opened (by the add button or a row) and returns it. */
    private fun openedFrom(list: Activity): Activity {
        val intent = shadowOf(list).nextStartedActivity
        // The started intent is handed to a new activity of the class it names, so the opened
        // screen gets the list's extras.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun Activity.pickTime(hour: Int, minute: Int) {
        // The picker's time is set directly and then confirmed, and idling runs what the
        // confirmation posted.
        findViewById<View>(R.id.remindTimeLayout).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.save() = findViewById<View>(R.id.addRecordLayout).performClick()

    private fun Activity.toolbar() = EditToolbarBinding.bind(findViewById(R.id.toolbar))

    private fun Activity.deleteConfirmed() {
        // The toolbar's text action starts deletion, which waits behind a confirmation dialog.
        toolbar().editTextView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row of [list] showing [text], after the list was reloaded. */
    private fun row(list: Activity, text: String): View {
        val recycler = (list as ReminderListActivity<*>).binding.reminderListRecyclerView
        // Measuring with spec 0 (unspecified) and laying out at 1000 by 5000 makes the
        // RecyclerView bind rows as children that can be searched.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 5000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.reminderText).text == text }
    }

    @Test
    fun aMeasureReminderIsAddedEditedSwitchedOffAndDeletedWithItsAlarm() {
        val listController = Robolectric.buildActivity(BPMeasureRemindActivity::class.java).setup()
        val list = listController.get()
        list.findViewById<View>(R.id.reminderAdd).performClick()
        val add = openedFrom(list)
        assertEquals("新建测量提醒", add.toolbar().toolbarTitleTextView.text)
        add.text(R.id.remindDescEditText, "早餐后测量 J45")
        // 7:05 is stored unpadded as "7:5", while the list shows "07:05".
        add.pickTime(7, 5)
        add.save()
        assertTrue(add.isFinishing)
        val saved = RemindRepository.getBsMeasureReminds().last()
        assertEquals("7:5" to 1, saved.remindTime to saved.enable)
        // The alarm extras carry the description that the notification will show.
        assertEquals("早餐后测量 J45", alarm(10000 + saved.id)!!.getStringExtra("EXTRA_KEY_NOTIFICATION_DESC"))

        // Pausing and resuming reloads the list so the new row appears.
        listController.pause().resume()
        assertEquals("07:05", row(list, "早餐后测量 J45").findViewById<TextView>(R.id.reminderTime).text)
        row(list, "早餐后测量 J45").performClick()
        val edit = openedFrom(list)
        assertEquals("编辑提醒", edit.toolbar().toolbarTitleTextView.text)
        edit.text(R.id.remindDescEditText, "午餐后测量 J45")
        edit.save()
        // Saving the edit keeps the id, so the same request code now holds the new description.
        assertEquals("午餐后测量 J45", alarm(10000 + saved.id)!!.getStringExtra("EXTRA_KEY_NOTIFICATION_DESC"))

        listController.pause().resume()
        // Switching off stores enable 0 and cancels the alarm.
        row(list, "午餐后测量 J45").findViewById<SwitchCompat>(R.id.reminderSwitch).performClick()
        assertEquals(0, RemindRepository.getBsMeasureReminds().first { it.id == saved.id }.enable)
        assertNull(alarm(10000 + saved.id))

        row(list, "午餐后测量 J45").performClick()
        // Deleting removes both the stored reminder and its alarm.
        openedFrom(list).deleteConfirmed()
        assertTrue(RemindRepository.getBsMeasureReminds().none { it.id == saved.id })
        assertNull(alarm(10000 + saved.id))
    }

    @Test
    fun aPillReminderIsAddedEditedSwitchedOffAndDeletedWithItsAlarm() {
        val listController = Robolectric.buildActivity(PillRemindActivity::class.java).setup()
        val list = listController.get()
        list.findViewById<View>(R.id.moduleActionImageView).performClick()
        val add = openedFrom(list)
        assertEquals("新建吃药提醒", add.toolbar().toolbarTitleTextView.text)
        // The name is checked before the type, as the two toasts show in turn.
        add.save()
        assertEquals("请输入药品名称", ShadowToast.getTextOfLatestToast())
        add.text(R.id.pillNameEditText, "二甲双胍 J46")
        add.save()
        assertEquals("请选择药品类别", ShadowToast.getTextOfLatestToast())
        // Item 1 of the type dialog is 胶囊, as the saved pillType shows.
        add.findViewById<View>(R.id.pillTypeLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply { listView.performItemClick(null, 1, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        add.text(R.id.pillDoseEditText, "1片")
        add.pickTime(21, 30)
        add.save()
        assertTrue(add.isFinishing)
        val saved = RemindRepository.getPillReminds().last()
        assertEquals(listOf("胶囊", "21:30"), listOf(saved.pillType, saved.remindTime))
        // The notification text is built from the pill name and the dose.
        assertEquals("该服用二甲双胍 J46了，剂量：1片", alarm(20000 + saved.id)!!.getStringExtra("EXTRA_KEY_NOTIFICATION_DESC"))

        listController.pause().resume()
        // A pill row reads name · type · dose.
        row(list, "二甲双胍 J46 · 胶囊 · 1片").performClick()
        val edit = openedFrom(list)
        edit.text(R.id.pillDoseEditText, "2片")
        edit.save()
        assertEquals("该服用二甲双胍 J46了，剂量：2片", alarm(20000 + saved.id)!!.getStringExtra("EXTRA_KEY_NOTIFICATION_DESC"))

        listController.pause().resume()
        // The switch is clicked off and then on: the first click cancels the alarm, and the second
        // stores enable 1 again.
        row(list, "二甲双胍 J46 · 胶囊 · 2片").findViewById<SwitchCompat>(R.id.reminderSwitch).performClick()
        assertNull(alarm(20000 + saved.id))
        row(list, "二甲双胍 J46 · 胶囊 · 2片").findViewById<SwitchCompat>(R.id.reminderSwitch).performClick()
        assertEquals(1, RemindRepository.getPillReminds().first { it.id == saved.id }.enable)

        row(list, "二甲双胍 J46 · 胶囊 · 2片").performClick()
        openedFrom(list).deleteConfirmed()
        assertTrue(RemindRepository.getPillReminds().none { it.id == saved.id })
        assertNull(alarm(20000 + saved.id))
    }

    @Test
    fun anEmptyListShowsTheEmptyStateWhoseButtonAddsAReminder() {
        // Every measuring reminder is deleted first, so the list opens empty whatever earlier
        // tests stored.
        RemindRepository.getBsMeasureReminds().forEach { RemindRepository.deleteBsMeasureRemind(it) }
        val list = Robolectric.buildActivity(BPMeasureRemindActivity::class.java).setup().get() as ReminderListActivity<*>
        // An empty list shows the empty-state view and hides the RecyclerView.
        assertEquals(View.VISIBLE, list.binding.reminderEmpty.root.visibility)
        assertEquals(View.GONE, list.binding.reminderListRecyclerView.visibility)
        list.binding.reminderEmpty.emptyAddButton.performClick()
        assertEquals(AddBSMeasureRemindActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
