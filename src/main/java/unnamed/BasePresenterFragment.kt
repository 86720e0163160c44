package unnamed

/**
 * A view fragment with a presenter: the presenter is made first (initPresenter), then the views (initViews).
 */
abstract class BasePresenterFragment<P> : BaseViewFragment() {

    private var mPresenter: P? = null

    /**
     * Null until the subclass calls setPresenter, normally from initPresenter.
     */
    protected val presenter: P?
        get() = mPresenter

    protected fun setPresenter(presenter: P) { mPresenter = presenter }

    override fun initData() { initPresenter() }

    override fun initWidget() { initViews() }

    protected abstract fun initPresenter()

    protected abstract fun initViews()
}
