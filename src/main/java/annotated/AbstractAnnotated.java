/*
 * Abstract base type that implements structure.Holder and adds no members.
 */
package annotated;

public abstract class AbstractAnnotated implements structure.Holder {
}
