/*
 * Each pass builds the activity named by the current intent, accepts a showing alert dialog
 * through its positive button, then follows that activity's next started intent. The loop ends at
 * the first activity that starts nothing, which is the one printed and drawn.
 */
package com.calvidex.bloodsugar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, then every
 * activity it starts in turn, agreeing to the policy consent of a first run. Prints the screen
 * reached and its texts, and draws it to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {

    @Test
    fun startTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws unless exactly one activity answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        var intent: Intent? = launch.setClassName(app, launcher.name)
        var activity: Activity? = null
        while (intent != null) {
            println("started: ${intent.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // a first run asks for the policy consent: print it and agree
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
                println("asked: ${it.findViewById<TextView>(android.R.id.message)!!.text}")
                it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                // Idling runs what the click posted before the next started intent is read.
                shadowOf(Looper.getMainLooper()).idle()
            }
            intent = shadowOf(activity).nextStartedActivity
        }
        assertNotNull(activity)
        val root = activity!!.window.decorView
        println("reached: ${activity.javaClass.name}")
        println("texts: ${texts(root)}")
        // The qualifiers give a 360 by 640 dp screen at xhdpi, two pixels per dp, or 720 by 1280
        // pixels. The bitmap takes the decor view's own size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens/start.png").apply { parentFile!!.mkdirs() }
            .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view, or one with no part inside the visible window, adds nothing, and neither
        // do its children.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Buttons and other TextView subclasses count as text; blank text is dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
