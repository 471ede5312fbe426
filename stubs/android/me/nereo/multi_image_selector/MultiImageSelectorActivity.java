// Stand-in for the image picker library's MultiImageSelectorActivity (me.nereo.multi_image_selector),
// not served: lists the device's pictures or videos from MediaStore and returns those chosen.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_TYPE = "select_type";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_CLICK_CAMERA_BACK = "click_camera_back";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<Image> images = new ArrayList<>();
    private ImageGridAdapter adapter;
    private int count;
    private Button done;
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        count = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        load(intent.getIntExtra(EXTRA_TYPE, 0) == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ImageGridAdapter.mSelectedImages = new ArrayList<>();
        for (Image image : images)
            if (origin != null && origin.contains(image.path) && ImageGridAdapter.mSelectedImages.size() < count)
                ImageGridAdapter.mSelectedImages.add(image);
        adapter = new ImageGridAdapter(this, images, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false));
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(ImageGridAdapter.mSelectedImages));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Image image = adapter.getItem(position);
            if (image == null) { // the camera tile
                if (intent.getBooleanExtra(EXTRA_CLICK_CAMERA_BACK, false)) {
                    setResult(RESULT_OK, new Intent().putExtra("todo", "camera"));
                    finish();
                } else try {
                    photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo), 1);
                } catch (Exception e) { // no camera app, or no room for the photo
                    Toast.makeText(MultiImageSelectorActivity.this, "无法拍照", Toast.LENGTH_SHORT).show();
                }
            } else if (!ImageGridAdapter.mSelectedImages.remove(image)) {
                if (ImageGridAdapter.mSelectedImages.size() < count) ImageGridAdapter.mSelectedImages.add(image);
                else Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + count + "个", Toast.LENGTH_SHORT).show();
            }
            showCount();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + ImageGridAdapter.mSelectedImages.size() + "/" + count + ")");
        adapter.notifyDataSetChanged();
    }

    /** Reads the pictures or videos at uri (or the one it names), newest first. */
    private void load(Uri uri) {
        try (Cursor c = getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                Image image = new Image(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                image.size = getLong(c, MediaStore.MediaColumns.SIZE);
                image.width = (int) getLong(c, MediaStore.MediaColumns.WIDTH);
                image.height = (int) getLong(c, MediaStore.MediaColumns.HEIGHT);
                image.duration = getLong(c, MediaStore.Video.Media.DURATION);
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    /** The photo just taken is the one chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photo == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photo, null, null);
            return;
        }
        images.clear();
        load(photo);
        finishWith(images);
    }

    private void finishWith(ArrayList<Image> chosen) {
        ImageGridAdapter.mSelectedImages = new ArrayList<>(chosen);
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : chosen) paths.add(image.path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
