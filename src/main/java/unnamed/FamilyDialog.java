package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The tip that the home can be run by the voice assistant's skill.
 */
public class FamilyDialog extends Dialog {

    public FamilyDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is set in the constructor, so every instance shows the skill tip.
        setContentView(R.layout.amazon_login_dialog_skill_tip);
    }
}
