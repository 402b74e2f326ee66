/*
 * Lets a doctor view and edit a phone consultation setting made of a duration in minutes and a
 * price in yuan. During view setup it fetches the saved setting for the doctor id stored in shared
 * preferences, then fills two labels and two popup edit fields. Tapping a label opens a
 * full-screen popup whose confirm button writes the typed number back into that label with its
 * unit suffix. Saving strips the suffixes from the labels and sends an insert or an update
 * request, chosen by a flag set from the fetch result or a successful insert. The label texts
 * carry the values from editing to saving.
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

/**
 * 电话问诊设置
 */
public class DianHuaWenZhenSetting_Activity extends BaseActivity {

    private TextView title_right_tv;
    private ImageView mBack;
    private TextView mName;
    /**
     * Holds the duration as number plus minute suffix; the save button parses the number back out
     * of this text.
     */
    private TextView shichang_tv;
    /**
     * Holds the price as number plus yuan suffix, parsed back out on save the same way.
     */
    private TextView pic_tv;
    private LinearLayout mLl;

    /**
     * Popup for editing the duration, opened from shichang_tv.
     */
    private PopupWindow mTuWenPopupWindow;
    /**
     * Popup for editing the price, opened from pic_tv.
     */
    private PopupWindow mWenDaPopupWindow;
    private EditText price_ed;
    private EditText price_ed2;
    /**
     * Starts false and becomes true when the fetch returns a result or an insert answers with code
     * "1". It becomes false when the fetch fails or returns no result. Saving sends an update when
     * it is true and an insert otherwise, so a save made before the fetch answers sends an insert.
     */
    private boolean isTuWenUpdate;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_dian_hua_wen_zhen_setting_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mLl = (LinearLayout) findViewById(R.id.mll);
        shichang_tv = (TextView) findViewById(R.id.shichang_tv);
        pic_tv = (TextView) findViewById(R.id.pic_tv);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        title_right_tv.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("电话问诊设置");
        // The callback also fills price_ed and price_ed2, which are only assigned further down in
        // this method.
        requestGetDianHuaSetting(2);

