/*
 * Checks that the exception types keep what their constructors receive: the HTTP code, the
 * message, the cause and the name of the request they were made for. The unknown-failure type
 * takes its message from its cause and falls back to the cause's simple class name when the cause
 * has no message.
 */
package net.tornerel.androidtoolbox.exception

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TornerelExceptionTest {

    @Test
    fun exceptionsCarryCodeMessageAndRequestMadeFor() {
        val http = TornerelHttpRequestException(404, "Not found", "getUser")
        assertEquals(404, http.code)
        assertEquals("Not found", http.message)
        assertEquals("getUser", http.requestMadeFor)

        val cause = IOException("timeout")
        val failure = TornerelServiceFailureException("Service down", cause, "getUser")
        assertEquals("Service down", failure.message)
        assertSame(cause, failure.throwable)
        assertEquals("getUser", failure.requestMadeFor)
    }

    @Test
    fun unknownFailureTakesItsCauseMessageOrClassName() {
        assertEquals("timeout", TornerelUnknownFailureException(IOException("timeout")).message)
        assertEquals("IllegalStateException", TornerelUnknownFailureException(IllegalStateException()).message)
    }
}
