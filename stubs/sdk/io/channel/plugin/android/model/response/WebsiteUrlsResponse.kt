// Stand-in for the Channel.io SDK's response model io.channel.plugin.android.model.response.WebsiteUrlsResponse,
// which the registry does not serve and the tree does not hold (only named as an API return type).
package io.channel.plugin.android.model.response

class WebsiteUrlsResponse
