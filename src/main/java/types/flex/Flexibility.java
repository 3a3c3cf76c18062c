/*
 * Three constants; anything that uses ordinal() or values() depends on this declared order.
 */
package types.flex;

public enum Flexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND
}
