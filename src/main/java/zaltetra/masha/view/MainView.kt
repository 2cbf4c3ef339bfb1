/*
 * Display callbacks for loading state, success results, general failures and authentication
 * failures.
 */
package zaltetra.masha.view

interface MainView {

    fun showLoadingLayout()

    fun hideLoadingLayout()

    /**
     * Takes Any, so implementations must check and cast the result's type themselves.
     */
    fun showSuccess(obj: Any)

    fun showFailure(error: String)

    fun authFailure(error: String)
}
