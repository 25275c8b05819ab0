package com.zalroria.tasker.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.WearableLinearLayoutManager
import kotlin.math.abs
import kotlin.math.min

/**
 * Curved list for round screens: each row shrinks with its distance from the vertical centre.
 */
class CustomScrollingLayoutCallback : WearableLinearLayoutManager.LayoutCallback() {
    private val maxShrink = 0.65f

    override fun onLayoutFinished(child: View, parent: RecyclerView) {
        val parentHeight = parent.height.toFloat()
        if (parentHeight == 0f) return
        // Centre of the row as a fraction of the list's height; 0.5 is the middle.
        val offset = (child.y + child.height / 2f) / parentHeight
        val shrink = min(abs(0.5f - offset), maxShrink)
        child.scaleX = 1 - shrink
        child.scaleY = 1 - shrink
    }
}
