/*
 * Completes an image swap: when the fade-out ends, it detaches itself from the image's reused
 * animator and sets imageRes. It then slides the image up from 25 px to 0 while fading in over 250
 * ms.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.tuya.smart.deviceconfig.viewutil.ProgressImage

class ImageAnimatorListener(private val image: ProgressImage, private val imageRes: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        image.run {
            translationY = 25f
            animate().setListener(null)
            animate()?.run {
                setImageAndStart(imageRes)
                setDuration(250L)
                translationY(0F)
                alpha(1f)
                start()
            }
        }
    }
}
