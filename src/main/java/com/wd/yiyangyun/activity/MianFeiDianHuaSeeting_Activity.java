/*
 * Lets a doctor view and set a duration in minutes for entry 8. The duration is always sent with
 * type 1 and a price of 0. On start, initViews asks the server for the doctor's saved setting. A
 * non-null result fills the minutes label and the popup's edit box, and marks isTuWenUpdate true.
 * Tapping the label opens a full-screen popup seeded with the current number. Confirming writes it
 * back to the label, strips the suffix, and sends it through requestUpdate when a setting exists
 * or requestSetting when none does.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.GetPriceBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MianFeiDianHuaSeeting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private LinearLayout mLl;
    private TextView shichang_tv;
    /**
     * Edit box inside the popup; holds the bare number, without the minutes suffix that
     * shichang_tv shows.
     */
    private EditText price_ed;
    private EditText price_ed2;
    private TextView pic_tv;
    private PopupWindow mWenDaPopupWindow;
    private TextView title_right_tv;
    private PopupWindow mTuWenPopupWindow;
    /**
     * Chooses between the update and insert requests on confirm. It becomes true when the query
     * returns a result or a first insert succeeds, and false when the query fails or returns no
     * result.
     */
    private boolean isTuWenUpdate;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mian_fei_dian_hua_seeting_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mLl = (LinearLayout) findViewById(R.id.mll);
        shichang_tv = (TextView) findViewById(R.id.shichang_tv);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        // The title-bar save button stays hidden; saving happens from the popup's confirm button.
        title_right_tv.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("免费电话设置");


        // The request is asynchronous; its callback writes to shichang_tv and price_ed when the
        // response arrives.
        requestGetDianHuaSetting(8);

        //图文popupwindow
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        mTuWenPopupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With no background and outside touches off, the popup is closed only by the buttons or
        // by the root-view click listener below.
        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(false);
        //设置popupwindow获取焦点，可以与里面的控件进行交互
        mTuWenPopupWindow.setFocusable(true);
        //点击弹窗空白处时关闭
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTuWenPopupWindow.dismiss();
            }
        });
        Button bt = (Button) inflate.findViewById(R.id.quxiao_btn);
        price_ed = (EditText) inflate.findViewById(R.id.price_ed);
        Button queren_btn = (Button) inflate.findViewById(R.id.queren_btn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消按钮
                // Cancel clears only the edit box; the label keeps its text, and the label's click
                // handler refills the box on the next open.
                price_ed.setText("");
                mTuWenPopupWindow.dismiss();
                return;
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {

            // Kept across clicks, so if the label ever lacks the suffix the previous value is sent
            // again.
            private String shichangString;

            @Override
            public void onClick(View view) {
                String priceString = price_ed.getText().toString();
                // Example: typing 15 gives "15分钟"; the substring below drops the two suffix
                // characters, so "15" is sent as num. Empty input gives "分钟", which yields an
                // empty string.
                shichang_tv.setText(priceString + "分钟");
                String shichang = shichang_tv.getText().toString();
                if (shichang.contains("分钟")) {
                    shichangString = shichang.substring(0, shichang.length() - 2);
                    LogUtil.e("--------------" + shichangString);
                }
                // Sends an update if the server already holds a setting, otherwise inserts a first
                // one.
                if (isTuWenUpdate) {
                    requestUpdate(8, 1, shichangString);
                } else {
                    requestSetting(8, 1, shichangString);
                }
                mTuWenPopupWindow.dismiss();
            }
        });


    }

    /**
     * 查询配置
     *
     * @param entryId
     */
    private void requestGetDianHuaSetting(int entryId) {
        // Falls back to an empty doctor id when nothing is stored under DoctorId.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);//医生id
        map.put("entryId", entryId);//条目id


        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                isTuWenUpdate = false;
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;
                try {
                    // A null result means no setting exists yet, so the next confirm performs an
                    // insert.
                    if (bean.getResult() != null) {
                        isTuWenUpdate = true;
                        if (entryId == 8) {
                            // Only entry 8 is handled here; the label gets the suffix while the
                            // edit box gets the bare number.
                            shichang_tv.setText(bean.getResult().getNum() + "分钟");
                            price_ed.setText(bean.getResult().getNum());
                        }
                    } else {
                        isTuWenUpdate = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        shichang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //图文popupwindow
                String shichang = shichang_tv.getText().toString();
                // Same suffix stripping as on confirm, e.g. "30分钟" becomes "30", so the popup
                // opens showing the current value.
                if (shichang.contains("分钟")) {
                    String shichangString = shichang.substring(0, shichang.length() - 2);
                    price_ed.setText(shichangString);
                }
                mTuWenPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 更新数据
     *
     * @param isType 类型
     */
    private void requestUpdate(int entryId, int isType, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);//医生id
        map.put("entryId", entryId);//条目id
        map.put("type", isType);//类型
        // Price is fixed at 0 for this screen; only num carries the user's value.
        map.put("price", 0);//价格
        // num is passed as the stripped string, not parsed to a number.
        map.put("num", shichangString);//时长

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean != null) {
                    // Keeps the edit box in step with the value just sent; the toast shows the
                    // server's message whatever code it returns.
                    price_ed.setText(shichangString);
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 第一次修改数据
     *
     * @param isType 类型
     */
    private void requestSetting(int entryId, int isType, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);//医生id
        map.put("entryId", entryId);//条目id
        map.put("type", isType);//类型
        map.put("price", 0);//价格
        map.put("num", shichangString);//时长

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                // Only code "1" marks the setting as existing; other codes leave the flag
                // unchanged, so the next confirm inserts again. The message toast shows in every
                // case.
                if (bean.getCode().equals("1")) {
                    isTuWenUpdate = true;
                    price_ed.setText(shichangString);
                }
                // Uses mContext from the base class for the toast.
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public Context context() {
        return null;
    }
}
