/*
 * Turns a bottom sheet's root layout into a fixed header, a scrollable middle and a fixed footer,
 * then keeps the sheet's height matched to the visible window. Every child after the first two and
 * before the last moves into a vertical container inside a NestedScrollView. The root is measured
 * once for its natural height. A global-layout listener on the decor view then sizes the root and
 * sheet from the visible display frame, so a shown keyboard shrinks the sheet, and the listener is
 * removed on dismiss.
 */
package com.calvidex.bloodsugar.main.settings

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.math.min

/** 把中间内容放入可滚动区域，
 * 并让底部面板高度随可见窗口（如弹出键盘）自适应。 */
fun BottomSheetDialog.fitReferenceEditor(rootLayout: LinearLayout) {
    val density = context.resources.displayMetrics.density

    // 保留前两个和最后一个子 View，把中间的子 View 从 rootLayout 中移出放入 ScrollView
    val children = mutableListOf<View>()
    // Children are copied to a list first because removing views while indexing rootLayout would
    // shift the remaining indices.
    for (i in 0 until rootLayout.childCount) children.add(rootLayout.getChildAt(i))

    val body = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    // With five children, indices 2 and 3 move into body; with three or fewer, nothing moves but
    // the empty scroll area is still inserted.
    children.drop(2).dropLast(1).forEach { child ->
        val lp = child.layoutParams
        rootLayout.removeView(child)
        body.addView(child, lp)
    }

    val scrollView = NestedScrollView(context).apply {
        isFillViewport = false
        clipToPadding = false
        addView(body)
    }
    // Index 2 places the scroll area right after the two kept children; zero height with weight 1
    // gives it only leftover space, so the last child stays on screen when the height is capped.
    rootLayout.addView(
        scrollView,
        2,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1f
        )
    )

    rootLayout.measure(
        View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY
        ),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    body.measure(
        View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY
        ),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val expandedHeight = rootLayout.measuredHeight
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    rootLayout.layoutParams = rootLayout.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
    val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
    if (bottomSheet != null) {
        bottomSheet.layoutParams = bottomSheet.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
    }

    val decorView = window!!.decorView

    // 拖拽面板：全宽 + rootLayout 高度自适应窗口
    fun updateSheetHeight() {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val keyboardOverlap = context.resources.displayMetrics.heightPixels - rect.bottom
        val reserved = 8 * density  // 固定预留
        // Example at density 3: a visible height of 1500 gives 1476, floored at 540; with
        // expandedHeight 1200 the result is 1200.
        val h = min(
            expandedHeight,
            (rect.height() - reserved).toInt().coerceAtLeast((180 * density).toInt())
        )
        // Setting layoutParams requests another layout, which fires this listener again, so the
        // params are only written when the height changes.
        if (rootLayout.layoutParams.height != h) {
            rootLayout.layoutParams = rootLayout.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = h
            }
        }
        // At density 3 the sheet is draggable only while less than 300 px of the screen bottom
        // lies below the visible frame.
        behavior.isDraggable = keyboardOverlap < 100 * density
        behavior.peekHeight = h
        val sheet = findViewById<View>(R.id.design_bottom_sheet)
        if (sheet != null && sheet.layoutParams.height != h) {
            sheet.layoutParams = sheet.layoutParams.apply { height = h }
        }
    }

    val listener = ViewTreeObserver.OnGlobalLayoutListener { updateSheetHeight() }
    decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    setOnDismissListener { decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener) }

    window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.skipCollapsed = true
}
