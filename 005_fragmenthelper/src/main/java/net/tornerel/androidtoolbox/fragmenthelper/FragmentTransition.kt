/*
 * Holds the animation resources a transaction plays: the base class carries enter and exit, and
 * WithPopAnimation adds the pair used when the back stack is popped. FragmentHelper chooses the
 * setCustomAnimations overload by subtype.
 */
package net.tornerel.androidtoolbox.fragmenthelper

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes

sealed class FragmentTransition(

    @AnimatorRes

    @AnimRes

    val enter: Int,

    @AnimatorRes

    @AnimRes

    val exit: Int

) {

    class WithoutPopAnimation(

        @AnimatorRes

        @AnimRes

        enter: Int,

        @AnimatorRes

        @AnimRes

        exit: Int

    ) : FragmentTransition(enter, exit)



    class WithPopAnimation(

        @AnimatorRes

        @AnimRes

        enter: Int,

        @AnimatorRes

        @AnimRes

        exit: Int,

        @AnimatorRes

        @AnimRes

        val popEnter: Int,

        @AnimatorRes

        @AnimRes

        val popExit: Int

    ) : FragmentTransition(enter, exit)

}
