/*
 * Serializable holder of a globalId; the setter returns this so calls can chain.
 */
package com.android.jsbcmasterapp.model;

import java.io.Serializable;

public class ExtendBean implements Serializable {
    public String globalId;

    public ExtendBean setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }
}
