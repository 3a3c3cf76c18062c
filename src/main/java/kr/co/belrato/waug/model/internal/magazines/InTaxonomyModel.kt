/*
 * A magazine taxonomy's id and value, defaulting to 0 and empty.
 */
package kr.co.belrato.waug.model.internal.magazines

class InTaxonomyModel() {
    var id = 0L
    var value = ""
}
