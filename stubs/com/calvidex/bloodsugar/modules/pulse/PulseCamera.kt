// Stand-in for the back camera with its torch on (CameraX: a Preview into the PreviewView and an
// ImageAnalysis handing out frames): the JVM has no camera. It hands on only the frames a test
// delivers, each as its time in ms and its ARGB pixels.
package com.calvidex.bloodsugar.modules.pulse

import androidx.camera.view.PreviewView

object PulseCamera {
    private var onFrame: ((Long, IntArray) -> Unit)? = null

    fun open(preview: PreviewView, onFrame: (Long, IntArray) -> Unit) {
        this.onFrame = onFrame
    }

    fun close() {
        onFrame = null
    }

    fun deliver(timeMs: Long, pixels: IntArray) {
        onFrame?.invoke(timeMs, pixels)
    }
}
