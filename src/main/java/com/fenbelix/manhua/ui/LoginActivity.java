/*
 * Reads username and password, refuses to send when either is empty, and otherwise posts a
 * user.login request built by NormalTool to the publish server through OkHttpUtil. The callback
 * arrives on the main thread, where the loading dialog is dismissed. A code of 200 turns the
 * "data" object into the UserBeen kept in ComicApplication, and requests built by NormalTool
 * afterwards carry its token. On success the result is RESULT_OK and the screen closes; other
 * codes show the server's message.
 */
package com.fenbelix.manhua.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.been.UserBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;
import com.fenbelix.manhua.utils.ProgressDialogUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Checks username and password with the server; success makes the user the logged-in one and
 * returns to the screen that asked.
 */
public class LoginActivity extends BaseToolbarActivity {
    private EditText mEtUsername;
    private EditText mEtPassword;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.login_name);
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mEtUsername.getText().toString();
                String password = mEtPassword.getText().toString();
                // Both fields must be filled; one toast covers either being missing.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.qingshuruzhanghao_name));
                } else {
                    login(username, password);
                }
            }
        });
    }

    private void login(String username, String password) {
        // generateParams adds the method name and, if a user is already logged in, that user's
        // current token.
        HashMap<String, String> params = NormalTool.generateParams("user.login");
        params.put("params[username]", username);
        params.put("params[password]", password);
        // Each of the two callbacks below dismisses this dialog first.
        ProgressDialogUtil.showDefaultDialog(this);
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(byte[] bytes) {
                ProgressDialogUtil.dismiss();
                try {
                    String response = new String(bytes, "utf-8");
                    ComicLog.e("login response:" + response);
                    JSONObject ret = JSON.parseObject(response);
                    // A body that is not JSON, or that lacks code or data, throws here and lands
                    // in the catch, which only prints the stack trace, so the user sees no
                    // message.
                    if (ret.getInteger("code") == 200) {
                        ComicApplication.setmUserBeen(JSON.parseObject(ret.getJSONObject("data").toString(), UserBeen.class));
                        showToast(getString(R.string.dengluchenggong_name));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(ret.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
