/*
 * Shows a dialog with a title, a message, a checkbox and two text buttons, where the confirm
 * button is enabled only while the box is checked. Callers chain the setters, each of which stores
 * a value in a field and returns the same instance. They must do so before the dialog is created,
 * since onCreateDialog copies the fields into the inflated views at that point. Either button runs
 * its optional callback and then dismisses the dialog.
 */
package net.tornerel.androidtoolbox.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

@Suppress("unused")
class CheckboxMessageDialog: DialogFragment() {

    private var title: String = ""
    private var message: String = ""
    private var checkBoxMessage: String = ""
    /**
     * Holds the starting checkbox state from checkBox(); once the dialog exists, the change
     * listener keeps it in step with the box, and it sets the confirm button's starting enabled
     * state.
     */
    private var isChecked: Boolean = false

    private var positiveText = ""
    private var negativeText = ""

    /**
     * Receives the clicked view and the checkbox state at click time; when null, the click only
     * dismisses.
     */
    private var positiveClick: ((View, Boolean) -> Unit)? = null
    private var negativeClick: ((View) -> Unit)? = null

    private lateinit var checkbox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the texts and click listeners, which no Bundle can hold, when the activity is recreated
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.tornerel_dialog_checkbox_message, null)
        val dialog = AlertDialog.Builder(requireActivity(), R.style.TornerelAppTheme_AlertDialog)
        dialog.setView(view)
        // Turns off the builder's own cancelable flag; cancelable() sets the fragment's flag
        // instead.
        dialog.setCancelable(false)

        // Title
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title

        // Message Text
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message

        checkbox = view.findViewById(R.id.cbCheckable)
        checkbox.text = checkBoxMessage
        checkbox.isChecked = isChecked

        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)
        btnConfirm.text = positiveText
        // The button starts disabled unless the box was pre-checked with checkBox(text, true).
        enableDisableButton(btnConfirm, isChecked)
        btnConfirm.setOnClickListener { doConfirmClick(it) }

        // Each toggle updates both the stored flag and the button, so unchecking disables confirm
        // again and dims its text.
        checkbox.setOnCheckedChangeListener { _, isCheck ->
            this.isChecked = isCheck
            enableDisableButton(btnConfirm, isChecked)
        }

        val btnCancel = view.findViewById<TextView>(R.id.btnCancel)
        btnCancel.text = negativeText
        btnCancel.setOnClickListener { doCancelClick(it) }

        return dialog.create()
    }

    private fun enableDisableButton(button: TextView, isCheck: Boolean) {
        button.isEnabled = isCheck
        button.setTextColor(getTextColor(isCheck))
    }

    /**
     * Enabled buttons get colorPrimary and disabled ones get the colorOnBackgroundAlpha32
     * resource.
     */
    private fun getTextColor(isCheck: Boolean): Int {
        return if (isCheck) ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            else ContextCompat.getColor(requireContext(), R.color.colorOnBackgroundAlpha32)
    }

    fun title(title: String): CheckboxMessageDialog {
        this.title = title
        return this
    }

    fun message(message: String): CheckboxMessageDialog {
        this.message = message
        return this
    }

    /**
     * isChecked defaults to false, so the confirm button starts disabled unless true is passed.
     */
    fun checkBox(checkBoxMessage: String, isChecked: Boolean = false): CheckboxMessageDialog {
        this.checkBoxMessage = checkBoxMessage
        this.isChecked = isChecked
        return this
    }

    fun cancelable(isCancelable: Boolean): CheckboxMessageDialog {
        this.setCancelable(isCancelable)
        return this
    }

    fun positiveButton(text: String, onClick: (View, Boolean) -> Unit): CheckboxMessageDialog {
        positiveText = text
        positiveClick = onClick
        return this
    }

    fun negativeButton(text: String, onClick: (View) -> Unit): CheckboxMessageDialog {
        negativeText = text
        negativeClick = onClick
        return this
    }

    private fun doConfirmClick(view: View) {
        // Reads the live checkbox rather than the field; the lateinit checkbox is assigned in
        // onCreateDialog, which runs before any button can be clicked.
        positiveClick?.invoke(view, checkbox.isChecked)
        dismiss()
    }

    private fun doCancelClick(view: View) {
        negativeClick?.invoke(view)
        dismiss()
    }

}
