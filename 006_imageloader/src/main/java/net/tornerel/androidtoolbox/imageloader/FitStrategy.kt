package net.tornerel.androidtoolbox.imageloader

/**
 * Fit Strategy for ImageLoader
 * These are the strategy that you can use for specifying fit.
 * FIT - Fit the height and width of the image to its ImageView
 * NOT_FIT - Dont fit.
 */

enum class FitStrategy {
    /**
     * Adding a value here breaks every exhaustive when over this enum.
     */
    FIT,
    NOT_FIT
}
