/*
 * A plain AppCompatEditText subclass with only the XML-inflation constructor and no behaviour of
 * its own.
 */
package com.wd.yiyangyun.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 表单输入框
 */
public class MyEdtext extends AppCompatEditText {

    public MyEdtext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
