/*
 * Shows the dialog fragments in a Robolectric activity and checks their texts, button enabling,
 * listener calls, spinner tinting and dismissal. Each dialog is added through
 * showDialogAllowingStateLoss, and idle then flushes the main looper so the fragment transaction
 * commits before view looks up children. The recreation test relies on retained instances to keep
 * lambdas that no Bundle can store. The last test stops the activity to show that a dialog can
 * still be added after the state is saved.
 */
package net.tornerel.androidtoolbox.dialogs

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    class ThemedActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme must be set before super.onCreate, because AppCompat checks for an
            // AppCompat theme while the activity is being created.
            setTheme(R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    private val controller = Robolectric.buildActivity(ThemedActivity::class.java).setup()
    private val activity = controller.get()

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * requireDialog throws while the fragment has no dialog yet, so every caller idles first.
     */
    private fun DialogFragment.view(id: Int): View = requireDialog().findViewById(id)

    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    private fun assertTintedWithColorPrimary(progressBar: ProgressBar) {
        // Resolves colorPrimary the way the dialogs do; resolveRefs set to true turns a colour
        // reference into its final colour value.
        val colorPrimary = TypedValue().also { activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data
        // BlendModeColorFilter compares by colour and mode, so equality holds only if the API 29
        // branch ran under the emulated SDK.
        assertEquals(BlendModeColorFilter(colorPrimary, BlendMode.SRC_ATOP), progressBar.indeterminateDrawable.current.colorFilter)
    }

    @Test
    fun checkboxMessageDialogConfirmsOnlyWhenChecked() {
        var confirmed: Boolean? = null
        val dialog = CheckboxMessageDialog().title("Delete").message("Delete all?").checkBox("I am sure")
            .positiveButton("Delete") { _, checked -> confirmed = checked }
            .negativeButton("Cancel") { }
        dialog.showDialogAllowingStateLoss(activity.supportFragmentManager, "checkbox")
        idle()

        val confirm = dialog.view(R.id.btnConfirm) as TextView
        assertEquals("Delete all?", (dialog.view(R.id.tvMessage) as TextView).text)
        // Until the box is ticked, the confirm button is disabled and drawn in
        // colorOnBackgroundAlpha32; the click below enables it and switches it to colorPrimary.
        assertFalse(confirm.isEnabled)
        assertEquals(color(R.color.colorOnBackgroundAlpha32), confirm.currentTextColor)

        (dialog.view(R.id.cbCheckable) as CheckBox).performClick()
        assertTrue(confirm.isEnabled)
        assertEquals(color(R.color.colorPrimary), confirm.currentTextColor)

        // Idle lets the dismissal commit, after which the fragment is no longer added.
        confirm.performClick()
        idle()
        assertEquals(true, confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun messageDialogButtonsCallTheirListenersAndDismiss() {
        val clicked = mutableListOf<String>()
        val confirmDialog = MessageDialog().title("Saved").message("All saved")
            .positiveButton("OK") { clicked += "positive" }
            .negativeButton("Undo") { clicked += "negative" }
        confirmDialog.showDialogAllowingStateLoss(activity.supportFragmentManager, "confirm")
        idle()
        assertEquals(View.GONE, confirmDialog.view(R.id.cbCheckable).visibility)
        confirmDialog.view(R.id.btnConfirm).performClick()
        idle()

        // A second dialog with only a negative button shows that the positive side is optional and
        // that the negative lambda still runs and dismisses.
        val cancelDialog = MessageDialog().negativeButton("Undo") { clicked += "negative" }
        cancelDialog.showDialogAllowingStateLoss(activity.supportFragmentManager, "cancel")
        idle()
        cancelDialog.view(R.id.btnCancel).performClick()
        idle()

        assertEquals(listOf("positive", "negative"), clicked)
        assertFalse(confirmDialog.isAdded)
        assertFalse(cancelDialog.isAdded)
    }

    @Test
    fun loadingDialogsShowATintedProgressBarAndCannotBeCancelled() {
        val loading = SimpleLoadingDialog()
        loading.showDialogAllowingStateLoss(activity.supportFragmentManager, "loading")
        val loadingMessage = SimpleLoadingMessageDialog().message("Please wait")
        loadingMessage.showDialogAllowingStateLoss(activity.supportFragmentManager, "loadingMessage")
        idle()

        assertTintedWithColorPrimary(loading.view(R.id.progressBar) as ProgressBar)
        assertTintedWithColorPrimary(loadingMessage.view(R.id.progressBar) as ProgressBar)
        assertEquals("Please wait", (loadingMessage.view(R.id.tvMessage) as TextView).text)
        assertFalse(loading.isCancelable)
        assertFalse(loadingMessage.isCancelable)
        assertTrue(loading.requireDialog().isShowing)
    }

    @Test
    fun dialogsKeepTheirTextsAndListenersWhenTheActivityIsRecreated() {
        val clicked = mutableListOf<String>()
        MessageDialog().title("Saved").positiveButton("OK") { clicked += "positive" }
            .showDialogAllowingStateLoss(activity.supportFragmentManager, "message")
        CheckboxMessageDialog().message("Delete all?").checkBox("I am sure", true)
            .positiveButton("Delete") { _, checked -> clicked += "checked $checked" }
            .showDialogAllowingStateLoss(activity.supportFragmentManager, "checkbox")
        SimpleLoadingMessageDialog().message("Please wait")
            .showDialogAllowingStateLoss(activity.supportFragmentManager, "loading")
        idle()

        // recreate destroys and rebuilds the activity. The fragments found by tag still show their
        // texts and fire lambdas that write to this test's list, which only works if their stored
        // fields survived.
        val fragments = controller.recreate().get().supportFragmentManager
        idle()
        fun dialog(tag: String) = fragments.findFragmentByTag(tag) as DialogFragment
        assertEquals("Saved", (dialog("message").view(R.id.tvTitle) as TextView).text)
        assertEquals("Delete all?", (dialog("checkbox").view(R.id.tvMessage) as TextView).text)
        assertEquals("Please wait", (dialog("loading").view(R.id.tvMessage) as TextView).text)
        dialog("message").view(R.id.btnConfirm).performClick()
        // The checkbox was created checked, so the lambda receives true without a click on the
        // box.
        dialog("checkbox").view(R.id.btnConfirm).performClick()
        assertEquals(listOf("positive", "checked true"), clicked)
    }

    @Test
    fun showDialogAllowingStateLossAddsTheDialogAfterStateIsSaved() {
        // After stop, the manager has saved its state, and a plain show would throw
        // IllegalStateException on commit; here the fragment is still added.
        controller.pause().stop()
        assertTrue(activity.supportFragmentManager.isStateSaved)

        MessageDialog().showDialogAllowingStateLoss(activity.supportFragmentManager, "late")
        idle()

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("late"))
    }
}
