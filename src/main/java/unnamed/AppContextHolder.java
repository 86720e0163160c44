package unnamed;

/**
 * The app's current state: the home the user is in.
 */
public class AppContextHolder {
    private static long currentHomeId;

    public static long getCurrentHomeId() {
        return currentHomeId;
    }

    public static void setCurrentHomeId(long homeId) {
        currentHomeId = homeId;
    }
}
