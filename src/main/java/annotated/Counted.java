/*
 * Extends structure.Measurable with a single count() accessor that returns an int.
 */
package annotated;

public interface Counted extends structure.Measurable {
    int count();
}
