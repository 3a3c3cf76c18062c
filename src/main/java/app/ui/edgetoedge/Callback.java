package app.ui.edgetoedge;

import Ye.a_2;

/**
 * Implementations get one a_2 argument per event and return nothing.
 */
public interface Callback {
    void onEvent(a_2 callback);
}
