package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A page of the larger program by its route name, with the extras and request code to open it with.
 */
public class RouteBuilder {
    /**
     * Package-private fields, read by whatever does the navigation.
     */
    final Context context;
    final String route;
    Bundle extras;
    int requestCode = -1;

    public RouteBuilder(Context context, String route) {
        this.context = context;
        this.route = route;
    }

    public RouteBuilder setExtras(Bundle extras) {
        // Replaces any earlier extras rather than merging them; both setters return this for
        // chaining.
        this.extras = extras;
        return this;
    }

    public RouteBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
