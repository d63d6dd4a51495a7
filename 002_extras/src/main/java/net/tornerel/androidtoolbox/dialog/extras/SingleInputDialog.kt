/*
 * Shows an AlertDialog with a title, a message and one labelled text input, and passes the trimmed
 * entry to a caller callback. The chained setters store strings that show() writes into the
 * inflated views. show() then builds the dialog through create() on first use and displays it. The
 * built AlertDialog is kept and reused by later show() and dismiss() calls.
 */
package net.tornerel.androidtoolbox.dialog.extras

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.tornerel.androidtoolbox.dialog.extras.databinding.SingleinputdialogLayoutBinding

@SuppressLint("InflateParams")
class SingleInputDialog(private val context: Context) {
    private val binding: SingleinputdialogLayoutBinding by lazy { SingleinputdialogLayoutBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Reading binding here inflates the layout at construction, and create() builds the dialog
     * around this root view.
     */
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.Tornerel_Design_Theme_AlertDialog_Light_80).setView(binding.root)

    private var dialog: AlertDialog? = null

    /** DIALOG OPTIONS */
    private var isBackGroundTransparent: Boolean = true
    private var cancelable: Boolean = false

    /** INPUT DIALOG DATA */
    private var title: String = ""
    private var message: String = ""
    private var label: String = ""
    private var hint: String = ""
    private var value: String = ""

    private fun initializeView() {
        binding.btnNegative.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /***
     * SETTERS
     */
    fun title(title: String): SingleInputDialog {
        this.title = title
        return this
    }

    fun message(message: String): SingleInputDialog {
        this.message = message
        return this
    }

    fun label(label: String): SingleInputDialog {
        this.label = label
        return this
    }

    fun hint(hint: String): SingleInputDialog {
        this.hint = hint
        return this
    }

    fun value(value: String): SingleInputDialog {
        this.value = value
        return this
    }

    fun create(): AlertDialog {
        dialog = builder.setCancelable(cancelable).create()
        if (isBackGroundTransparent)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog!!
    }

    fun show(isCancelable: Boolean = false) {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                initializeView()
            }

            override fun onViewDetachedFromWindow(v: View?) { }
        })

        binding.apply {
            tvTitle.text = title
            tvMessage.text = message
            ketInput.apply {
                // The qualified references read this dialog's fields rather than any same-named
                // members of the input view inside apply.
                setLabel(this@SingleInputDialog.label)
                setHint(this@SingleInputDialog.hint)
                text = this@SingleInputDialog.value
            }
        }

        // create() reads cancelable, so only the value given to the show() that first builds the
        // dialog is applied.
        cancelable = isCancelable
        if (dialog == null) {
            create()
        }

        dialog?.show()
    }

    /**
     * Does nothing until a dialog has been built by create() or show().
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    /***
     * SET POSITIVE BUTTON LISTENER
     */
    fun submitClickListener(func: (str: String) -> Unit): SingleInputDialog {
        binding.btnPositive.setClickListener(func)
        return this
    }

    /**
     * The dialog is dismissed first, then func gets the trimmed text, so an input of " 42 "
     * arrives as "42".
     */
    private fun View.setClickListener(func: (str: String) -> Unit) {
        setOnClickListener {
            dialog?.dismiss()
            func(binding.ketInput.text.trim().toString())
        }
    }
}
