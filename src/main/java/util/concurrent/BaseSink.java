/*
 * Declares an empty abstract class: no fields, methods or constructor logic.
 */
package util.concurrent;

public abstract class BaseSink
{

}
