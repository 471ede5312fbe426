// Stand-in for the image picker library's ImageGridAdapter (me.nereo.multi_image_selector), not served.
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/** The picker's grid: the camera tile first when shown (its item is null), then the pictures, chosen ones framed. */
public class ImageGridAdapter extends BaseAdapter {
    /** What the last pick chose, in the order chosen. */
    public static ArrayList<Image> mSelectedImages = new ArrayList<>();

    private final Context context;
    private final List<Image> images;
    private final int first;

    public ImageGridAdapter(Context context, List<Image> images, boolean showCamera) {
        this.context = context;
        this.images = images;
        first = showCamera ? 1 : 0;
    }

    @Override
    public int getCount() {
        return images.size() + first;
    }

    @Override
    public Image getItem(int position) {
        return position < first ? null : images.get(position - first);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Image image = getItem(position);
        if (image == null) {
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setImageResource(android.R.drawable.ic_menu_camera);
            view.setBackgroundColor(0xFF555555);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int frame = mSelectedImages.contains(image) ? 8 : 0;
            view.setPadding(frame, frame, frame, frame);
            view.setBackgroundColor(0xFF4CAF50);
            Glide.with(context).load(new File(image.path)).into(view);
        }
        return view;
    }
}
