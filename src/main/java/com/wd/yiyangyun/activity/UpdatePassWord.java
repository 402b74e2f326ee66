/*
 * Screen for changing the password: it checks that the old, new and confirm fields are filled and
 * that the two new entries match before any network call. Then it posts the old password, the new
 * password and the doctor id from shared preferences. On code "1" it shows success, sends a record
 * of type 5 and closes. Other reply codes only show a toast, and a network error is only logged.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePassWord extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private EditText mXiugai_pwd_old;
    private EditText mNewpassword;
    private EditText mRightnewpassword;
    private Button mRight_btn;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_update_pass_word;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("修改密码");


        mXiugai_pwd_old = (EditText) findViewById(R.id.xiugai_pwd_old);
        mNewpassword = (EditText) findViewById(R.id.newpassword);
        mRightnewpassword = (EditText) findViewById(R.id.rightnewpassword);
        mRight_btn = (Button) findViewById(R.id.right_btn);


    }

    @Override
    protected void initListener() {
        super.initListener();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRight_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so input made only of spaces counts as empty.
                final String pasold = mXiugai_pwd_old.getText().toString().trim();
                String pasnew = mNewpassword.getText().toString().trim();
                String pasnew2 = mRightnewpassword.getText().toString().trim();
                // The id is read when the button is tapped, not when the screen opens; an unset id
                // gives an empty string.
                final String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

                // The checks are nested, so only the first empty field (old, then new, then
                // confirm) gets a toast; equals("") and isEmpty() test the same thing.
                if (!(pasold.equals("")) && !(pasold.isEmpty())){
                    if (!(pasnew.equals("")) && !(pasold.isEmpty())){
                        if (!(pasnew2.equals("")) && !(pasnew2.isEmpty())){

                            // Exact, case-sensitive comparison; a mismatch returns before the map
                            // is built, so nothing is sent.
                            if (!(pasnew.equals(pasnew2))){

                                Toast.makeText(mContext, "确认密码和新密码输入不一致", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // These key names form the request the servlet receives; passwordCopy
                            // carries the old password for the server to verify.
                            Map<String,Object> map = new HashMap<>();
                            map.put("passwordCopy",pasold);
                            map.put("passwordnew",pasnew);
                            map.put("id",doctor_id);
                            // No wait dialog is shown here, so the button can be tapped again
                            // while a request is still pending.
                            DoctorNetService.requestUpdatePassWord("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePS&data=",map, new NetWorkRequestInterface() {

                                @Override
                                public void onError(Throwable throwable) {
                                    // The error is only logged; the user sees no toast and the
                                    // screen stays open with its fields filled.
                                    LogUtil.e(throwable.getMessage());
                                }

                                @Override
                                public void onNext(Object info) {
                                     YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                                     // Success requires exactly "1"; the toast and the record
                                     // request are issued before finish() closes the screen.
                                     if (bean.getCode().equals("1")){
                                         Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
                                         //修改密码成功-----有记录
                                         RecordUtil.requestRecord(5, "修改密码", "");
                                         finish();
                                     }else {
                                         // Every other code, including a wrong old password if the
                                         // server reports it that way, gets this one failure
                                         // toast.
                                         Toast.makeText(mContext, "修改失败！", Toast.LENGTH_SHORT).show();
                                     }
                                }
                            });


                        }else {
                            Toast.makeText(mContext, "请输入您的确认密码", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mContext, "请输入您的新密码", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Reached only when the old-password field is empty after trimming.
                    Toast.makeText(mContext, "请输入您的原密码", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public Context context() {
        return null;
    }
}
