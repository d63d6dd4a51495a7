/*
 * Collects converter and call-adapter factories through a Builder and hands them out as lists.
 */
package net.tornerel.androidtoolbox.retrofitservice

import retrofit2.CallAdapter
import retrofit2.Converter

class ServiceConfiguration private constructor(
    private val converters: Set<Converter.Factory>,
    private val callAdapters: Set<CallAdapter.Factory>

) {
    /**
     * Returns a new list in insertion order on each call, so callers cannot change the stored set.
     */
    fun getConverters() = converters.toList()

    fun getCallAdapters() = callAdapters.toList()


    class Builder {

        private val converters = mutableSetOf<Converter.Factory>()
        private val callAdapters = mutableSetOf<CallAdapter.Factory>()

        fun addConverter(converter: Converter.Factory): Builder {
            converters.add(converter)
            return this
        }

        fun addCallAdapter(callAdapter: CallAdapter.Factory): Builder {
            callAdapters.add(callAdapter)
            return this
        }

        // Passes the builder's own sets, so factories added to this Builder afterwards also show
        // up in the built configuration.
        fun build() = ServiceConfiguration(
            converters,
            callAdapters,
        )
    }
}
