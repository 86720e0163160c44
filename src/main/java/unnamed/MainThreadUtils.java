/*
 * Lets Kotlin lambdas be posted to the main thread by wrapping each one in Function0Runnable.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainThreadUtils {

    public static void runOnMainThread(Function0<Unit> block) {
        MainThreadPoster.post(new Function0Runnable(block));
    }
}
