/*
 * Exposes a tracing flag that is always false, plus a shared array of four ThreadLocal slots
 * created once during class initialization. Each thread sees its own value in each slot.
 */
package app.time;

public abstract class TracingSupport {

    public static final boolean tracingEnabled;

    public static final ThreadLocal[] FL_THREAD_LOCAL_SLOTS;

    static {
        tracingEnabled = false;
        // Four independent thread-local slots.
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
        FL_THREAD_LOCAL_SLOTS = locals;
    }

    public static final boolean isTracingEnabled() {
        return tracingEnabled;
    }
}
