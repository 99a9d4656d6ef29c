/*
 * Compares the typed text with the password saved in the lock preferences. An empty field and a
 * wrong password each get their own toast and leave the screen open. A match finishes this screen,
 * so back does not return to it.
 */
package com.fenbelix.manhua.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.utils.LockSPUtil;

/**
 * Asks for the app lock password; the right one opens the main screen.
 */
public class LockActivity extends BaseToolbarActivity {
    /**
     * LockSettingActivity writes this key, and ComicApplication reads it to decide whether the
     * lock is on.
     */
    public static final String KEY_PASSWORD = "lock_password";
    private EditText mEtPassword;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.lock_title);
        mEtPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bt_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mEtPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.qingshurumima_name));
                } else if (!password.equals(LockSPUtil.getString(KEY_PASSWORD, ""))) {
                    showToast(getString(R.string.mimacuowu_name));
                } else {
                    startActivity(new Intent(LockActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }
}
