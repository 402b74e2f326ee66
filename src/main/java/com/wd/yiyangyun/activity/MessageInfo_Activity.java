/*
 * Shows the detail of one system message. initViews reads the message id from the launching
 * intent, and initData then requests that message together with the stored doctor id. On a
 * response with code "1", the callback fills the title, content and time from the first result
 * entry; any other code, or a failed request, shows the no-message image instead.
 * requestMessageInfo reads mMsgid, so it relies on initViews having already set that field.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.MessageInfo_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageInfo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    /**
     * The id of the message to show, taken from the "msgid" extra. It is 0 when the extra is
     * absent, and 0 is then sent to the server unchanged.
     */
    private int mMsgid;
    private TextView mMessage_title;
    private TextView mMessage_content;
    private TextView mMessage_time;
    private ImageView mNomessage_id;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("消息详情");
        mMessage_title = (TextView) findViewById(R.id.message_title);
        mMessage_content = (TextView) findViewById(R.id.message_content);
        mMessage_time = (TextView) findViewById(R.id.message_time);
        mNomessage_id = (ImageView) findViewById(R.id.nomessage_id);

        mMsgid = getIntent().getIntExtra("msgid", 0);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requestMessageInfo();
    }

    private void requestMessageInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("sysMsgId", mMsgid);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestMessageInfo("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=systemmessagekey&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the error is logged and the no-message image is shown. The title,
                // content and time views keep whatever the layout gave them.
                LogUtil.e(throwable.getMessage());
                mNomessage_id.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object info) {
                MessageInfo_Bean bean = (MessageInfo_Bean) info;
                // For this request, code "1" means success. The message list screen treats "0" as
                // success for its own request.
                if (bean.getCode().equals("1")) {
                    mNomessage_id.setVisibility(View.GONE);
                    // Only the first element of result is read; any further entries are ignored.
                    mMessage_title.setText(bean.getResult().get(0).getTitle());
                    mMessage_content.setText(bean.getResult().get(0).getContent());
                    long addTime = bean.getResult().get(0).getAddTime();
                    // HcUtils.getData turns the numeric addTime into the text shown in the time
                    // view.
                    String data = HcUtils.getData(addTime);
                    mMessage_time.setText(data);
                } else {
                    mNomessage_id.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
