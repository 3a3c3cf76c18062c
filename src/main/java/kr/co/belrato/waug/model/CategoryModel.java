/*
 * Holds one node of a category tree (an index, name, description, icon URL and an ordered list of
 * child nodes) and carries the whole tree across Parcel boundaries. Each method that touches the
 * child list creates it first if it is null. writeToParcel writes the fields and then the children
 * recursively, and readFromParcel reads them back in the same order.
 */
package kr.co.belrato.waug.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryModel extends BaseModel implements Parcelable {
    private int index;
    private String name;
    private String description;
    private String iconUrl;
    private ArrayList<CategoryModel> children;

    public CategoryModel() {

    }

    public CategoryModel(Parcel source) {
        readFromParcel(source);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns null instead of throwing when there are no children or position is at or past the
     * end, e.g. with two children and position 2. A negative position passes the size check and
     * reaches get, which throws IndexOutOfBoundsException.
     */
    public CategoryModel getChild(int position) {
        if(null == children) {
            children = new ArrayList<>();
            return null;
        } else if(children.size() <= position)
            return null;

        return children.get(position);
    }

    public void addChild(CategoryModel model) {
        if(null == children) {
            children = new ArrayList<>();
        }

        children.add(model);
    }

    public int getChildCount() {
        if(null == children) {
            children = new ArrayList<>();
        }

        return children.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(null == children) {
            children = new ArrayList<>();
        }

        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(iconUrl);
        // writeTypedList calls each child's writeToParcel, so the subtree is written depth-first
        // after the parent's four fields.
        dest.writeTypedList(children);
    }

    private void readFromParcel(Parcel source) {
        if(null == children) {
            children = new ArrayList<>();
        }
        index = source.readInt();
        name = source.readString();
        description = source.readString();
        iconUrl = source.readString();
        // Reads must follow the write order exactly: an int, three strings, then the typed list.
        // CREATOR rebuilds each child, which in turn reads its own children.
        source.readTypedList(children, CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return allocArray(size);
        }

        public CategoryModel parseParcel(Parcel source) {
            return new CategoryModel(source);
        }

        public CategoryModel[] allocArray(int size) {
            return new CategoryModel[size];
        }
    };

}
