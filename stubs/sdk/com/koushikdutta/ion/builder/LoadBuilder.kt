// Stand-in for Ion's LoadBuilder (com.koushikdutta.ion), which the registry does not serve.
package com.koushikdutta.ion.builder

interface LoadBuilder<B> {
    fun load(uri: String): B
}
