/*
 * Extension properties on any Fragment for the pairing progress page's image, step group, progress
 * text and two tips. Each getter calls ViewLookup.find on every read, so keep the result when a
 * view is used often.
 */
package kotlinx.android.synthetic.main.config_fragment_progress

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.smart.deviceconfig.viewutil.ProgressImage
import com.tuya.smart.deviceconfig.viewutil.StepGroup
import unnamed.R
import unnamed.ViewLookup

val Fragment.mainImage get() = ViewLookup.find<ProgressImage>(this, R.id.mainImage)
val Fragment.stepGroup get() = ViewLookup.find<StepGroup>(this, R.id.stepGroup)
val Fragment.tvProgress get() = ViewLookup.find<TextView>(this, R.id.tvProgress)
val Fragment.tvTip1 get() = ViewLookup.find<TextView>(this, R.id.tvTip1)
val Fragment.tvTip2 get() = ViewLookup.find<TextView>(this, R.id.tvTip2)
