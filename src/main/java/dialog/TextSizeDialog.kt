package dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBAlertDialog

/**
 * Picks the app's text size: the choice is stored as BaseActivity's font scale, which announces it
 * and so rebuilds the screens. In preview nothing is stored.
 */
class TextSizeDialog(context: Context, private val preview: Boolean) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = setBindingContentView(R.layout.alert_text_size).findViewById<RadioGroup>(R.id.textSizeGroup)
        val labels = context.resources.getStringArray(R.array.text_size_labels)
        SCALES.forEachIndexed { i, scale ->
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = labels[i]
                isChecked = scale == BaseActivity.fontScale
                setOnClickListener {
                    dismiss()
                    if (!preview) BaseActivity.setFontScale(scale)
                }
            })
        }
    }

    companion object {
        private val SCALES = floatArrayOf(0.9f, 1.0f, 1.15f, 1.3f)
    }
}
