/*
 * Checks the phone number and password on the device, then posts them as JSON to Urls.LOGIN. When
 * the reply's "code" is 200, it stores the returned uid under the key Configs.isLogin reads and
 * replaces MyApplication.userInfoBean with the reply's "data" object. Only a full success sets
 * RESULT_OK and closes the screen. A refusal shows the server's message and keeps the form, and
 * any parse problem shows the no-network toast.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Sign-in by phone number and password; on success the user is saved and RESULT_OK returned. */
public class LoginActivity extends AppCompatActivity {
    private EditText et_phone, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the password is passed as typed, so its spaces are
                // kept.
                login(et_phone.getText().toString().trim(), et_password.getText().toString());
            }
        });
    }

    private void login(String phone, String password) {
        // The format check is left to Utils.isMobile, and a rejected number stops here with a
        // prompt.
        if (!Utils.isMobile(phone)) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(this, Urls.LOGIN, object, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    // optInt gives 0 when code is missing, so such a reply is treated as a
                    // refusal.
                    if (obj.optInt("code") != 200) {
                        ToastUtils.showShort(LoginActivity.this, obj.optString("message"));
                        return;
                    }
                    JSONObject data = obj.getJSONObject("data");
                    // The uid is saved before the user bean is built. A missing data object or uid
                    // makes getJSONObject or getString throw into the catch below, so nothing is
                    // saved in that case.
                    Utils.saveData(LoginActivity.this, "uid", data.getString("uid"));
                    MyApplication.userInfoBean = HomBiz.gson.fromJson(data.toString(), UserInfoBean.class);
                    setResult(RESULT_OK);
                    finish();
                } catch (JSONException e) {
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int onErrorType, String msg) {
                ToastUtils.showShort(LoginActivity.this, Res.getString("no_net"));
            }
        });
    }
}
