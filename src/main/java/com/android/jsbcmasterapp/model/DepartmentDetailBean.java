/*
 * A department's score, its received, handling and handled counts, and its question list.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class DepartmentDetailBean {
    public int score;
    public int received;
    public int handling;
    public int handled;
    public ArrayList<NewsListBean> questionList;
}
