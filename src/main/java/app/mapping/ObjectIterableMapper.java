/*
 * Adapts Element children lookup to the untyped ChildrenFunction interface.
 */
package app.mapping;

import app.model.Element;
import app.support.Traversal.ChildrenFunction;

public class ObjectIterableMapper implements ChildrenFunction {
    public static final ObjectIterableMapper INSTANCE = new ObjectIterableMapper();

    @Override
    public Iterable getChildren(Object obj) {
        // Any argument that is not an Element fails with ClassCastException.
        return ChildLookup.childrenOf((Element) obj);
    }
}
