/*
 * Reads a file from a named module's src/main/assets folder and returns its lines joined into one
 * string with the line breaks dropped.
 */
package net.tornerel.androidtoolbox.testing

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class TestAssetReader {
    companion object {
        fun readFromOwnAssets(module: String, filenameWithExtension: String): String {
            try {
                // The path is relative to the working directory, so the module folder must sit
                // beside that directory.
                val br = BufferedReader(InputStreamReader(FileInputStream("../$module/src/main/assets/$filenameWithExtension")))
                val sb = StringBuilder()
                var line: String? = br.readLine()

                while (line != null) {
                    sb.append(line);
                    line = br.readLine()
                }

                return sb.toString()
            }
            catch (ioe: IOException) {
                ioe.printStackTrace()
                // Any read failure becomes an IllegalStateException carrying the original message,
                // so the calling test stops at once.
                throw IllegalStateException(ioe.message)
            }
        }
    }
}
