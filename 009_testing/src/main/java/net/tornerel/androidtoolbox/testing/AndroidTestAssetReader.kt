/*
 * Loads a classpath resource under /assets/ and returns its lines joined into one string with the
 * line breaks dropped.
 */
package net.tornerel.androidtoolbox.testing

import java.io.BufferedReader
import java.io.InputStreamReader

class AndroidTestAssetReader {
    companion object {
        @JvmStatic
        fun readJsonFromAssets(fileNameWithLocationAndExtension: String): String {
            var returnValue = ""
            // The leading slash makes the lookup absolute on the classpath instead of relative to
            // this class's package.
            val inputStream = AndroidTestAssetReader::class.java.getResourceAsStream("/assets/" + fileNameWithLocationAndExtension)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line = bufferedReader.readLine()
            while (line != null) {
                returnValue += line
                line = bufferedReader.readLine()
            }

            return returnValue
        }
    }
}
