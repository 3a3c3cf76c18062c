// Stand-in for the Channel.io SDK's session token holder (io.channel.plugin.android.global.ChannelFrontJWT),
// which the registry does not serve and the tree does not hold. No session exists until one is set.
package io.channel.plugin.android.global

object ChannelFrontJWT {
    @Volatile
    private var jwt: String? = null

    @JvmStatic
    fun getJwt(): String? = jwt

    @JvmStatic
    fun setJwt(jwt: String?) {
        this.jwt = jwt
    }
}
