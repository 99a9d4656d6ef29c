/*
 * Gives every subclass activity the same start-up path in onCreate and unbinds its ButterKnife
 * views in onDestroy. It also offers a short toast and a way to close the soft keyboard.
 */
package com.fenbelix.manhua.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds it, then calls initData, initView and initListener in that order.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResID());
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        mUnbinder = ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    protected abstract int setLayoutResID();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftInput() {
        // The keyboard is closed through the focused view's window token. When nothing has focus,
        // the call is skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bound view fields are null after this, so work still running must not touch them.
        mUnbinder.unbind();
    }
}
