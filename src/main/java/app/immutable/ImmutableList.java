/*
 * Read-only list type. SubList is a window onto a range of a root list: it keeps only root, offset
 * and end, checks bounds on every access and maps each index onto the root list.
 */
package app.immutable;

import java.util.Objects;
import kotlin.collections.AbstractList;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;

public interface ImmutableList extends List, ImmutableCollection, KMappedMarker {
    public static final class SubList extends AbstractList implements ImmutableList {
        public final ImmutableList root;
        public int size;
        public final int offset;
        public final int end;

        /**
         * The bounds must satisfy 0 <= offset <= end <= root.size(). Otherwise checkFromToIndex
         * throws IndexOutOfBoundsException before size is set.
         */
        public SubList(ImmutableList root, int offset, int end) {
            this.root = root;
            this.offset = offset;
            this.end = end;
            Objects.checkFromToIndex(offset, end, root.size());
            this.size = end - offset;
        }

        @Override
        public int getSize() {
            return this.size;
        }

        @Override
        public ImmutableList subList(int fromIndex, int toIndex) {
            Objects.checkFromToIndex(fromIndex, toIndex, this.size);
            ImmutableList immutableList = this.root;
            int offset = this.offset;
            return new SubList(immutableList, fromIndex + offset, offset + toIndex);
        }

        @Override
        public Object get(int index) {
            // The index is checked against this view's size before the shift, so it can't reach
            // root elements outside the window.
            Objects.checkIndex(index, this.size);
            return this.root.get(index + this.offset);
        }
    }
}
