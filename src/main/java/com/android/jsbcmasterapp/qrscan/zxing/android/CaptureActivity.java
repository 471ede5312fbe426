/*
 * Shows the camera preview on a full-screen SurfaceView and decodes preview frames for a QR code
 * through QrCodeUtils. The camera opens once the surface exists and is released when the surface
 * or the activity goes away; closeCamera copes with being called twice. Two volatile flags link
 * the preview callback with the decoding thread: decoding lets only one frame be decoded at a
 * time, and done stops further work after the first success, which sets the result and finishes on
 * the UI thread.
 */
package com.android.jsbcmasterapp.qrscan.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QrCodeUtils;
import com.google.zxing.PlanarYUVLuminanceSource;

/** Scans a QR code with the camera; on a code, finishes with RESULT_OK and the extra "qrcode". */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private volatile boolean decoding, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotating by 90 degrees suits a portrait screen; it changes only the displayed
            // preview, not the frame bytes handed to onPreviewFrame.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, such as no camera or a refused permission, closes the activity without
            // setting a result, so the caller sees it as cancelled.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /** Each frame is decoded off the main thread, one at a time; frames coming meanwhile are skipped. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A null camera means it was already released, so late frames are ignored.
        if (decoding || done || camera == null) return;
        decoding = true;
        // The size is read here, before the worker starts, because the camera may be released by
        // the time the worker runs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(() -> {
            // The crop covers the whole frame; PlanarYUVLuminanceSource reads the leading Y plane
            // of the preview bytes as luminance.
            String text = QrCodeUtils.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false));
            // This is cleared whether or not text was found, so the next preview frame gets its
            // turn.
            decoding = false;
            if (text != null && !done) {
                done = true;
                runOnUiThread(() -> {
                    setResult(RESULT_OK, new Intent().putExtra("qrcode", text));
                    finish();
                });
            }
        }).start();
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback first keeps frames from arriving for a released camera;
            // nulling the field turns a second call into a no-op.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        super.onDestroy();
    }
}
