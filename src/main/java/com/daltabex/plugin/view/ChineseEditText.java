/*
 * A ClearEditText whose input connection drops any text commit not made entirely of characters in
 * one fixed Unicode range, while keeping the parent's clear icon behavior.
 */
package com.daltabex.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class ChineseEditText  extends  ClearEditText {
    public ChineseEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The wrapper is built as immutable, so its target cannot be swapped later; calls other
        // than commitText, such as composing text, pass to the wrapped connection unchanged.
        return new ChineseInputConnection(connection, false);
    }

    public ChineseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class ChineseInputConnection extends InputConnectionWrapper implements InputConnection {

        public ChineseInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Because the pattern ends in +, an empty commit is rejected too, and a string mixing
         * letters with Chinese characters is dropped whole; returning false inserts nothing.
         */
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            //匹配中文
            if (!text.toString().matches("[\u4e00-\u9fa5]+")) return false;
            return super.commitText(text, newCursorPosition);
        }

    }

}
