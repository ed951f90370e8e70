/*
 * Guards drawables that code refers to by raw numeric id. Each id must still name its expected
 * entry, aligned_ic_lock must keep its fixed value, and two of the star images must decode and
 * differ at their centre pixel.
 */
package com.calvidex.bloodsugar

import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinnedDrawablesTest {

    @Test
    fun rawDrawableIdsInCodeResolveToTheirImages() {
        val res = RuntimeEnvironment.getApplication().resources
        // StarCheckView / StarShiningView bitmaps and the notification small icon
        val expected = mapOf(
            2131230959 to "aligned_ic_vip_sell_point_bloodsugar_add",
            2131230960 to "aligned_ic_vip_sell_point_cloud_backup",
            2131230961 to "aligned_ic_vip_sell_point_family_share",
            2131230969 to "aligned_ic_voice_close",
        )
        // If resource ids shift, these ids name other drawables and getResourceEntryName returns a
        // different name.
        expected.forEach { (id, name) -> assertEquals(name, res.getResourceEntryName(id)) }
        assertEquals(0x7f0800aa, R.drawable.aligned_ic_lock)
        // unchecked and checked stars decode as bitmaps and look different
        val base = BitmapFactory.decodeResource(res, 2131230960)
        val checked = BitmapFactory.decodeResource(res, 2131230961)
        // Only the centre pixel of each image is compared, so the two must differ at that point.
        assertNotEquals(base.getPixel(base.width / 2, base.height / 2), checked.getPixel(checked.width / 2, checked.height / 2))
    }
}
