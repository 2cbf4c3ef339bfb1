/*
 * Callback for a load producing T, with separate success, general failure and authentication
 * failure paths.
 */
package zaltetra.health.Network.Interactor

interface LoadListener<T> {
    fun onSuccess(data: T)
    fun onFailure(error: String)
    fun onAuthFailer(error:String)
}
