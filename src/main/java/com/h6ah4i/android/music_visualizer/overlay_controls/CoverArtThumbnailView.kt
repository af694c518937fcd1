/*
 * Holds a CoverArtImageSwitcher built on this layout and sizes its children by a size type from 0
 * to 4, each mapped to a width and a height dimension resource. setThumbnailImageSize applies one
 * size to child 0 and to both image children, front and back, then calls requestLayout. The init
 * block applies type 1, and two properties expose the switcher's request listener and target.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.h6ah4i.android.music_visualizer2.R
import coverart.CoverArtImageSwitcher
import h8.h_2

class CoverArtThumbnailView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val thumbnailBinding =
        CoverArtImageSwitcher(this, R.layout.cover_art_thubmnail_view, null)

    val gradleRequestListener: h_2
        get() = thumbnailBinding.requestListener

    val gradleTarget: i8.f_2
        get() = thumbnailBinding.target

    /**
     * -1 matches no valid type, so the first call from init, with 1, is never skipped.
     */
    private var currentThumbnailImageSize: Int = -1

    val thumbnailImageSize: Int
        get() = currentThumbnailImageSize

    var imageGravity: Int = Gravity.NO_GRAVITY

    init {
        setThumbnailImageSize(1)
    }

    fun setThumbnailImageSize(sizeType: Int) {
        // Calling again with the current type returns without touching layout.
        if (currentThumbnailImageSize == sizeType) return

        // A type outside 0..4 throws IllegalArgumentException before currentThumbnailImageSize
        // changes, so a failed call keeps the previous size.
        val width = resources.getDimensionPixelSize(
            when (sizeType) {
                0 -> R.dimen.cover_art_thumbnail_small_width
                1 -> R.dimen.cover_art_thumbnail_medium_width
                2 -> R.dimen.cover_art_thumbnail_large_width
                3 -> R.dimen.cover_art_thumbnail_extra_large_width
                4 -> R.dimen.cover_art_thumbnail_huge_width
                else -> throw IllegalArgumentException()
            }
        )

        val height = resources.getDimensionPixelSize(
            when (sizeType) {
                0 -> R.dimen.cover_art_thumbnail_small_height
                1 -> R.dimen.cover_art_thumbnail_medium_height
                2 -> R.dimen.cover_art_thumbnail_large_height
                3 -> R.dimen.cover_art_thumbnail_extra_large_height
                4 -> R.dimen.cover_art_thumbnail_huge_height
                else -> throw IllegalArgumentException()
            }
        )

        currentThumbnailImageSize = sizeType

        // Child 0 gets the same width and height as the two image children.
        thumbnailBinding.container.getChildAt(0).layoutParams.also {
            it.width = width
            it.height = height

            // Setting layoutParams back makes the view take up the changed width and height.
            thumbnailBinding.container.getChildAt(0).layoutParams = it
        }

        (thumbnailBinding.container.getChildAt(thumbnailBinding.frontImageIndex) as ImageView).layoutParams.also {
            it.width = width
            it.height = height

            thumbnailBinding.container.getChildAt(thumbnailBinding.frontImageIndex).layoutParams = it
        }

        (thumbnailBinding.container.getChildAt(if (thumbnailBinding.frontImageIndex == 1) 2 else 1) as ImageView).layoutParams.also {
            // The back image is the other of children 1 and 2: front 1 picks 2, any other front
            // index picks 1, so both images stay the same size whichever one is showing.
            it.width = width
            it.height = height

            thumbnailBinding.container.getChildAt(if (thumbnailBinding.frontImageIndex == 1) 2 else 1).layoutParams = it
        }

        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        thumbnailBinding.container.isClickable = true
    }
}
