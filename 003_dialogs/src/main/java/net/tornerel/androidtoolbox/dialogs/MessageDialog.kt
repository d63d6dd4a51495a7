/*
 * A two-button message dialog fragment that is configured by chained setters before it is shown.
 * The setters only store texts and click lambdas in fields, and onCreateDialog copies them into
 * the layout when the framework builds the dialog. Setters called after that point therefore do
 * not change a dialog that has already been created. Each button runs its lambda, if one was set,
 * and then dismisses the fragment.
 */
package net.tornerel.androidtoolbox.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

@Suppress("unused")
class MessageDialog: DialogFragment() {

    private var title: String = ""
    private var message: String = ""

    private var positiveText = ""
    private var negativeText = ""

    private var positiveClick: ((View) -> Unit)? = null
    private var negativeClick: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the texts and click listeners, which no Bundle can hold, when the activity is recreated
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The checkbox dialog's layout, without its checkbox
        val view = layoutInflater.inflate(R.layout.tornerel_dialog_checkbox_message, null)
        // GONE rather than INVISIBLE, so the hidden checkbox takes no room between the message and
        // the buttons.
        view.findViewById<View>(R.id.cbCheckable).visibility = View.GONE

        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message

        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)
        btnConfirm.text = positiveText
        // The lambda runs before dismiss, so it still sees the fragment attached; with no lambda
        // set, a click only dismisses.
        btnConfirm.setOnClickListener {
            positiveClick?.invoke(it)
            dismiss()
        }

        val btnCancel = view.findViewById<TextView>(R.id.btnCancel)
        btnCancel.text = negativeText
        btnCancel.setOnClickListener {
            negativeClick?.invoke(it)
            dismiss()
        }

        return AlertDialog.Builder(requireActivity(), R.style.TornerelAppTheme_AlertDialog)
            .setView(view)
            .setCancelable(false)
            .create()
    }

    fun title(title: String): MessageDialog {
        this.title = title
        return this
    }

    fun message(message: String): MessageDialog {
        this.message = message
        return this
    }

    fun cancelable(isCancelable: Boolean): MessageDialog {
        // This goes through the fragment's own flag, which DialogFragment applies to the dialog it
        // shows, rather than through the builder setting below.
        this.setCancelable(isCancelable)
        return this
    }

    /**
     * The text and the lambda are set together; without this call the confirm button shows an
     * empty label and still dismisses on click.
     */
    fun positiveButton(text: String, onClick: (View) -> Unit): MessageDialog {
        positiveText = text
        positiveClick = onClick
        return this
    }

    fun negativeButton(text: String, onClick: (View) -> Unit): MessageDialog {
        negativeText = text
        negativeClick = onClick
        return this
    }
}
