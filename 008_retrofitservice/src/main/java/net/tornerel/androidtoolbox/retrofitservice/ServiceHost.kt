/*
 * Holds a base URL string, which ServiceOption parses lazily.
 */
package net.tornerel.androidtoolbox.retrofitservice

class ServiceHost(
    val url: String
)
