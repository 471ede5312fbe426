/*
 * A square: its style and its list of line items.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class SquareBean {
    public SquareStyleBean squareStyle;
    public ArrayList<NewsListBean> squareLines;
}
