/*
 * Shows a frameless, non-cancelable dialog holding only a progress bar tinted with the theme's
 * colorPrimary. The style is set in onCreate and returned again from getTheme. onCreateView then
 * inflates the view binding, reads the color and applies it to the bar's indeterminate drawable.
 */
package net.tornerel.androidtoolbox.dialogs

import android.annotation.SuppressLint
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.tornerel.androidtoolbox.dialogs.databinding.TornerelDialogSimpleLoadingBinding

class SimpleLoadingDialog: DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.TornerelAppTheme_AlertDialog_Wrap)
    }

    override fun getTheme(): Int {
        return R.style.TornerelAppTheme_AlertDialog_Wrap
    }

    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = TornerelDialogSimpleLoadingBinding.inflate(inflater)
        // Set here on the fragment, so back presses and outside taps cannot close the loader.
        this.isCancelable = false

        // Get provided color from theme.
        val attrs = intArrayOf(R.attr.colorPrimary, R.attr.colorBackground)
        val typedValue = TypedValue()
        val array = requireContext().obtainStyledAttributes(typedValue.data, attrs)
        // Index 0 is colorPrimary, the first entry of attrs; if it is not resolved, the color
        // falls back to 0.
        val progressColor = array.getColor(0, 0)

        // The TypedArray must be recycled once its values have been read.
        array.recycle()

        // BlendModeColorFilter exists only from API 29 (Q); older versions use the deprecated
        // PorterDuff overload, which the annotations above allow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilter(progressColor, BlendMode.SRC_ATOP)
        } else {
            binding.progressBar.indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        }

        return binding.root
    }
}
