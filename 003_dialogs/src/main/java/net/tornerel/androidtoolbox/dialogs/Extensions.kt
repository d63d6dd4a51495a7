/*
 * Adds a dialog fragment to the given manager under the tag, in a transaction committed with
 * commitAllowingStateLoss. Showing it after the host's state has been saved therefore does not
 * throw, as a plain commit would, but the commit may be lost if that state is restored. Four
 * overloads fix the receiver to one dialog type, and the DialogFragment one covers any other
 * dialog.
 */
package net.tornerel.androidtoolbox.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

@Suppress("unused")
fun CheckboxMessageDialog.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}

@Suppress("unused")
fun MessageDialog.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}

@Suppress("unused")
fun SimpleLoadingDialog.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}

@Suppress("unused")
fun SimpleLoadingMessageDialog.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}

@Suppress("unused")
fun DialogFragment.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}
