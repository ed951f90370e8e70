/*
 * Dialog that shows a title and description from the caller, starts a loading animation, and
 * reports the user's choice through action. The confirm button passes true and the cancel button
 * passes false, and each then dismisses the dialog. The animation is cancelled in the dismiss
 * listener, so it stops once the dialog closes.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.os.Bundle
import app.binding.PermissionRequestBinding
import com.calvidex.cnframework.HBAlertDialog

class PermissionRequestAlert(context: Context, private val title: String, private val desc: String,
                             private val action: (granted: Boolean) -> Unit) : HBAlertDialog(context) {
    private lateinit var binding: PermissionRequestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.loadingView.playAnimation()

        binding.titleTextView.text = title
        binding.descTextView.text = desc
        binding.confirmButton.setOnClickListener {
            action(true)
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            action(false)
            dismiss()
        }

        setAntiLeakOnDismissListener { binding.loadingView.cancelAnimation() }
    }
}
