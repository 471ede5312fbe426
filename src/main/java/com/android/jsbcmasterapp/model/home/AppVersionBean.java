/*
 * The user centre's photo list and its user-centre module settings.
 */
package com.android.jsbcmasterapp.model.home;

import java.util.List;

public class AppVersionBean {
    public List<String> userCenterPhotoList;
    public UserCenterBean userCenterModule;
}
