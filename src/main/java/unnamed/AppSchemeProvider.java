package unnamed;

public class AppSchemeProvider {

    public static String getScheme() {
        return AccountSession.getContext().getString(R.string.app_scheme);
    }
}
