/*
 * A ChildrenFunction that casts its argument to Container and asks ChildLookup for filtered
 * children, passing the includeSelf flag set at construction.
 */
package app.traversal;

import app.model.Container;
import app.support.ChildrenFunction;

public class FilteredChildrenProvider implements ChildrenFunction {
   public final boolean includeSelf;

   public FilteredChildrenProvider(boolean includeSelf) {
      this.includeSelf = includeSelf;
   }

   @Override
   public Iterable childrenOf(Object container) {
      // An argument that is not a Container throws ClassCastException.
      return ChildLookup.filteredChildrenOf(this.includeSelf, (Container)container);
   }
}
