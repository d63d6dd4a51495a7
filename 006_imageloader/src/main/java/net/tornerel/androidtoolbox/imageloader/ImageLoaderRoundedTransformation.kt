/*
 * Holds a rounded-corner radius in pixels, compared by value as a data class.
 */
package net.tornerel.androidtoolbox.imageloader

data class ImageLoaderRoundedTransformation(
    val radiusInPx: Float
)
