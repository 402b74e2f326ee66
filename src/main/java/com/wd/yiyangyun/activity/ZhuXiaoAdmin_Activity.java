/*
 * Lets the logged-in doctor cancel their account. The title bar shows a back arrow and a heading,
 * and the right button opens a confirmation dialog. Confirming sends the stored doctor id to the
 * cancellation endpoint. A reply with code "1" opens the login screen, clears
 * DoctorBaseAppliction.spUtil and closes this screen; any other code only shows a failure toast,
 * and network errors are just logged.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhuXiaoAdmin_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private Button mRight_btn;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_zhu_xiao_admin_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        // The title bar views are shared ids, so this screen sets their visibility and text itself
        // rather than relying on the layout defaults.
        mBack.setVisibility(View.VISIBLE);
        mName.setText("注销账号");
        mName.setVisibility(View.VISIBLE);
        mRight_btn = (Button) findViewById(R.id.right_btn);

    }

    @Override
    protected void initListener() {
        super.initListener();
        //点击返回结束页面
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击注销
        mRight_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the listener handed to showAffirmDialog, so
                // backing out of the dialog leaves the account untouched.
                showAffirmDialog("危险操作", "确定要注销账号吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求网络注销
                        requestZhuXiao();
                    }
                });
            }
        });
    }

    private void requestZhuXiao() {
        // Falls back to an empty string when no "DoctorId" was saved, so the request is still
        // sent, just with an empty id.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", doctorid);

        DoctorNetService.requestZhuXiaoAdmin(
                "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cancellation&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        // The callback delivers an untyped Object that is cast to
                        // YeWuSetting_Bean; only the exact string code "1" counts as success.
                        YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                        if (bean.getCode().equals("1")) {
                            Toast.makeText(mContext, "注销成功！", Toast.LENGTH_SHORT).show();

                            // The login screen is started before spUtil is cleared and this
                            // activity finishes, so the stored doctor data is gone once the user
                            // lands on login.
                            Intent intent = new Intent(ZhuXiaoAdmin_Activity.this, Login_Activity.class);
                            startActivity(intent);
                            DoctorBaseAppliction.spUtil.clear();
                            finish();

                        } else {
                            Toast.makeText(mContext, "注销失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    @Override
    public Context context() {
        return null;
    }
}
