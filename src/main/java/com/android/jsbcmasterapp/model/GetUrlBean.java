/*
 * Holds one list of strings in its list field.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class GetUrlBean {
    public ArrayList<String> list;
}
