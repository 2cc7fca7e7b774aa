import static com.lk.event.ThreadPoolManager.*;

import java.util.concurrent.TimeUnit;

/** Example: the length and upper case of each word given, then their count after 100 ms. */
public class WordStats {
    public static void main(String[] args) throws Exception {
        for (String word : args) {
            System.out.println(EXECUTOR.submit(() -> on(word + " has length " + word.length())).get());
            System.out.println(CACHED_EXECUTOR.submit(() -> on(word.toUpperCase())).get());
        }
        System.out.println(SCHEDULED_EXECUTOR.schedule(() -> on(args.length + " words"), 100, TimeUnit.MILLISECONDS).get());
        // pool threads keep the JVM alive until the executors are shut down
        EXECUTOR.shutdown();
        CACHED_EXECUTOR.shutdown();
        SCHEDULED_EXECUTOR.shutdown();
    }

    private static String on(String result) {
        return result + " on " + Thread.currentThread().getName();
    }
}
