/*
 * Wraps a single string that is carried across Parcel boundaries. The constructor is protected, so
 * outside its package and subclasses, instances come only from CREATOR.
 */
package kr.co.belrato.waug.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketModel implements Parcelable {
    String value;

    protected TicketModel(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<TicketModel> CREATOR = new Creator<TicketModel>() {
        @Override
        public TicketModel createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public TicketModel[] newArray(int size) {
            return allocArray(size);
        }

        public TicketModel parseParcel(Parcel in) {
            return new TicketModel(in);
        }

        public TicketModel[] allocArray(int size) {
            return new TicketModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    private void readFromParcel(Parcel in) {
        value = in.readString();
    }
}
