/*
 * Open base exception with only a message; the other toolbox exceptions extend it.
 */
package net.tornerel.androidtoolbox.exception

open class TornerelException(message: String) : Exception(message)
