/*
 * Lets a doctor view and set a price for entry 9, shown in pic_tv with a trailing "元". On start,
 * the existing price is fetched. If one exists, isTuWenUpdate is set and the price is copied into
 * the view and the popup's edit field. Tapping pic_tv opens a full-screen popup prefilled with the
 * number. Confirming sends an update request when isTuWenUpdate is true and an insert request
 * otherwise, then closes the popup. An insert answered with code "1" sets the flag, so later
 * confirms send updates.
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

public class SiRenWenZhenSetting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView title_right_tv;

    private TextView pic_tv;
    private LinearLayout mLl;
    private PopupWindow mWenDaPopupWindow;

    private EditText price_ed2;

    /**
     * Picks the request the confirm button sends. It becomes true only when the fetch returns a
     * non-null result or an insert returns code "1". It is false until the fetch answers, so
     * confirming before then sends an insert.
     */
    private boolean isTuWenUpdate;


    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_siren_wen_zhen_setting_;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();


        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mLl = (LinearLayout) findViewById(R.id.mll);

        pic_tv = (TextView) findViewById(R.id.pic_tv);


        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        // The save label is set but hidden, so saving happens only through the popup's confirm
        // button.
        title_right_tv.setVisibility(View.GONE);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("私人医生设置");


        // Loads any existing price for entry 9; the answer decides whether confirm inserts or
        // updates.
        requestGetDianHuaSetting(9);


        //弹窗
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        // The popup fills the screen, so its root view covers the area around the dialog controls.
        mWenDaPopupWindow = new PopupWindow(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        mWenDaPopupWindow.setBackgroundDrawable(null);
        //点击popupwindow之外的地方dialog不消失
        mWenDaPopupWindow.setOutsideTouchable(false);
        //确保popupwindow自动获得焦点,输入框可以唤醒键盘
        mWenDaPopupWindow.setFocusable(true);
        //初始化控件
        Button bt2 = (Button) inflate2.findViewById(R.id.quxiao_btn);
        price_ed2 = (EditText) inflate2.findViewById(R.id.price_ed);
        Button queren_btn2 = (Button) inflate2.findViewById(R.id.queren_btn);
        //点击空白区域,dialog消失
        inflate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWenDaPopupWindow.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWenDaPopupWindow.dismiss();
            }
        });

        //确定按钮的点击事件
        queren_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is used as typed, without validation; an empty field sends an empty
                // price and shows just "元".
                String priceString = price_ed2.getText().toString();   //价格
                // pic_tv shows the new price at once, before the server answers.
                pic_tv.setText(priceString + "元");
                //已有设置则更新，否则新增

                if (isTuWenUpdate){
                    requestUpdate(priceString);
                }
                else {
                    requestSetting(priceString);
                }


                // Dismissed straight after the request is sent, without waiting for its outcome.
                mWenDaPopupWindow.dismiss();
            }
        });
    }


    @Override
    protected void initListener() {
        super.initListener();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //监听编辑价格
        pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去掉元字，显示原始价格
                String pri = pic_tv.getText().toString();
                // Drops only the last character, and only when "元" appears somewhere, e.g. "50元"
                // becomes "50". Otherwise the edit field keeps its previous text.
                if (pri.contains("元")) {
                    String priceString = pri.substring(0, pri.length() - 1);
                    price_ed2.setText(priceString);
                }
                mWenDaPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);

            }
        });

    }


    //获取问诊价格
    private void requestGetDianHuaSetting(int entryId) {
        // Doctor id from shared preferences, or an empty string if none is stored.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                // A failed fetch leaves the screen in insert mode.
                isTuWenUpdate = false;
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;

                // An exception while reading the result is printed, and the views keep whatever
                // was set before it was thrown.
                try {
                    if (bean.getResult() != null) {
                        isTuWenUpdate = true;
                        pic_tv.setText(bean.getResult().getPrice() + "元");
                        // Fills the edit field too, so the popup shows the stored price even
                        // before pic_tv is tapped.
                        price_ed2.setText(bean.getResult().getPrice());
                    }

                    else {
                        isTuWenUpdate = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }


    /**
     * Sends the same fields as requestSetting; only the act value in the URL differs.
     */
    private void requestUpdate(final String priceString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 9);
        map.put("type", 2);
        map.put("price", priceString);
        map.put("num", 1);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("-----" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean bean = (CodeMsgBean) info;

                        // Any non-null response is treated alike: the views are set to the
                        // submitted price and the server message is shown, whatever the code.
                        if (bean != null) {
                            //更新价格
                            price_ed2.setText(priceString);
                            pic_tv.setText(priceString + "元");

                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }


    //设置价格
    private void requestSetting(final String priceString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 9);
        map.put("type", 2);
        map.put("price", priceString);
        map.put("num", 1);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("-----" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean bean = (CodeMsgBean) info;
                        //code==1表示设置成功，之后改为更新
                        if (bean.getCode().equals("1")) {
                            isTuWenUpdate = true;
                            //更新价格
                            price_ed2.setText(priceString);
                            pic_tv.setText(priceString + "元");

                        }
                        // The server message is shown for every response, whether or not the
                        // insert succeeded.
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();


                    }
                });
    }


}
