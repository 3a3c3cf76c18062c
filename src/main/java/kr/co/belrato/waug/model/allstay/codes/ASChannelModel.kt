/*
 * Holds a channel code and its image URL, both empty by default.
 */
package kr.co.belrato.waug.model.allstay.codes

class ASChannelModel {

    var code: String = ""
    var imageUrl: String = ""

}
