/*
 * Holds three int values set by the constructor; second and third are readable within the package.
 */
package com.lordara.asn1;

final class Triplet {
    private int first;
    int second;
    int third;

    /******************************* Constructors *******************************/
    public Triplet(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
