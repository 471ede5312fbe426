package com.android.jsbcmasterapp.listener;

/** An upload's progress (0 to 1) and its end: the code (200 stored), the paths and the stored address. */
public interface OnHttpUpLoadQiNiuListener<T> {
    void onResult(int code, String msg, String filePath, String qiNiuUrlFilePath, String tempPath, String netFilePath);

    /**
     * A fraction: 0.25 means 25%.
     */
    void onProgress(double percent);
}
