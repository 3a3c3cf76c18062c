package stubs.server

import java.util.concurrent.CopyOnWriteArrayList

/** The stand-in backend's in-memory data, created at start and changed by the requests. */
class StandInState {
    /** Every request served, as "METHOD /path", in order. */
    val log: MutableList<String> = CopyOnWriteArrayList()
}
