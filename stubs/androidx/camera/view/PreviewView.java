// Stand-in for CameraX's PreviewView (androidx.camera:camera-view): the camera is a device the JVM
// does not have, so a plain frame. Only the view so far; its callers' members come with their
// screens.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
