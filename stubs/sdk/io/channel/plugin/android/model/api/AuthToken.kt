// Stand-in for the Channel.io SDK's app auth token model (io.channel.plugin.android.model.api.AuthToken),
// which the registry does not serve and the tree does not hold (only named as an API return type).
package io.channel.plugin.android.model.api

class AuthToken
