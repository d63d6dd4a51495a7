/*
 * Wraps Mockito matchers and ArgumentCaptor in top-level generic functions that Kotlin tests can
 * call directly.
 */
package net.tornerel.androidtoolbox.testing

import org.mockito.ArgumentCaptor
import org.mockito.Mockito

fun <T> eq(obj: T): T {
    return Mockito.eq(obj)
}

fun <T> any(): T {
    return Mockito.any()
}

fun <T> capture(argumentCaptor: ArgumentCaptor<T>): T = argumentCaptor.capture()

inline fun <reified T: Any> argumentCaptor(): ArgumentCaptor<T> = ArgumentCaptor.forClass(T::class.java)
