package app.ui.edgetoedge;

import kotlin.jvm.functions.Function0;

/**
 * Implementations get one Function0 argument per event and return nothing.
 */
public interface Callback {
    void onEvent(Function0 callback);
}
