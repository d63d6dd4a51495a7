/*
 * Gives test classes one pretty-printing Gson setup, used to print any object as JSON or returned
 * for their own use.
 */
package net.tornerel.androidtoolbox.testing

import com.google.gson.Gson
import com.google.gson.GsonBuilder

open class UnitTest {
    private var gsonBuilder: GsonBuilder = GsonBuilder().setPrettyPrinting()
    protected fun doPrint(any: Any) {
        println(gsonBuilder.create().toJson(any))
    }
    protected fun gson(): Gson {
        return gsonBuilder.create()
    }
}
