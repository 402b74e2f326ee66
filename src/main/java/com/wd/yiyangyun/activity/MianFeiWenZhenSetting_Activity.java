/*
 * Lets a doctor view and set two free-consultation values: a duration in minutes (entryId 8, type
 * 1) and a message count (entryId 3, type 0). On start it queries the server for both entries. A
 * non-null result fills the display text and the popup's edit field, and flags that entry as
 * already stored. Tapping a display text strips its unit, pre-fills a full-screen popup and shows
 * it. Confirming writes the value back with its unit and calls update if the entry's flag is set,
 * otherwise insert. The two flags are shared by the fetch callbacks, both confirm handlers and the
 * insert callback.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class MianFeiWenZhenSetting_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private LinearLayout mLl;
    private TextView shichang_tv;
    private EditText price_ed;
    private EditText price_ed2;
    private TextView pic_tv;
    private TextView title_right_tv;
    /**
     * True once the duration entry (8) is known to exist on the server, so its confirm handler
     * calls the update endpoint instead of insert.
     */
    private boolean isTuWenUpdate;
    /**
     * Same role as isTuWenUpdate, for the message-count entry (3); every non-8 entryId in the
     * callbacks lands on this flag.
     */
    private boolean isWenDaUpdate;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mian_fei_wen_zhen_setting_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mLl = findViewById(R.id.mll);
        shichang_tv = findViewById(R.id.shichang_tv);
        pic_tv = findViewById(R.id.pic_tv);
        title_right_tv = findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        // The save action is hidden; values are sent from each popup's confirm button instead.
        title_right_tv.setVisibility(View.GONE);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("免费图文设置");
        // One fetch per entry; each callback picks its flag and views by entryId, so the two
        // requests don't depend on each other's order.
        requestGetDianHuaSetting(3);
        requestGetDianHuaSetting(8);

        //咨询时长
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        // The popup fills the screen, so its root view acts as a backdrop; focusable lets the
        // EditText inside take input.
        mTuWenPopupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(false);
        mTuWenPopupWindow.setFocusable(true);
        // Tapping the backdrop of the duration popup only dismisses it, keeping whatever was
        // typed, while cancel below also clears the field.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTuWenPopupWindow.dismiss();
            }
        });
        Button bt = inflate.findViewById(R.id.quxiao_btn);
        price_ed = inflate.findViewById(R.id.price_ed);
        Button queren_btn = inflate.findViewById(R.id.queren_btn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_ed.setText("");
                mTuWenPopupWindow.dismiss();
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener instance, so it holds the last stripped value across clicks.
            private String shichangString;

            @Override
            public void onClick(View view) {
                String priceString = price_ed.getText().toString();
                // The display is updated before any request is sent, so it shows the typed value
                // even if the request then fails.
                shichang_tv.setText(priceString + "分钟");

                if (isTuWenUpdate) {
                    String shichang = shichang_tv.getText().toString();
                    if (shichang.contains("分钟")) {
                        // Strips the two-character minute unit: typing 30 gives "30分钟", and
                        // substring(0, 6 - 2) yields "30", which becomes the num sent to update.
                        shichangString = shichang.substring(0, shichang.length() - 2);
                        LogUtil.e("--------------" + shichangString);
                    }
                    requestUpdate(8, 1, shichangString);
                } else {
                    requestSetting(8, 1, priceString);
                }
                mTuWenPopupWindow.dismiss();

            }
        });


        //条数
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        mWenDaPopupWindow = new PopupWindow(inflate2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mWenDaPopupWindow.setBackgroundDrawable(null);
        mWenDaPopupWindow.setOutsideTouchable(false);
        mWenDaPopupWindow.setFocusable(true);
        Button bt2 = inflate2.findViewById(R.id.quxiao_btn);
        price_ed2 = inflate2.findViewById(R.id.price_ed);
        Button queren_btn2 = inflate2.findViewById(R.id.queren_btn);
        // Unlike the duration popup, tapping this backdrop clears the field, while cancel only
        // dismisses.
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
            private String priceString;
            private String shichangString;

            @Override
            public void onClick(View view) {
                String numString = price_ed2.getText().toString();
                // Same unit pattern with a one-character suffix: typing 5 shows "5条".
                pic_tv.setText(numString + "条");
                if (isWenDaUpdate) {
                    String pri = pic_tv.getText().toString();
                    if (pri.contains("条")) {
                        priceString = pri.substring(0, pri.length() - 1);
                        LogUtil.e("--------------" + pri);
                    }
                    // The typed text is sent directly as num for entry 3, type 0.
                    requestUpdate(3, 0, numString);
                } else {
                    requestSetting(3, 0, numString);
                }

                mWenDaPopupWindow.dismiss();
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // These handlers use views and popups assigned in initViews, so those must exist before
        // any click arrives.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        shichang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-fills the popup from the current display, e.g. "15分钟" becomes 15. Text
                // without the unit leaves the field with its previous content.
                String shichang = shichang_tv.getText().toString();
                if (shichang.contains("分钟")) {
                    String shichangString = shichang.substring(0, shichang.length() - 2);
                    price_ed.setText(shichangString);
                }
                mTuWenPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });

        pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the one-character count unit before pre-filling, e.g. "5条" becomes 5.
                String pri = pic_tv.getText().toString();
                if (pri.contains("条")) {
                    String priceString = pri.substring(0, pri.length() - 1);
                    price_ed2.setText(priceString);
                }
                mWenDaPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });

    }

    /**
     * Fetches the stored value for one entry and sets that entry's flag from whether the server
     * returned a result.
     */
    private void requestGetDianHuaSetting(final int entryId) {
        // The doctor id comes from shared preferences, defaulting to an empty string, and is sent
        // as given.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                // On failure the entry counts as not stored, so the next confirm for it inserts
                // rather than updates.
                if (entryId == 8) isTuWenUpdate = false; else isWenDaUpdate = false;
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;
                try {
                    if (bean.getResult() != null) {
                        // Flag set before the views are filled; an exception while filling is only
                        // printed and leaves the flag true.
                        if (entryId == 8) isTuWenUpdate = true; else isWenDaUpdate = true;
                        if (entryId == 8) {
                            // The display gets the unit appended while the edit field gets the
                            // bare number, matching what the tap handlers expect.
                            shichang_tv.setText(bean.getResult().getNum() + "分钟");
                            price_ed.setText(bean.getResult().getNum());
                        }
                        if (entryId == 3) {
                            pic_tv.setText(bean.getResult().getNum() + "条");
                            price_ed2.setText(bean.getResult().getNum());
                        }

                    } else {
                        // A response with no result means the doctor has no saved value yet for
                        // this entry.
                        if (entryId == 8) isTuWenUpdate = false; else isWenDaUpdate = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends an update for an existing entry, with price always 0 and the value as num. Any
     * non-null response copies the value into the matching edit field (type 1 is duration,
     * otherwise count) and shows the server message. The flags are left unchanged.
     */
    private void requestUpdate(final int entryId, final int isType, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        map.put("type", isType);
        map.put("price", 0);
        map.put("num", shichangString);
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
                    if (isType == 1) {
                        price_ed.setText(shichangString);
                    } else {
                        price_ed2.setText(shichangString);
                    }
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inserts a new entry with the same payload shape as requestUpdate. Only code "1" flags the
     * entry as stored and copies the value into its edit field, so after a failed insert the next
     * confirm tries to insert again. The server message is shown either way.
     */
    private void requestSetting(final int entryId, final int isType, final String shichangString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        map.put("type", isType);
        map.put("price", 0);
        map.put("num", shichangString);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean.getCode().equals("1")) {
                    if (entryId == 8) isTuWenUpdate = true; else isWenDaUpdate = true;
                    if (isType == 1) {
                        price_ed.setText(shichangString);
                    } else {
                        price_ed2.setText(shichangString);
                    }
                }
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public Context context() {
        return null;
    }

    /**
     * Declared here but created in initViews, and used by the tap and confirm handlers to show and
     * dismiss the two editors.
     */
    private PopupWindow mTuWenPopupWindow;
    private PopupWindow mWenDaPopupWindow;
}
