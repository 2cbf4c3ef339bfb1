/*
 * Presenter contract over T: an init call, a subscribe that takes a T value, and unSubscribe.
 */
package zaltetra.health.Network.presenter

interface MainPresenter<T> {
    fun init()
    fun subscribe(data:T)
    fun unSubscribe()
}
