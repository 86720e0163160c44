/*
 * Base fragment that inflates the layout from getLayoutId without attaching it to the container,
 * then, after the activity is created, runs initData, initWidget and initEvent in that order; each
 * hook is empty by default.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initEvent()
    }

    abstract fun getLayoutId(): Int

    protected open fun initData() {}

    protected open fun initWidget() {}

    protected open fun initEvent() {}

    override fun getFragmentName(): String {
        // Uses the runtime subclass name, not BaseViewFragment itself.
        return this.javaClass.name
    }
}
