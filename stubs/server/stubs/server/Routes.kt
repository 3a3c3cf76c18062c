package stubs.server

/** The endpoints of the app's APIs that the stand-in backend serves, computed from [state]. */
class Routes(private val state: StandInState) {
    fun all(): List<Route> = listOf()
}
