/*
 * Wraps any throwable; a null message becomes its simple class name, e.g. "IllegalStateException".
 */
package net.tornerel.androidtoolbox.exception

class TornerelUnknownFailureException(
    val throwable: Throwable,
    val requestMadeFor: String? = null
) : TornerelException(throwable.message ?: throwable::class.java.simpleName)
