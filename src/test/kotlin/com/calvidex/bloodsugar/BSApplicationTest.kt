/*
 * Checks that the manifest's application class starts under Robolectric, registers itself as
 * HBApplication.application, has a non-empty privacy policy setting and creates both notification
 * channels. It also checks that HBMMKV values read back through MMKV directly.
 */
package com.calvidex.bloodsugar

import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BSApplicationTest {

    @Test
    fun startsFromTheManifestWithConfigAndChannels() {
        val app = RuntimeEnvironment.getApplication() as BSApplication
        assertTrue(HBApplication.application === app)
        assertTrue(HBApplication.config.privacyPolicyUrl.isNotEmpty())
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel(BSApplication.CHANNEL_ONGOING))
        assertNotNull(manager.getNotificationChannel(BSApplication.CHANNEL_NORMAL))
    }

    @Test
    fun hbmmkvValuesReadBackFromTheSharedFile() {
        HBMMKV.putInt("MMKV_BS_UNIT", 101)
        HBMMKV.putString("MMKV_NAME", "a")
        // the older Java screens open the same file directly
        val reopened = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        // Read through a second MMKV handle on the same named file. The default of 100 differs
        // from the stored 101, so a value written to any other file fails here.
        assertEquals(101, reopened.getInt("MMKV_BS_UNIT", 100))
        assertEquals("a", HBMMKV.getString("MMKV_NAME", ""))
        // An unset key returns the default it is given.
        assertEquals(true, HBMMKV.getBoolean("MMKV_UNSET", true))
    }
}
