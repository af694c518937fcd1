/*
 * Image view showing an expand or collapse arrow. setExpanded either swaps in a static icon or
 * starts an animated transition between the two states, and the view starts collapsed without
 * animation.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.h6ah4i.android.music_visualizer2.R

class ExpandableItemIndicator(
        context: Context,
        attrs: AttributeSet?)
    : AppCompatImageView(context, attrs, 0) {

    init {
        setExpanded(false, false)
    }

    fun setExpanded(expanded: Boolean, animDesired: Boolean) {
        if (animDesired) {
            setImageResource(if (expanded) R.drawable.ic_expand_more_to_expand_less else R.drawable.ic_expand_less_to_expand_more)
            // Both transition drawables must implement Animatable, or this cast throws
            // ClassCastException.
            val drawable = drawable as Animatable;
            drawable.start()
        }
        else {
            setImageResource(if (expanded) R.drawable.ic_expand_less else R.drawable.ic_expand_more)
        }
    }
}
