/*
 * Sends the trimmed name and ID number as JSON to Urls.VERIFY_ID_CARD and judges the reply by its
 * "code" field. Any reply that parses sets RESULT_OK with the extra, so callers must read the
 * extra, not the result code. A pass also marks the shared MyApplication.userInfoBean and closes
 * the screen. A refusal shows the server's message and keeps the form open for another try, whose
 * result replaces the earlier one.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the user's name and ID-card number with the backend. The result extra isIDNumberValid
 * says whether it passed: a pass closes the screen, a refusal is shown and may be corrected.
 */
public class IdentityVerificationActivity extends AppCompatActivity {
    public static final String DATA_KEY_ISIDNUMBERVALID = "isIDNumberValid";
    private EditText et_name, et_id_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_number = (EditText) findViewById(R.id.et_id_number);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty in verify.
                verify(et_name.getText().toString().trim(), et_id_number.getText().toString().trim());
            }
        });
    }

    private void verify(String name, String idNumber) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtils.showShort(this, "请输入姓名和身份证号");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("idNumber", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(this, Urls.VERIFY_ID_CARD, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String msg) {
                JSONObject obj;
                try {
                    obj = new JSONObject(msg);
                } catch (JSONException e) {
                    // A body that is not JSON is handled like a network error, with the no_net
                    // toast.
                    onFailure(0, null);
                    return;
                }
                // optInt gives 0 for a missing or non-numeric code, so such a reply counts as a
                // refusal.
                boolean valid = obj.optInt("code") == 200;
                setResult(RESULT_OK, new Intent().putExtra(DATA_KEY_ISIDNUMBERVALID, valid));
                if (!valid) {
                    ToastUtils.showShort(IdentityVerificationActivity.this, obj.optString("message"));
                    return;
                }
                // When no user is cached, only the result extra carries the pass.
                if (MyApplication.userInfoBean != null) {
                    MyApplication.userInfoBean.isIDNumberValid = true;
                }
                finish();
            }

            @Override
            public void onFailure(int onErrorType, String msg) {
                ToastUtils.showShort(IdentityVerificationActivity.this, Res.getString("no_net"));
            }
        });
    }
}
