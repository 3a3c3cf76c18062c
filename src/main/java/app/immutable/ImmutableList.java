package app.immutable;

import checks.IndexChecks;
import collections.BaseList;
import markers.ReadOnlyMarker;

import java.util.List;

public interface ImmutableList extends List, ImmutableCollection, ReadOnlyMarker {
    public static final class SubList extends BaseList implements ImmutableList {
        public final ImmutableList root;
        public int size;
        public final int offset;
        public final int end;

        public SubList(ImmutableList root, int offset, int end) {
            this.root = root;
            this.offset = offset;
            this.end = end;
            // The range is validated against the root's size before size is derived from it.
            IndexChecks.checkRangeIndexes(offset, end, root.size());
            // For example, offset 2 and end 5 give size 3.
            this.size = end - offset;
        }

        @Override
        public int getSize() {
            return this.size;
        }

        @Override
        public ImmutableList subList(int fromIndex, int toIndex) {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, this.size);
            ImmutableList immutableList = this.root;
            int offset = this.offset;
            // Shifting into root coordinates makes the new view wrap root directly; with offset 2,
            // the range 1..3 maps to root 3..5.
            return new SubList(immutableList, fromIndex + offset, offset + toIndex);
        }

        @Override
        public Object get(int index) {
            IndexChecks.checkElementIndex(index, this.size);
            // The index is bounded by this view's size, not the root's, and is then shifted by
            // offset.
            return this.root.get(index + this.offset);
        }
    }
}
