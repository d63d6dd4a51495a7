/*
 * A loading dialog fragment with a progress spinner and one line of message text, which the user
 * cannot dismiss. message() stores text that onCreateView copies into the layout. The spinner is
 * tinted with the theme's colorPrimary, using the filter API that suits the running SDK.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class SimpleLoadingMessageDialog: DialogFragment() {

    private var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the message when the activity is recreated
        @Suppress("DEPRECATION")
        retainInstance = true

        // STYLE_NO_FRAME drops the default dialog frame so only the wrapped layout shows; getTheme
        // returns the same style.
        setStyle(STYLE_NO_FRAME, R.style.TornerelAppTheme_AlertDialog_Wrap)
    }

    override fun getTheme(): Int {
        return R.style.TornerelAppTheme_AlertDialog_Wrap
    }

    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tornerel_dialog_simple_loading_message, container, false)
        // Set on every view creation, so a back press or a touch outside cannot dismiss the
        // loading dialog.
        this.isCancelable = false

        view.findViewById<TextView>(R.id.tvMessage).text = message

        // Get provided color from theme, as SimpleLoadingDialog does.
        val array = requireContext().obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.colorPrimary))
        // getColor falls back to 0, fully transparent, when the theme lacks colorPrimary; the
        // TypedArray is recycled at once because instances are pooled.
        val progressColor = array.getColor(0, 0)
        array.recycle()

        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        // BlendModeColorFilter exists only from API 29; older SDKs use the deprecated PorterDuff
        // overload, hence the NewApi and DEPRECATION suppressions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilter(progressColor, BlendMode.SRC_ATOP)
        } else {
            progressBar.indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        }

        return view
    }

    fun message(message: String): SimpleLoadingMessageDialog {
        this.message = message
        return this
    }
}
