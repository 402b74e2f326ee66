/*
 * Full-width popup sized to its content, built from the popup_editzhuanzhen layout and holding one
 * text field and two buttons.
 */
package com.wd.yiyangyun.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.wd.yiyangyun.R;

public class ZhuanZhenEditPopupWindow extends PopupWindow {

    private EditText jujue_ed;
    private Button quxiao_btn;
    private Button queren_btn;
    public ZhuanZhenEditPopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Focusable so the text field can take keyboard input.
        setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no parent, the layout root's size attributes are dropped, so the sizes set above
        // apply.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_editzhuanzhen,null,false);
        setContentView(view);
        jujue_ed = view.findViewById(R.id.jujue_ed);
        quxiao_btn = view.findViewById(R.id.quxiao_btn);
        queren_btn = view.findViewById(R.id.queren_btn);

    }
}
