// Stand-in for the Channel.io SDK's channel (io.channel.plugin.android.model.api.Channel), which the
// registry does not serve and the tree does not hold: its id and the profile fields it asks users
// to leave for follow-up contact.
package io.channel.plugin.android.model.api

class Channel(val id: String, val followUpSchemas: List<ProfileSchema> = emptyList())
