/*
 * Wraps a read-only List of Translator values supplied at construction and exposes it publicly.
 */
package app.translation

class TranslatorList(val translators: List<Translator>)
