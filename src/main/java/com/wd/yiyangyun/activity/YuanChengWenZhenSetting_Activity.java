/*
 * Shows and edits the doctor's remote consultation setting, which is a duration in minutes and a
 * price. At start it fetches the current setting for entry id 4. If the server returns a result,
 * it fills both labels and both popup editors and sets isTuWenUpdate. Two full-screen popups,
 * built from the same layout, edit the duration and the price; confirming one writes the typed
 * text plus a unit suffix into its label. The title-bar save button strips those suffixes from the
 * labels and calls requestUpdate when isTuWenUpdate is set, or requestSetting to create the
 * setting when it is not.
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

public class YuanChengWenZhenSetting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private LinearLayout mLl;
    /**
     * Popup that edits the duration; it is opened from shichang_tv and its confirm button writes
     * into that label.
     */
    private PopupWindow mTuWenPopupWindow;
    /**
     * Popup that edits the price; it is opened from pic_tv and its confirm button writes into that
     * label.
     */
    private PopupWindow mWenDaPopupWindow;
    /**
     * Editor inside the duration popup; the fetch result and the label's current number both
     * prefill it.
     */
    private EditText price_ed;
    private TextView shichang_tv;
    private TextView pic_tv;
    /**
     * Editor inside the price popup; it is filled the same way as price_ed.
     */
    private EditText price_ed2;
    private TextView title_right_tv;
    /**
     * Chooses update over insert on save. It is set by a fetch that returns a result or by an
     * insert reply with code "1", and cleared by a fetch error or an empty result.
     */
    private boolean isTuWenUpdate;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yuan_cheng_wen_zhen_setting_;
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
        mName.setText("远程问诊设置");


        /**
         * 请求当前远程问诊设置
         */
        requestGetDianHuaSetting(4);

        /**
         * 选择时长
         */
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        // MATCH_PARENT in both directions makes the popup cover the whole screen, so its root view
        // acts as a backdrop for the click listener below.
        mTuWenPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(false);
        mTuWenPopupWindow.setFocusable(true);
        // Tapping the duration backdrop only dismisses the popup, so typed text stays in price_ed;
        // the cancel button below is the one that clears it.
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
            public void onClick(View v) {
                price_ed.setText("");
                mTuWenPopupWindow.dismiss();
            }
        });

        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceString = price_ed.getText().toString();
                // Typing 30 shows "30分钟", which the save handler later cuts back to "30". An empty
                // editor shows "分钟" alone, which saves as "".
                shichang_tv.setText(priceString + "分钟");
                mTuWenPopupWindow.dismiss();
            }
        });

        /**
         * 选择价格
         */
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        mWenDaPopupWindow = new PopupWindow(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWenDaPopupWindow.setBackgroundDrawable(null);
        mWenDaPopupWindow.setOutsideTouchable(false);
        mWenDaPopupWindow.setFocusable(true);
        Button bt2 = (Button) inflate2.findViewById(R.id.quxiao_btn);
        price_ed2 = (EditText) inflate2.findViewById(R.id.price_ed);
        Button queren_btn2 = (Button) inflate2.findViewById(R.id.queren_btn);
        // For the price popup it is the reverse of the duration popup: the backdrop clears
        // price_ed2 while the cancel button only dismisses.
        inflate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_ed2.setText("");
                mWenDaPopupWindow.dismiss();
            }
        });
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
                // Typing 20 shows "20元"; the save handler removes the one-character suffix to get
                // "20".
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

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            // These live on the listener, not inside onClick, so they survive between clicks. A
            // label without its suffix leaves the value from the previous save, or "" on the
            // first save.
            private String priceString = "";
            private String shichangString = "";

            @Override
            public void onClick(View view) {
                /**
                 *  保存
                 */
                String shichang = shichang_tv.getText().toString();
                String pri = pic_tv.getText().toString();

                if (shichang.contains("分钟")) {
                    // The minute suffix is two characters, so "45分钟" becomes "45".
                    shichangString = shichang.substring(0, shichang.length() - 2);
                    LogUtil.e("--------------" + shichangString);

                }
                if (pri.contains("元")) {
                    // The yuan suffix is one character, so "20元" becomes "20".
                    priceString = pri.substring(0, pri.length() - 1);
                    LogUtil.e("--------------" + pri);
                }
                // A successful insert sets isTuWenUpdate, so the next save on this screen goes to
                // requestUpdate.
                if (isTuWenUpdate) {
                    // A price or duration from a label never set reaches both request methods as
                    // an empty string.
                    requestUpdate(priceString, shichangString);
                } else {
                    requestSetting(priceString, shichangString);

                }
            }
        });
        shichang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shichang = shichang_tv.getText().toString();

                // Reopening the popup starts from the label's current number rather than whatever
                // was last typed.
                if (shichang.contains("分钟")) {
                    String shichangString = shichang.substring(0, shichang.length() - 2);
                    price_ed.setText(shichangString);
                }
                // mLl only supplies the window to attach to; the popup fills the screen, centred.
                mTuWenPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });
        pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 价格
                 */
                String pri = pic_tv.getText().toString();

                if (pri.contains("元")) {
                    String priceString = pri.substring(0, pri.length() - 1);
                    price_ed2.setText(priceString);
                }
                mWenDaPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 请求当前问诊设置
     */
    private void requestGetDianHuaSetting(int entryId) {
        // Doctor id saved in shared preferences, or "" when none is stored.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        // The reply is handled as a GetPriceBean. On error the flag is cleared, so the next save
        // inserts.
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
                    if (bean.getResult() != null) {
                        // The flag is set before the views are filled, so an exception thrown
                        // while filling them still leaves it true.
                        isTuWenUpdate = true;
                        pic_tv.setText(bean.getResult().getPrice() + "元");
                        shichang_tv.setText(bean.getResult().getNum() + "分钟");
                        price_ed.setText( bean.getResult().getNum());
                        price_ed2.setText(bean.getResult().getPrice());
                    }else {
                        isTuWenUpdate= false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the edited values as an update, or only shows a prompt when both are empty.
     */
    private void requestUpdate(final String priceString, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 4);
        map.put("type", 1);
        // These four checks run one after another, so a later match overwrites earlier puts. Price
        // "" with num "30" sends price "" and num "30". Price "20" with num "" sends price "20"
        // and num "". When both are set, the third branch sends both. When both are empty, the
        // last branch shows a toast and returns before any request.
        if (priceString.equals("")) {
            map.put("price", "");
            map.put("num", shichangString);
        }if (shichangString.equals("")){
            map.put("price", priceString);
            map.put("num", "");
        }
        if (!priceString.equals("") && !shichangString.equals("")) {

            map.put("price", priceString);
            map.put("num", shichangString);
        }if (priceString.equals("") && shichangString.equals("")){
            Toast.makeText(mContext,"请设置时长或价格",Toast.LENGTH_SHORT).show();
            return;
        }

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                // The server message is shown only for a non-null reply, but the duration popup is
                // dismissed either way.
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean != null) {
                    price_ed2.setText(priceString);
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                mTuWenPopupWindow.dismiss();

            }
        });
    }

    /**
     * 远程设置
     *
     * @param priceString
     * @param shichangString
     */
    private void requestSetting(final String priceString, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", 4);
        map.put("type", 1);
        if (priceString.equals("")) {
            map.put("price", "");
            map.put("num", shichangString);
        } else {

            map.put("price", priceString);
            map.put("num", shichangString);
        }

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                // Only code "1" counts as created and switches later saves to update; the message
                // is toasted for any reply.
                if (bean.getCode().equals("1")) {
                    isTuWenUpdate = true;
                }
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                mTuWenPopupWindow.dismiss();

            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
