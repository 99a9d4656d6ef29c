/*
 * Shows the platform delete icon at the right end of the field while it holds text, and clears the
 * text when a touch is released over that icon. A text watcher re-runs setDrawable after every
 * edit, so the icon follows the content, and onTouchEvent uses the same icon's width to find the
 * tap zone.
 */
package com.fenbelix.manhua.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a delete mark at its end while it holds text; touching the mark clears it.
 */
public class EditTextWithDel extends AppCompatEditText {
    /**
     * Loaded once in the constructor; its intrinsic width also sets the width of the touch zone.
     */
    private Drawable mDelDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // The super constructor may already have set text from the layout attributes, and the
        // watcher only fires on later edits, so the icon is set once here.
        setDrawable();
    }

    private void setDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? mDelDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while text is present. The zone is one icon width to the
        // left of the right padding: a width of 500, padding of 20 and icon width of 40 give x >
        // 440.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - mDelDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
