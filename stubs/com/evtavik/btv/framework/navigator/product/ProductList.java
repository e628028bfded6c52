/*
 * Stand-in for the BTV framework's list of Product as the DvbSIService returns it (ready flag and items).
 */
package com.evtavik.btv.framework.navigator.product;

import android.os.Parcel;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public class ProductList extends ParcelList<Product> {
    public ProductList(boolean ready) { super(ready, null); }

    public ProductList(boolean ready, ArrayList<Product> list) { super(ready, list); }

    protected ProductList(Parcel in) { super(in, Product.CREATOR); }

    public ArrayList<Product> getProductList() { return items; }

    public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
        @Override
        public ProductList createFromParcel(Parcel in) { return new ProductList(in); }

        @Override
        public ProductList[] newArray(int size) { return new ProductList[size]; }
    };
}
