/*
 * Drives one fragment container through a single FragmentManager, and builds every transaction in
 * the same order: apply the optional transition, change the container, optionally allow
 * reordering, then commit. setRoot clears the container and the back stack, while push and add
 * stack a fragment under a back-stack entry named by its tag. The two replace methods swap out the
 * current top fragment, and goBackTo pops back to an entry by its tag. Before committing, setRoot,
 * push and add check whether the manager is destroyed; if it is, they pass the fragment to
 * onFragmentManagerDestroyedCallback and return false.
 */
package net.tornerel.androidtoolbox.fragmenthelper

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * containerId is the view the helper reads the top fragment from and places each new fragment
 * into.
 */
class FragmentHelper(

    private val fragmentManager: FragmentManager,

    @IdRes

    private val containerId: Int

) {



    fun setRoot(

        fragment: Fragment,

        tag: String,

        transition: FragmentTransition? = null,

        reOrderingAllowed: Boolean = false

    ): Boolean {

        fragmentManager.beginTransaction().apply {

            addTransition(transition, this)



            // Every fragment the manager holds is removed, not only the ones in containerId.
            for (f in fragmentManager.fragments) {

                remove(f)

            }



            // popToRoot empties the back stack so the new root has nothing beneath it; its pop is
            // queued before this transaction is committed.
            popToRoot()



            // No addToBackStack here, so pressing back cannot undo the new root.
            replace(

                containerId,

                fragment,

                tag

            )

            if (reOrderingAllowed)

                setReorderingAllowed(true)

            // Because apply is inline, this return exits setRoot itself, and the built transaction
            // is dropped without being committed.
            if (fragmentManager.isDestroyed) {

                onFragmentManagerDestroyedCallback?.onDestroyed(fragment)

                return false

            }



            // After the manager has saved its state, commit throws; commitAllowingStateLoss still
            // commits, but the change can be lost when that state is restored.
            if (fragmentManager.isStateSaved)

                commitAllowingStateLoss()

            else

                commit()

        }

        // True means the transaction was committed, not that it has already run.
        return true

    }



    /**
     * When the entry count is 0, nothing is popped; otherwise a null name with
     * POP_BACK_STACK_INCLUSIVE pops every entry, so three pushed fragments leave none.
     */
    fun popToRoot() {

        if (fragmentManager.backStackEntryCount > 0)

            fragmentManager.popBackStack(

                null,

                FragmentManager.POP_BACK_STACK_INCLUSIVE

            )

    }



    /**
     * The tag also names the back-stack entry, which goBackTo later looks up.
     */
    fun push(

        fragment: Fragment,

        tag: String,

        transition: FragmentTransition? = null,

        reOrderingAllowed: Boolean = false

    ): Boolean {

        fragmentManager.beginTransaction().apply {

            addTransition(transition, this)



            replace(

                containerId,

                fragment,

                tag

            )



            addToBackStack(tag)

            if (reOrderingAllowed)

                setReorderingAllowed(true)



            if (fragmentManager.isDestroyed) {

                onFragmentManagerDestroyedCallback?.onDestroyed(fragment)

                return false

            }



            if (fragmentManager.isStateSaved)

                commitAllowingStateLoss()

            else

                commit()

        }



        return true

    }



    fun add(

        newFragment: Fragment,

        tag: String,

        transition: FragmentTransition? = null,

        reOrderingAllowed: Boolean = false

    ): Boolean {

        // The current fragment is hidden rather than replaced, so it keeps its state while the new
        // one sits on top; popping the entry shows it again.
        fragmentManager.findFragmentById(containerId)?.let { currentFragment ->

            fragmentManager.beginTransaction().apply {

                addTransition(transition, this)



                if (reOrderingAllowed)

                    setReorderingAllowed(true)



                hide(currentFragment)



                add(

                    containerId,

                    newFragment,

                    tag

                )

                addToBackStack(tag)



                if (fragmentManager.isDestroyed) {

                    onFragmentManagerDestroyedCallback?.onDestroyed(

                        newFragment

                    )

                    return false

                }



                if (fragmentManager.isStateSaved)

                    commitAllowingStateLoss()

                else

                    commit()

            }



            return true

        } ?: run {

            // An empty container is an error here, since there is nothing to hide.
            throw NullPointerException("No top fragment found")

        }

    }



    /**
     * Removes the current top and replaces the container, recording a new back-stack entry;
     * reordering is always allowed here.
     */
    fun replacePushedTop(newFragment: Fragment, tag: String) {

        fragmentManager.findFragmentById(containerId)?.let { topFragment ->

            fragmentManager.beginTransaction().apply {

                remove(topFragment)

                setReorderingAllowed(true)



                replace(

                    containerId,

                    newFragment,

                    tag

                )

                addToBackStack(tag)



                if (fragmentManager.isStateSaved)

                    commitAllowingStateLoss()

                else

                    commit()

            }



        } ?: run {

            throw NullPointerException("No top fragment found")

        }

    }



    /**
     * Like replacePushedTop, but it adds newFragment, so fragments left hidden by add stay in the
     * container.
     */
    fun replaceAddedTop(newFragment: Fragment, tag: String) {

        fragmentManager.findFragmentById(containerId)?.let { topFragment ->

            fragmentManager.beginTransaction().apply {

                remove(topFragment)

                setReorderingAllowed(true)



                add(

                    containerId,

                    newFragment,

                    tag

                )

                addToBackStack(tag)



                if (fragmentManager.isStateSaved)

                    commitAllowingStateLoss()

                else

                    commit()

            }



        } ?: run {

            throw NullPointerException("No top fragment found")

        }

    }



    fun goBackTo(tag: String) {

        // Flag 0 pops every entry above the one named tag and keeps that entry, so A,B,C with tag
        // B leaves A,B; the call runs at once and returns false if no entry has that name.
        val popped = fragmentManager.popBackStackImmediate(

            tag,

            0

        )



        // An unknown tag falls back to clearing the whole back stack.
        if (!popped)

            popToRoot()

    }



    /**
     * A null transition leaves the default animations in place; WithoutPopAnimation sets only
     * enter and exit, so popping plays no custom animation.
     */
    private fun addTransition(

        transition: FragmentTransition?,

        transactionBuilder: FragmentTransaction

    ) {

        when (transition) {

            is FragmentTransition.WithoutPopAnimation -> {

                transactionBuilder.setCustomAnimations(

                    transition.enter,

                    transition.exit

                )

            }

            is FragmentTransition.WithPopAnimation -> {

                transactionBuilder.setCustomAnimations(

                    transition.enter,

                    transition.exit,

                    transition.popEnter,

                    transition.popExit

                )

            }

            null -> {}

        }

    }



    /**
     * Stays null unless set; in that case setRoot, push and add only return false when the manager
     * is destroyed.
     */
    var onFragmentManagerDestroyedCallback: OnFragmentManagerDestroyedCallback? =

        null



    interface OnFragmentManagerDestroyedCallback {

        fun onDestroyed(actingToFragment: Fragment)

    }



    companion object {

        val SLIDE_RIGHT_AND_LEFT = FragmentTransition.WithPopAnimation(

            enter = R.anim.fragmenthelper_enter_from_right,

            exit = R.anim.fragmenthelper_exit_to_left,

            popEnter = R.anim.fragmenthelper_enter_from_left,

            popExit = R.anim.fragmenthelper_exit_to_right

        )



        /**
         * An animation of 0 means none is played, so this and SLIDE_UP_AND_DOWN animate only the
         * incoming fragment on enter and the outgoing one on pop.
         */
        val FADE_TRANSITION = FragmentTransition.WithPopAnimation(

            enter = android.R.anim.fade_in,

            exit = 0,

            popEnter = 0,

            popExit = android.R.anim.fade_out

        )



        val SLIDE_UP_AND_DOWN = FragmentTransition.WithPopAnimation(

            enter = R.anim.fragmenthelper_slide_up,

            exit = 0,

            popEnter = 0,

            popExit = R.anim.fragmenthelper_slide_down

        )

    }

}
