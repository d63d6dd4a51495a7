package net.tornerel.androidtoolbox.imageloader

/**
 * Scale strategy for ImageLoader
 * These are the strategy that you can use to specify scaling
 * Center crop - Center the image
 * Center inside - Center the image but dont scale to its width and height
 */

enum class ScaleStrategy {
    /**
     * Both values are plain tags. The enum holds no scaling logic itself.
     */
    CENTER_CROP,
    CENTER_INSIDE
}
