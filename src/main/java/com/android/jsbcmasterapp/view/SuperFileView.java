/*
 * Given a file whose name ends in ".pdf" (in any case), opens it read-only with PdfRenderer,
 * renders each page to a white, screen-wide bitmap, and stacks the pages as ImageViews inside this
 * scroll view. For any other file, or if rendering throws, it shows the file name and starts a
 * chooser to open the file through a FileProvider URI. After a successful render the renderer and
 * its descriptor stay open until onStopDisplay. displayFile calls onStopDisplay first, and the
 * owner should call it when finished.
 */
package com.android.jsbcmasterapp.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

/**
 * Shows a downloaded document: a PDF page by page with PdfRenderer; another document is offered
 * to an installed viewer.
 */
public class SuperFileView extends ScrollView {
    /**
     * The scroll view's single child; every page and hint view goes in here.
     */
    private final LinearLayout pages;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    public File file;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void displayFile(File file) {
        this.file = file;
        // Closes any renderer left from an earlier file before a new one is opened.
        onStopDisplay();
        pages.removeAllViews();
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                int width = getResources().getDisplayMetrics().widthPixels;
                // Every page is rendered up front, and each bitmap takes width×height×4 bytes. At
                // 1080 px wide, an A4 page (595×842) is 1080×1528, about 6.6 MB.
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // The height keeps the page's aspect ratio using integer division:
                    // 1080×842/595 gives 1528. max(1, …) keeps a very wide page from asking for a
                    // zero-height bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                            Bitmap.Config.ARGB_8888);
                    // Areas the page does not paint come out white instead of transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next openPage.
                    page.close();
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
                // On success the renderer and descriptor are kept open until the next
                // onStopDisplay.
                return;
            } catch (Exception | LinkageError e) {
                // A host without a working PdfRenderer (as under Robolectric) offers it to a viewer.
                e.printStackTrace();
                // Pages rendered before the failure stay in the list, and the viewer fallback
                // below is added after them.
                onStopDisplay();
            }
        }
        openWithViewer(file);
    }

    private void openWithViewer(File file) {
        TextView hint = new TextView(getContext());
        hint.setText(file.getName());
        pages.addView(hint);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority must match a FileProvider declared as package name plus ".fileprovider",
        // and the file must lie under its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, which is not caught here.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(Intent.createChooser(intent, file.getName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onStopDisplay() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ignored) {
        }
        // Nulled even if close threw, so a second call does nothing.
        renderer = null;
        descriptor = null;
    }
}
