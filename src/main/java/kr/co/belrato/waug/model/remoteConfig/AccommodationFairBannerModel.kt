/*
 * Mutable banner config holding a type, an image URL and a link, all empty by default.
 */
package kr.co.belrato.waug.model.remoteConfig

class AccommodationFairBannerModel {
    var type = ""
    var imgUrl = ""
    var link = ""
}
