/*
 * Suspending callback run on a node, which returns an Object result through a continuation.
 */
package ui.compose;

import coroutines.Continuation;

public interface SuspendAction {
    Object invoke(ComposeNode node, Continuation<? super Object> continuation);
}
