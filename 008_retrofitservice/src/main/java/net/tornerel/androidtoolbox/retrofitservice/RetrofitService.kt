/*
 * Builds Retrofit service proxies from a ServiceOption plus converter and call-adapter factories
 * gathered through chained add calls. Each create call reads the base URL and the client afresh
 * and builds a new Retrofit instance, so a factory added later affects only later creations.
 */
package net.tornerel.androidtoolbox.retrofitservice

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitService(
    private val option: ServiceOption
) {
    /**
     * These are insertion-ordered sets: a factory equal to one already added is ignored, and
     * Retrofit consults the rest in the order they were added.
     */
    private val converters = mutableSetOf<Converter.Factory>()
    private val callAdapters = mutableSetOf<CallAdapter.Factory>()


    fun addConverter(converter: Converter.Factory): RetrofitService {
        converters.add(converter)
        return this
    }

    fun addCallAdapter(callAdapter: CallAdapter.Factory): RetrofitService {
        callAdapters.add(callAdapter)
        return this
    }

    fun <T> create(serviceClass: Class<T>): T {
        val builder = Retrofit.Builder()
            .baseUrl(option.serviceHost.get())
        option.client?.get()?.let {
            builder.client(it)
        }
        converters.forEach {
            builder.addConverterFactory(it)
        }
        callAdapters.forEach {
            builder.addCallAdapterFactory(it)
        }
        return builder.build().create(serviceClass)
    }

}
