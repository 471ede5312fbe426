/*
 * A square's style, holding only its node picture.
 */
package com.android.jsbcmasterapp.model;

public class SquareStyleBean {
    public String nodePic;
}
