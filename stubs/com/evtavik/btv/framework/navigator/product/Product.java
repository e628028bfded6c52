/*
 * Stand-in for the BTV framework's channel product (subscription package): code, name and description.
 */
package com.evtavik.btv.framework.navigator.product;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    private final String code;
    private final String name;
    private final String dsc;

    public Product(String code, String name, String dsc) {
        this.code = code;
        this.name = name;
        this.dsc = dsc;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getDsc() { return dsc; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(dsc);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) { return new Product(in.readString(), in.readString(), in.readString()); }

        @Override
        public Product[] newArray(int size) { return new Product[size]; }
    };
}
