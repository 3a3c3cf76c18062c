/*
 * A shared stateless ChildrenFunction that casts each node to Node and asks ChildLookup for its
 * children.
 */
package app.traversal;

import app.model.Node;
import app.support.ChildrenFunction;

public class ChildrenProvider implements ChildrenFunction {
   public static final ChildrenProvider INSTANCE = new ChildrenProvider();

   @Override
   public Iterable childrenOf(Object node) {
      // An argument that is not a Node throws ClassCastException.
      return ChildLookup.childrenOf((Node)node);
   }
}
