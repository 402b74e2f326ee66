/*
 * Confirmation dialog whose two clickable views both report to the caller's listener, which tells
 * confirm from cancel by view id; this class never dismisses itself, so the listener must do that.
 */
package com.wd.yiyangyun.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wd.yiyangyun.R;

/**
 * 删除评论的确认框：确认（queren_tv）、取消（quxiao_tv），点击交给调用者的 listener（按 id 区分）
 */
public class CreateUserDialog2 extends Dialog {

    public CreateUserDialog2(Context context, View.OnClickListener clickListener) {
        super(context);
        setContentView(R.layout.create_user_dialog2);
        findViewById(R.id.queren_tv).setOnClickListener(clickListener);
        findViewById(R.id.quxiao_tv).setOnClickListener(clickListener);
    }
}
