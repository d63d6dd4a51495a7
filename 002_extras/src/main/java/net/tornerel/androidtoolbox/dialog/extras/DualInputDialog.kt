/*
 * Shows an AlertDialog with a title, a message and two labelled text inputs, and passes both
 * trimmed entries to a caller callback. The chained setters only store strings. show() writes
 * those strings into the inflated views, builds the dialog through create() if none exists yet,
 * and displays it. The built AlertDialog is kept in dialog and reused by later show() and
 * dismiss() calls. The positive button dismisses and then reports the inputs, while the negative
 * button only dismisses.
 */
package net.tornerel.androidtoolbox.dialog.extras

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.tornerel.androidtoolbox.dialog.extras.databinding.DualinputdialogLayoutBinding

@SuppressLint("InflateParams")
class DualInputDialog(private val context: Context) {
    private val binding: DualinputdialogLayoutBinding
            by lazy { DualinputdialogLayoutBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Initializing the builder reads binding, so the layout is inflated when this object is
     * constructed rather than on first use.
     */
    private val builder: AlertDialog.Builder
            = AlertDialog.Builder(context, R.style.Tornerel_Design_Theme_AlertDialog_Light_80).setView(binding.root)

    private var dialog: AlertDialog? = null

    /** DIALOG OPTIONS */
    private var isBackGroundTransparent: Boolean = true
    private var cancelable: Boolean = false

    /** INPUT DIALOG DATA */
    private var title: String = ""
    private var message: String = ""

    /** FIRST INPUT DATA */
    private var label1: String = ""
    private var hint1: String = ""
    private var value1: String = ""

    /** SECOND INPUT DATA */
    private var label2: String = ""
    private var hint2: String = ""
    private var value2: String = ""

    /**
     * Called by the attach listener in show(), so the negative button is wired once the root view
     * is in a window; it closes the dialog without invoking the submit callback.
     */
    private fun initializeView() {
        binding.btnNegative.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /***
     * SETTERS
     */
    fun title(title: String): DualInputDialog {
        this.title = title
        return this
    }

    fun message(message: String): DualInputDialog {
        this.message = message
        return this
    }

    /**
     * FIRST INPUT DIALOG DATA
     */
    fun label1(label: String): DualInputDialog {
        label1 = label
        return this
    }

    fun hint1(hint: String): DualInputDialog {
        hint1 = hint
        return this
    }

    fun value1(value: String): DualInputDialog {
        value1 = value
        return this
    }

    /**
     * SECOND INPUT DIALOG DATA
     */
    fun label2(label: String): DualInputDialog {
        label2 = label
        return this
    }

    fun hint2(hint: String): DualInputDialog {
        hint2 = hint
        return this
    }

    fun value2(value: String): DualInputDialog {
        value2 = value
        return this
    }

    /**
     * Reads cancelable at build time. show() sets it just before calling here, and later calls
     * reuse the existing dialog, so the isCancelable passed to the first show() is the one the
     * dialog keeps.
     */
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

        // Field values are copied into the views on every show(), so setters called after showing
        // take effect on the next show().
        binding.apply {
            tvTitle.text = title
            tvMessage.text = message
            ketInput1.apply {
                setLabel(label1)
                setHint(hint1)
                text = value1
            }
            ketInput2.apply {
                setLabel(label2)
                setHint(hint2)
                text = value2
            }
        }

        cancelable = isCancelable
        if (dialog == null) {
            create()
        }

        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /***
     * SET POSITIVE BUTTON LISTENER
     */
    fun submitClickListener(func: (str1: String, str2: String) -> Unit): DualInputDialog {
        binding.btnPositive.setClickListener(func)
        return this
    }

    /**
     * Dismisses before calling func and trims both inputs, so an entry of "  Ann " arrives as
     * "Ann".
     */
    private fun View.setClickListener(func: (str1: String, str2: String) -> Unit) {
        setOnClickListener {
            dialog?.dismiss()
            func(binding.ketInput1.text.trim().toString(), binding.ketInput2.text.trim().toString())
        }
    }
}
