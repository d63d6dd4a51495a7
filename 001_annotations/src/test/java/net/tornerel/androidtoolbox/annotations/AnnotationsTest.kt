/*
 * Checks by reflection that the qualifier and scope annotations are still present at run time and
 * carry the javax.inject meta-annotations that dependency injection looks for. Injected has one
 * field per qualifier, and the two empty classes carry one scope each. The tests therefore read
 * annotations back from real declarations, not only from the annotation types.
 */
package net.tornerel.androidtoolbox.annotations

import javax.inject.Qualifier
import javax.inject.Scope
import net.tornerel.androidtoolbox.annotations.qualifiers.Authenticated
import net.tornerel.androidtoolbox.annotations.qualifiers.Guest
import net.tornerel.androidtoolbox.annotations.qualifiers.GuestOrAuthenticated
import net.tornerel.androidtoolbox.annotations.qualifiers.Local
import net.tornerel.androidtoolbox.annotations.qualifiers.Public
import net.tornerel.androidtoolbox.annotations.qualifiers.Remote
import net.tornerel.androidtoolbox.annotations.scopes.ActivityScoped
import net.tornerel.androidtoolbox.annotations.scopes.FragmentScoped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnnotationsTest {

    @Suppress("unused")
    class Injected {
        /**
         * The field: use-site target puts the qualifier on the backing Java field, which is what
         * declaredFields and field.annotations read.
         */
        @field:Authenticated lateinit var authenticated: String
        @field:Guest lateinit var guest: String
        @field:GuestOrAuthenticated lateinit var guestOrAuthenticated: String
        @field:Local lateinit var local: String
        @field:Public lateinit var public: String
        @field:Remote lateinit var remote: String
    }

    @ActivityScoped class ActivityComponent
    @FragmentScoped class FragmentComponent

    @Test
    fun qualifiersAreSeenOnFieldsAtRunTime() {
        // Any annotation whose own class lacks @Qualifier is filtered out, and toSet collapses
        // duplicates, so the assertion compares exactly the distinct qualifiers found.
        val qualifiers = Injected::class.java.declaredFields.flatMap { field ->
            field.annotations.filter { it.annotationClass.java.isAnnotationPresent(Qualifier::class.java) }
        }.map { it.annotationClass }.toSet()

        assertEquals(
            setOf(Authenticated::class, Guest::class, GuestOrAuthenticated::class, Local::class, Public::class, Remote::class),
            qualifiers
        )
    }

    @Test
    fun scopesAreSeenOnClassesAtRunTime() {
        // getAnnotation returns null for an annotation not kept at run time, so the
        // annotationClass reads below would then throw instead of asserting.
        val activityScope = ActivityComponent::class.java.getAnnotation(ActivityScoped::class.java)
        val fragmentScope = FragmentComponent::class.java.getAnnotation(FragmentScoped::class.java)

        assertTrue(activityScope.annotationClass.java.isAnnotationPresent(Scope::class.java))
        assertTrue(fragmentScope.annotationClass.java.isAnnotationPresent(Scope::class.java))
    }
}
