/*
 * Declares an empty open base class that other models can extend.
 */
package kr.co.belrato.core.data.model.bases

open class BaseClusterItemModel
