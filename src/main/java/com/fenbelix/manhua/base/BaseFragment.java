/*
 * Gives every subclass fragment the same creation path. onCreateView inflates the layout named by
 * setLayoutResourceId, binds its views with ButterKnife, then runs the three subclass hooks. Views
 * are unbound in onDestroyView, so bound view fields become null while the fragment object itself
 * may live on.
 */
package com.fenbelix.manhua.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates and binds the layout, then calls initData with the fragment's arguments, initView and
 * setListener in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mBaseActivity;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before the hooks run, so they can use it as a Context.
        mBaseActivity = getActivity();
        View view = inflater.inflate(setLayoutResourceId(), container, false);
        // Binding comes before the hooks so that @BindView fields are already set when initView
        // uses them.
        mUnbinder = ButterKnife.bind(this, view);
        initData(getArguments());
        initView();
        setListener();
        return view;
    }

    protected abstract int setLayoutResourceId();

    protected abstract void initData(Bundle bundle);

    protected abstract void initView();

    protected abstract void setListener();

    public void showToast(String msg) {
        Toast.makeText(mBaseActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so callbacks that arrive later must
        // check them.
        mUnbinder.unbind();
    }
}
