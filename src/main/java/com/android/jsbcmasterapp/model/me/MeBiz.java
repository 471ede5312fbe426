package com.android.jsbcmasterapp.model.me;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.qiniu.android.collect.Config;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's requests: uploads to Qiniu. */
public class MeBiz {
    /**
     * Created when the class loads, so the Qiniu Config switches are set before any upload can
     * start.
     */
    private static final MeBiz INSTANCE = new MeBiz();

    private MeBiz() {
        // Qiniu's upload log goes to its own fixed host, which a run can't point at this machine: off.
        Config.isRecord = false;
        Config.isUpload = false;
    }

    public static MeBiz getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads a local file (type 1 an image, 2 a video): gets an upload token from the backend, then
     * puts the file through MyApplication's Qiniu upload manager under the key qiNiuUrlFilePath (null:
     * the storage names it). The listener gets the progress, then 200 with the stored key and address,
     * or the refusal's code with the paths as given; tempPath is handed back as it is.
     */
    public <T> void upLoadImageQiNiu(final Context context, int type, final String filePath,
                                     final String qiNiuUrlFilePath, final String tempPath, final String netFilePath,
                                     final OnHttpUpLoadQiNiuListener<T> listener) {
        // The key is a constant, so this put cannot fail; the catch only meets the checked
        // exception.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.QINIU_TOKEN, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                // Every transport failure reports -1 with the no-network text, whatever
                // onErrorType was.
                listener.onResult(-1, Res.getString("no_net"), filePath, qiNiuUrlFilePath, tempPath, netFilePath);
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    JSONObject data = obj.optJSONObject("data");
                    // A code other than 200, or no data object, goes back with the server's own
                    // code and message.
                    if (JsonUtils.validIntIsNull(obj, "code") != 200 || data == null) {
                        listener.onResult(JsonUtils.validIntIsNull(obj, "code"), JsonUtils.validStringIsNull(obj, "message"),
                                filePath, qiNiuUrlFilePath, tempPath, netFilePath);
                        return;
                    }
                    // getString throws when token or domain is missing; the catch below then
                    // reports it as a network failure (-1).
                    put(data.getString("token"), data.getString("domain"));
                } catch (JSONException e) {
                    // Malformed JSON is also reported like a transport failure.
                    onFailure(0, null);
                }
            }

            private void put(String token, final String domain) {
                // No extra params, default mime type, no CRC check and no cancellation; only
                // progress is passed on.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        listener.onProgress(percent);
                    }
                }, null);
                MyApplication.initQiNiu().put(filePath, qiNiuUrlFilePath, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // The response's key wins, since a null qiNiuUrlFilePath lets the
                            // storage pick it. No separator is added: domain "d/" and key "a.jpg"
                            // give "d/a.jpg".
                            key = response.optString("key", key);
                            listener.onResult(200, "success", filePath, key, tempPath, domain + key);
                        } else {
                            // On refusal the listener gets Qiniu's status code and error text,
                            // with the caller's paths unchanged.
                            listener.onResult(info.statusCode, info.error, filePath, qiNiuUrlFilePath, tempPath, netFilePath);
                        }
                    }
                }, options);
            }
        });
    }
}
