/*
 * Drives SingleInputDialog and DualInputDialog in a Robolectric activity, types into their inputs
 * and presses their buttons to see what reaches the submit listeners. Each test configures a
 * dialog through chained setters and shows it. It then calls shownDialog to flush the main looper
 * and fetch the latest AlertDialog before reading views by id. Typed values are padded with
 * spaces, so the assertions prove the dialogs trim before handing values back.
 */
package net.tornerel.androidtoolbox.dialog.extras

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import net.tornerel.design.widget.kahongguhit.KahongguhitEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InputDialogsTest {

    /**
     * The theme is set before setup because the AppCompat views inflated by the dialogs need an
     * AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_AppCompat_Light) }
        .setup().get()

    private fun shownDialog(): AlertDialog {
        // Idling first runs any work that the show call left queued on the paused main looper, so
        // the latest dialog is the one just shown.
        shadowOf(getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Idling again makes sure the dismissal and the listener call queued by the click have run
        // before the caller asserts.
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun singleInputDialogHandsBackTheTrimmedInput() {
        var submitted: String? = null
        SingleInputDialog(activity).title("Rename").message("Pick a name").label("Name").hint("Your name").value("Ann")
            .submitClickListener { submitted = it }
            .show()
        val dialog = shownDialog()

        assertEquals("Rename", dialog.findViewById<TextView>(R.id.tvTitle)!!.text)
        assertEquals("Pick a name", dialog.findViewById<TextView>(R.id.tvMessage)!!.text)
        val input = dialog.findViewById<KahongguhitEditText>(R.id.ketInput)!!
        assertEquals("Ann", input.text.toString())
        // "  Bob  " must arrive as "Bob", which shows the positive button trims the ends of the
        // input.
        input.text = "  Bob  "
        dialog.click(R.id.btnPositive)

        assertEquals("Bob", submitted)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun dualInputDialogHandsBackBothTrimmedInputs() {
        var submitted: Pair<String, String>? = null
        DualInputDialog(activity).title("Login").label1("User").value1("ann").label2("Password").hint2("secret")
            .submitClickListener { str1, str2 -> submitted = str1 to str2 }
            .show()
        val dialog = shownDialog()

        dialog.findViewById<KahongguhitEditText>(R.id.ketInput1)!!.text = " bob "
        dialog.findViewById<KahongguhitEditText>(R.id.ketInput2)!!.text = "  pass word  "
        dialog.click(R.id.btnPositive)

        // "  pass word  " becomes "pass word": only the ends are trimmed and the inner space
        // survives.
        assertEquals("bob" to "pass word", submitted)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun negativeButtonOnlyDismisses() {
        var single: String? = null
        SingleInputDialog(activity).submitClickListener { single = it }.show()
        val singleDialog = shownDialog()
        singleDialog.click(R.id.btnNegative)

        var dual: String? = null
        // Only the first value is captured, but any call to the listener would leave dual
        // non-null, so assertNull below proves it was never called.
        DualInputDialog(activity).submitClickListener { str1, _ -> dual = str1 }.show()
        val dualDialog = shownDialog()
        dualDialog.click(R.id.btnNegative)

        assertFalse(singleDialog.isShowing)
        assertFalse(dualDialog.isShowing)
        assertNull(single)
        assertNull(dual)
    }
}
