package app.resolver

import Ag.l0_2
import Ag.m0_2
import Ag.z0_2
import app.resolver.d_2
import app.resolver.r_2

/**
 * Falls back to z0_2.b only when l0_2.b returns null.
 */
fun ff.d_2.resolve(): d_2? {
    return l0_2.b(this) ?: z0_2.b(this)
}

// m0_2.e does not return, so a missing result never reaches the caller.
fun ff.d_2.resolveOrThrow(): d_2 {
    return r_2.d(this) ?: m0_2.e(this)
}
