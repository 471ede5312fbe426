/*
 * A menu entry: article and node ids, types, name, picture, description, order number and ratio.
 */
package com.android.jsbcmasterapp.model;

public class MenuModel {
    public long articleId;
    public int articleType;
    public String describe;
    public long id;
    public String nodeName;
    public String nodePic;
    public int nodeType;
    public long orderNumber;
    public double ratio;
}
