/*
 * A navigation node's id, its node name and its ratio.
 */
package com.android.jsbcmasterapp.model;

public class NavInfoBean {
    public String id;
    public String nodeName;
    public double ratio;
}
