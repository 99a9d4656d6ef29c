/*
 * Saves a non-empty typed password under LockActivity.KEY_PASSWORD, or skips without saving; both
 * paths end in next(). The "firstload" extra decides whether MainActivity is started before this
 * screen finishes. Without it the screen just closes and returns to whoever opened it.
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
 * Sets the app lock password, or goes on without one. On first run the main screen follows.
 */
public class LockSettingActivity extends BaseToolbarActivity {
    private EditText mEtPassword;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.lock_setting_title);
        mEtPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bt_set_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mEtPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.qingshurumima_name));
                } else {
                    // Any earlier password is overwritten; LockSPUtil stores it as a string and
                    // applies the change in the background.
                    LockSPUtil.put(LockActivity.KEY_PASSWORD, password);
                    showToast(getString(R.string.mimayishezhi_name));
                    next();
                }
            }
        });
        findViewById(R.id.bt_skip_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves any saved password as it was.
                next();
            }
        });
    }

    private void next() {
        // The extra defaults to false, so openings without it only finish.
        if (getIntent().getBooleanExtra("firstload", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
