/*
 * A sub-category entry made Parcelable so it can be put into a Bundle or Intent. writeToParcel
 * writes id and then name, and the Parcel constructor reads them back in that same order. The two
 * must stay in step, or the fields come back swapped.
 */
package com.fenbelix.manhua.been;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondCategoryBeen implements Parcelable {
    private String id;
    private String name;

    /**
     * Lets an instance be made without a Parcel and then filled through the setters.
     */
    public SecondCategoryBeen() {
    }

    protected SecondCategoryBeen(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SecondCategoryBeen> CREATOR = new Creator<SecondCategoryBeen>() {
        @Override
        public SecondCategoryBeen createFromParcel(Parcel in) {
            return new SecondCategoryBeen(in);
        }

        @Override
        public SecondCategoryBeen[] newArray(int size) {
            return new SecondCategoryBeen[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
