// Stand-in for the Channel.io SDK's message author profile (com.dordavel.channel.plugin.android.model.entity.ProfileEntity),
// which the registry does not serve and the tree does not hold: the author's person type and id.
package com.dordavel.channel.plugin.android.model.entity

class ProfileEntity(val personType: String, val personId: String?)
