/*
 * Callback for a tap on a list item, giving the item's view and its position.
 */
package com.calvidex.cnframework.common

import android.view.View

interface OnItemClickListener {
    fun onClick(view: View, position: Int)
}
