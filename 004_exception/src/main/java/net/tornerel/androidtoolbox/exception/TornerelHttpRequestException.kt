package net.tornerel.androidtoolbox.exception

/***
 * Used when a request has been sent to server, but server returned an error response.
 * @param requestMadeFor -> Descriptor or tag of API call to identify who made the request with this error.
 */
open class TornerelHttpRequestException(
    val code: Int,
    message: String,
    val requestMadeFor: String? = null
) : TornerelException(message)
