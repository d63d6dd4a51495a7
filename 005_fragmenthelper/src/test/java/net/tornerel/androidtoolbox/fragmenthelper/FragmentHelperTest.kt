/*
 * Exercises FragmentHelper against a real FragmentManager in a Robolectric FragmentActivity whose
 * content is one FrameLayout with a generated id. Each navigation call is followed by idle, so its
 * transaction commits before topTag reads the fragment now in the container. The tests trace the
 * back stack: setRoot leaves no entries, each push adds one, goBackTo pops to a tag or down to the
 * root, and add hides the top fragment instead of removing it. Once the activity is destroyed, the
 * helper refuses work and reports each refused fragment.
 */
package net.tornerel.androidtoolbox.fragmenthelper

import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentHelperTest {

    class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            View(requireContext())
    }

    /**
     * generateViewId gives an id that cannot clash with resource ids, so findFragmentById only
     * finds fragments in this container.
     */
    private val containerId = View.generateViewId()
    /**
     * The content view is set right after setup, so the container exists before any helper call
     * targets its id.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        .also { it.get().setContentView(FrameLayout(it.get()).apply { id = containerId }) }
    private val fragmentManager = controller.get().supportFragmentManager
    private val helper = FragmentHelper(fragmentManager, containerId)

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun topTag() = fragmentManager.findFragmentById(containerId)?.tag

    @Test
    fun navigatesThroughPushGoBackToAndSetRoot() {
        val transition = FragmentHelper.SLIDE_RIGHT_AND_LEFT
        assertTrue(helper.setRoot(Page(), "root", transition))
        idle()
        helper.push(Page(), "first", transition)
        idle()
        helper.push(Page(), "second", transition)
        idle()
        assertEquals("second", topTag())
        // A root plus two pushes gives two entries, because the root transaction itself is not put
        // on the back stack.
        assertEquals(2, fragmentManager.backStackEntryCount)

        helper.goBackTo("first")
        idle()
        assertEquals("first", topTag())
        assertEquals(1, fragmentManager.backStackEntryCount)

        helper.setRoot(Page(), "newRoot", transition)
        idle()
        assertEquals("newRoot", topTag())
        assertEquals(0, fragmentManager.backStackEntryCount)
        // setRoot also clears earlier fragments, so newRoot is the only fragment left in the
        // manager.
        assertEquals(listOf("newRoot"), fragmentManager.fragments.map { it.tag })
    }

    @Test
    fun addHidesTheTopAndReplaceAddedTopSwapsIt() {
        helper.setRoot(Page(), "root")
        idle()
        val added = Page()
        helper.add(added, "added", FragmentHelper.SLIDE_UP_AND_DOWN)
        idle()
        assertTrue(fragmentManager.findFragmentByTag("root")!!.isHidden)
        assertEquals("added", topTag())

        helper.replaceAddedTop(Page(), "swapped")
        idle()
        assertEquals("swapped", topTag())
        // replaceAddedTop removed the previously added fragment, while root stays hidden
        // underneath.
        assertFalse(added.isAdded)
        assertTrue(fragmentManager.findFragmentByTag("root")!!.isHidden)
    }

    @Test(expected = NullPointerException::class)
    fun addOnAnEmptyContainerThrows() {
        // With the container empty there is no top fragment to hide, and the helper throws
        // NullPointerException.
        helper.add(Page(), "added")
    }

    @Test
    fun goBackToAnUnknownTagPopsToTheRoot() {
        helper.setRoot(Page(), "root")
        idle()
        helper.push(Page(), "first")
        // Both pushes are idled together, and the two transactions still commit in order.
        helper.push(Page(), "second")
        idle()

        // A tag that was never pushed makes the helper pop every entry, which leaves the root on
        // top.
        helper.goBackTo("unknown")
        idle()

        assertEquals("root", topTag())
        assertEquals(0, fragmentManager.backStackEntryCount)
    }

    @Test
    fun destroyedFragmentManagerCallsTheCallbackAndReturnsFalse() {
        val refused = mutableListOf<Fragment>()
        helper.onFragmentManagerDestroyedCallback = object : FragmentHelper.OnFragmentManagerDestroyedCallback {
            override fun onDestroyed(actingToFragment: Fragment) {
                refused += actingToFragment
            }
        }
        // The helper's manager belongs to the destroyed activity, so later calls return false and
        // the callback receives each fragment in call order.
        controller.destroy()

        val root = Page()
        val pushed = Page()
        assertFalse(helper.setRoot(root, "root"))
        assertFalse(helper.push(pushed, "pushed"))
        assertEquals(listOf(root, pushed), refused)
    }
}
