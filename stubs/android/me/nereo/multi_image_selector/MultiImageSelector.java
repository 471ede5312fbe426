// Stand-in for the image picker library's MultiImageSelector (me.nereo.multi_image_selector), not served.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Opens the picker: up to count pictures (type 0) or videos (type 1) of the device. */
public class MultiImageSelector {
    private final Context context;
    private int count = 9, type;
    private boolean showCamera = true, clickCameraBack;
    private ArrayList<String> origin;

    private MultiImageSelector(Context context) {
        this.context = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** 0 pictures, 1 videos. */
    public MultiImageSelector setType(int type) {
        this.type = type;
        return this;
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** What is chosen already. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /** Several may be chosen (up to count); the picker's only mode here. */
    public MultiImageSelector multi() {
        return this;
    }

    /** The camera tile then closes the picker with the extra "todo" instead of taking a photo. */
    public void setClickCameraBack(boolean back) {
        clickCameraBack = back;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(context, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count)
                .putExtra(MultiImageSelectorActivity.EXTRA_TYPE, type)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera && type == 0)
                .putExtra(MultiImageSelectorActivity.EXTRA_CLICK_CAMERA_BACK, clickCameraBack)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin), requestCode);
    }
}
