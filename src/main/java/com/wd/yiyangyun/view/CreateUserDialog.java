/*
 * Dialog for agreeing to or refusing an application; withTime decides both whether the time field
 * shows and which title is set. The time field and both buttons share the caller's listener, which
 * tells them apart by view id. The public select_time and text_info fields give the caller direct
 * access to the time label and the remark box.
 */
package com.wd.yiyangyun.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wd.yiyangyun.R;

/**
 * 审核申请的对话框：问诊时间（withTime 为 true 时显示，点击由调用者弹出时间选择）、备注、取消、确定；
 * 三个按钮的点击都交给调用者的 OnClickListener（按 id 区分）
 */
public class CreateUserDialog extends Dialog {

    private final boolean mWithTime;
    private final View.OnClickListener mClickListener;
    public TextView select_time;
    public EditText text_info;

    public CreateUserDialog(Activity context, boolean withTime, View.OnClickListener clickListener) {
        super(context);
        this.mWithTime = withTime;
        this.mClickListener = clickListener;
        // The layout must be set before findViewById; otherwise every lookup returns null.
        setContentView(R.layout.create_user_dialog);
        select_time = (TextView) findViewById(R.id.select_time);
        text_info = (EditText) findViewById(R.id.text_info);
        Button quxiao_btn = (Button) findViewById(R.id.quxiao_btn);
        Button btn_save_pop = (Button) findViewById(R.id.btn_save_pop);
        // GONE rather than INVISIBLE, so the hidden time field takes no space.
        select_time.setVisibility(mWithTime ? View.VISIBLE : View.GONE);
        select_time.setOnClickListener(mClickListener);
        quxiao_btn.setOnClickListener(mClickListener);
        btn_save_pop.setOnClickListener(mClickListener);
        setTitle(mWithTime ? "同意申请" : "拒绝申请");
    }
}
