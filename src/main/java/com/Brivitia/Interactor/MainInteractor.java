package com.Brivitia.Interactor;

import zaltetra.health.Network.Interactor.LoadListener;

/**
 * One server call: loadItems sends it and reports the outcome to the listener.
 */
public interface MainInteractor {
    void loadItems(LoadListener<Object> listener);
}
