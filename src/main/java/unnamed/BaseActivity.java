package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null unless a subclass sets it in initToolbar. The toolbar methods do nothing while it is
     * null.
     */
    protected Toolbar mToolBar;

    /**
     * A page with a toolbar overrides this to find it.
     */
    public void initToolbar() {
    }

    public void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    /**
     * Puts a back arrow on the toolbar that closes the page.
     */
    public void setDisplayHomeAsUpEnabled() {
        if (mToolBar != null) {
            // Uses the back-arrow drawable from the AppCompat library.
            mToolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