        View poptiptitle = LayoutInflater.from(DianHuaWenZhenSetting_Activity.this)
                .inflate(R.layout.popup_editzhuanzhen2, null);
        // Full-screen popup with no background drawable; being focusable lets its edit field take
        // keyboard input.
        mTuWenPopupWindow = new PopupWindow(poptiptitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(false);
        mTuWenPopupWindow.setFocusable(true);
        //点击弹窗背景关闭
        poptiptitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTuWenPopupWindow.dismiss();
            }
        });
        Button bt = (Button) poptiptitle.findViewById(R.id.quxiao_btn);
        price_ed = (EditText) poptiptitle.findViewById(R.id.price_ed);
        Button queren_btn = (Button) poptiptitle.findViewById(R.id.queren_btn);
        //取消
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel here clears the typed duration, while tapping the background above keeps
                // it; the price popup does the reverse.
                price_ed.setText("");
                mTuWenPopupWindow.dismiss();
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is used as typed, so "30" makes the label "30分钟" and an empty entry
                // leaves only the suffix, which saving turns into an empty duration.
                String priceString = price_ed.getText().toString();
                shichang_tv.setText(priceString + "分钟");
                mTuWenPopupWindow.dismiss();
            }
        });

        // A separate instance of the same layout, so price_ed2 is a different field from price_ed.
        View poptiptitle2 = LayoutInflater.from(DianHuaWenZhenSetting_Activity.this)
                .inflate(R.layout.popup_editzhuanzhen2, null);
        mWenDaPopupWindow = new PopupWindow(poptiptitle2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWenDaPopupWindow.setBackgroundDrawable(null);
        mWenDaPopupWindow.setOutsideTouchable(false);
        mWenDaPopupWindow.setFocusable(true);
        Button bt2 = (Button) poptiptitle2.findViewById(R.id.quxiao_btn);
        price_ed2 = (EditText) poptiptitle2.findViewById(R.id.price_ed);
        Button queren_btn2 = (Button) poptiptitle2.findViewById(R.id.queren_btn);
        //点击弹窗背景关闭
        poptiptitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_ed2.setText("");
                mWenDaPopupWindow.dismiss();
            }
        });
        //取消
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWenDaPopupWindow.dismiss();
            }
        });
        queren_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceString = price_ed2.getText().toString();
                // For example, "150" makes the label "150元".
                pic_tv.setText(priceString + "元");
                mWenDaPopupWindow.dismiss();
            }
        });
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
        title_right_tv.setOnClickListener(new View.OnClickListener(){
            // These live in the listener object, so they keep the last parsed value across clicks;
            // a label without its suffix leaves the earlier value, initially empty, in place.
            private  String priceString = "";
            private  String shichangString = "";
            @Override
            public void onClick(View view) {
                String shichang = shichang_tv.getText().toString();
                String pri = pic_tv.getText().toString();
                if (shichang.contains("分钟")) {
                    // Drops the two-character minute suffix: "30分钟" has length 4, so substring(0,
                    // 2) gives "30".
                    shichangString = shichang.substring(0, shichang.length() - 2);
                    LogUtil.e("--------------"+shichangString);
                }
                if (pri.contains("元")) {
                    // Drops the one-character yuan suffix: "150元" has length 4, so substring(0, 3)
                    // gives "150".
                    priceString = pri.substring(0, pri.length() - 1);
                    LogUtil.e("--------------"+pri);
                }

                // Both requests take the price first and the duration second.
                if (isTuWenUpdate) {
                    //更新
                    requestUpdate(priceString, shichangString);
                } else {
                    //添加
                    requestSetting(priceString, shichangString);
                }
            }
        });

        shichang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shichang = shichang_tv.getText().toString();
                if (shichang.contains("分钟")) {
                    // Prefills the edit field with the number currently shown, so the doctor edits
                    // the existing value.
                    String shichangString = shichang.substring(0, shichang.length() - 2);
                    price_ed.setText(shichangString);
                }
                mTuWenPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });

        pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pri = pic_tv.getText().toString();
                if (pri.contains("元")) {
                    // The same suffix stripping as on save, used here to prefill the price field.
                    String priceString = pri.substring(0, pri.length() - 1);
                    price_ed2.setText(priceString);
                }
                mWenDaPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 获取电话问诊设置
     */
    private void requestGetDianHuaSetting(int entryId) {
        // Falls back to an empty string when no doctor id was stored.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);

        // requestPrice hands onNext a GetPriceBean, as the cast below relies on.
        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                isTuWenUpdate = false;
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;
                try {
                    // A null result means nothing is saved yet, so the next save inserts.
                    if (bean.getResult() != null) {
                        isTuWenUpdate = true;
                        pic_tv.setText(bean.getResult().getPrice() + "元");
                        shichang_tv.setText(bean.getResult().getNum() + "分钟");
                        // The edit fields get the raw values without unit suffixes, unlike the
                        // labels above.
                        price_ed.setText(bean.getResult().getNum());
                        price_ed2.setText(bean.getResult().getPrice());
                    } else {
                        isTuWenUpdate = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加电话问诊设置
     */
    private void requestSetting(final String priceString, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 2);
        map.put("type", 1);
        // Either branch sends priceString and shichangString as they are, so empty strings go out
        // when a label had no suffix.
        if (priceString.equals("")) {
            map.put("price", "");
            map.put("num", shichangString);
        } else {
            map.put("price", priceString);
            map.put("num", shichangString);
        }

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                // Only code "1" switches later saves to update; the server message is shown
                // whatever the code.
                if (bean.getCode().equals("1")) {
                    isTuWenUpdate = true;
                }
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                mTuWenPopupWindow.dismiss();
            }
        });
    }

    /**
     * 修改电话问诊设置
     */
    private void requestUpdate(final String priceString, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 2);
        map.put("type", 1);
        // Traced cases: price "" with duration "30" sends price "" and num "30"; "150" with ""
        // sends "150" and ""; both set sends both. Each case ends with the map holding the values
        // as given.
        if (priceString.equals("")) {
            map.put("price", "");
            map.put("num", shichangString);
        }
        if (shichangString.equals("")) {
            map.put("price", priceString);
            map.put("num", "");
        }
        if ((!priceString.equals("")) && (!shichangString.equals(""))) {
            map.put("price", priceString);
            map.put("num", shichangString);
        }
        // Runs after the map is filled, but returning here stops before any request when both
        // values are empty.
        if (priceString.equals("") && shichangString.equals("")) {
            Toast.makeText(mContext, "请设置时长或价格", Toast.LENGTH_SHORT).show();
            return;
        }

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean != null) {
                    // On any non-null reply the price edit field is set to the price just sent,
                    // whatever code the server returned.
                    price_ed2.setText(priceString);
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                mTuWenPopupWindow.dismiss();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
