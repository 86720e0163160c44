/*
 * Adapts a Kotlin function to Runnable and discards the function's result.
 */
package unnamed

internal class Function0Runnable(private val f: () -> Any?) : Runnable {
    override fun run() {
        f()
    }
}
