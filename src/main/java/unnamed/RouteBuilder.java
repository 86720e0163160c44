package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A page of the larger program, opened by AppSchemeProvider.
 */
public class RouteBuilder {
    private final Context context;
    private final String route;
    private Bundle extras;
    private int requestCode = -1;

    public RouteBuilder(Context context, String route) {
        this.context = context;
        this.route = route;
    }

    public RouteBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public RouteBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getRoute() {
        return route;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
