// Stand-in for the Channel.io SDK's profile field description (io.channel.plugin.android.model.api.ProfileSchema),
// which the registry does not serve and the tree does not hold: a profile key and its label.
package io.channel.plugin.android.model.api

class ProfileSchema(val key: String, val name: String?)
