/*
 * An EditText that shows a clear icon in its right compound drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. The focus listener and text
 * watcher, both this object, keep the icon in step, and setClearIconVisible swaps only the right
 * drawable.
 */
package com.daltabex.plugin.view;

import app.sdk.ResourceUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.garneria.common.utils.DisplayUtil;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    public Drawable clearIcon;
    public boolean hasFocus;


    public ClearEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // A right drawable set in XML is used as the icon; otherwise a resource is loaded by name.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "kw9665_img_clear_text"));
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to the
        // intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //设置右边paddingright 10dp
        int paddingRight = DisplayUtil.dip2px(context, 10);
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden whatever the text, matching onFocusChange.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // A non-null right drawable means the icon is shown, so taps while it is hidden do
            // nothing.
            if (getCompoundDrawables()[2] != null) {
                // With width 300, right padding 30 and a 48 px icon with no drawable padding,
                // getTotalPaddingRight is 78, so taps with 222 < x < 270 land on the icon.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged with length 0, which hides the icon while
                    // focused.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {

        Drawable icon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                icon,
                getCompoundDrawables()[3]);
    }

}
