/*
 * Checks the shared test helpers: reading JSON assets from the classpath and from a module's own
 * assets folder, Mockito stubbing and argument capture through Kotlin-callable matchers, and
 * printing an object as indented JSON to standard output.
 */
package net.tornerel.androidtoolbox.testing

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`

class TestingTest : UnitTest() {

    interface Greeter {
        fun greet(greeting: String, name: String): String
    }

    data class Sample(val name: String, val modules: Int)

    @Test
    fun readJsonFromAssetsReadsATestAssetFromTheClasspath() {
        assertEquals("{\"name\": \"toolbox\", \"modules\": 9}", AndroidTestAssetReader.readJsonFromAssets("sample.json"))
    }

    @Test
    fun readFromOwnAssetsReadsTheModuleAssetsOrFails() {
        // The path is resolved against the parent of the working directory, so the test creates
        // the assets folder itself before reading.
        val module = "009_testing/target/own-assets-module"
        File("../$module/src/main/assets").mkdirs()
        File("../$module/src/main/assets/own.json").writeText("{\n\"own\": true\n}\n")

        // The written file spans several lines, but the expected result has the line breaks
        // removed.
        assertEquals("{\"own\": true}", TestAssetReader.readFromOwnAssets(module, "own.json"))
        try {
            TestAssetReader.readFromOwnAssets(module, "missing.json")
            // AssertionError is not an IllegalStateException, so it escapes the catch below and
            // fails the test.
            throw AssertionError("a missing asset must fail")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun mockitoHelpersStubAndCaptureFromKotlin() {
        val greeter = mock(Greeter::class.java)
        `when`(greeter.greet(any(), eq("Ann"))).thenReturn("Hi Ann")

        assertEquals("Hi Ann", greeter.greet("Hello", "Ann"))

        val captor = argumentCaptor<String>()
        verify(greeter).greet(capture(captor), eq("Ann"))
        assertEquals("Hello", captor.value)
    }

    @Test
    fun doPrintPrintsIndentedJson() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // The finally block restores the real stream even if doPrint throws.
        System.setOut(PrintStream(out))
        try {
            doPrint(Sample("toolbox", 9))
        } finally {
            System.setOut(stdout)
        }
        assertEquals("{\n  \"name\": \"toolbox\",\n  \"modules\": 9\n}", out.toString().trim())
    }
}
