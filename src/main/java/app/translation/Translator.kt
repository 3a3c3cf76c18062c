/*
 * Declares Translator, an interface with no members of its own.
 */
package app.translation

interface Translator
