/*
 * Lets a doctor view and set prices for two consultation kinds, which the server addresses by
 * entry id 1 (picture-text consultation) and 5 (doctor follow-up). initViews asks the server for
 * both current prices, then builds one full-screen popup per kind with a price field, cancel and
 * confirm. Each price reply sets isTuWenUpdate or isWenDaUpdate, and confirm reads that flag to
 * choose between the update call and the first-time insert call. Both save replies write the typed
 * price into the matching label and field and close both popups.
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

public class TuWenWenZhenSetting_Activity extends BaseActivity {

    //图文问诊
    private TextView mTuwenPic;
    //医师随访
    private TextView mZhuiwenPic;

    private PopupWindow mTuWenPopupWindow;//图文弹框修改
    private PopupWindow mWenDaPopupWindow;//医师随访弹框修改
    private Button bt2;
    /**
     * Price field of the follow-up popup; price_ed holds the same view id inside the picture-text
     * popup's own inflated copy, so the two never share a view.
     */
    private EditText price_ed2;
    private Button queren_btn2;
    private EditText price_ed;
    /**
     * Used only as the anchor for showAtLocation; the popups are centred on the window that holds
     * it.
     */
    private LinearLayout mLl;

    /**
     * 图文问诊是否已设置定价：
     * 未设置时为设置操作（为false）
     * 已设置时为修改操作（为true）
     */
    private boolean isTuWenUpdate;

    /**
     * 医师随访是否已设置定价：
     * 未设置时为设置操作（为false）
     * 已设置时为修改操作（为true）
     */
    private boolean isWenDaUpdate;

    private ImageView mBack;
    private TextView mName;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_tu_wen_wen_zhen_setting_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView)findViewById(R.id.title_back);
        mName = (TextView)findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("图文问诊设置");

        mLl = (LinearLayout) findViewById(R.id.mll);

        /**
         * 绑定图文问诊数据
         */
        mTuwenPic = (TextView) findViewById(R.id.tuwen_pic);
        /**
         * 绑定医师随访数据
         */
        mZhuiwenPic = (TextView) findViewById(R.id.zhuiwen_pic);

        /**
         * 获取图文问诊定价
         */
        requestGetTuWenSetting(1);

        /**
         * 获取医师随访定价
         */
        requestGetWenDaSetting(5);

        /**
         * 图文问诊修改界面
         */
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        // The popup fills the screen, so a tap anywhere outside the buttons and field lands on the
        // root view, whose click listener dismisses it.
        mTuWenPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(true);
        // Focusable so the EditText inside can take keyboard input and the back key closes the
        // popup.
        mTuWenPopupWindow.setFocusable(true);

       //退出
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTuWenPopupWindow.dismiss();
            }
        });
        //取消
        Button bt = (Button)inflate.findViewById(R.id.quxiao_btn);
        price_ed = (EditText) inflate.findViewById(R.id.price_ed);
       //确认
        Button queren_btn = (Button) inflate.findViewById(R.id.queren_btn);

        bt.setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                mTuWenPopupWindow.dismiss();//图文
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {//确认按钮
            @Override
            public void onClick(View view) {
                // The field's text is passed on unchanged as the price string, so whatever is
                // typed, including nothing, is what gets sent.
                String priceString = price_ed.getText().toString();
                // The flag is set by the price reply or by a first insert whose code is "1"; while
                // it is false, confirm sends an insert.
                if(isTuWenUpdate){//修改定价

                    // The popup stays open until a reply arrives, because only onNext dismisses it
                    // and onError leaves it showing.
                    requestUpdate(1 ,priceString);

                }else{//首次设置定价

                    requestSetting(1 ,priceString);

                }

            }
        });

        /**
         * 医师随访修改界面
         */
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        mWenDaPopupWindow = new PopupWindow(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWenDaPopupWindow.setBackgroundDrawable(null);
        mWenDaPopupWindow.setOutsideTouchable(true);
        mWenDaPopupWindow.setFocusable(true);
        // A second, separate inflation of the same layout, so these buttons and the field belong
        // only to the follow-up popup.
        bt2 = (Button) inflate2.findViewById(R.id.quxiao_btn);
        price_ed2 = (EditText) inflate2.findViewById(R.id.price_ed);
        queren_btn2 = (Button) inflate2.findViewById(R.id.queren_btn);

        inflate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mWenDaPopupWindow.dismiss();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                mWenDaPopupWindow.dismiss();
            }
        });
        queren_btn2.setOnClickListener(new View.OnClickListener() {//确认按钮
            @Override
            public void onClick(View view) {
                String priceString = price_ed2.getText().toString();
                if(isWenDaUpdate){

                    // Same choice as the picture-text popup, made with entry 5 and its own flag.
                    requestUpdate(5 ,priceString);

                }else{

                    requestSetting(5 ,priceString);

                }
               
            }
        });


        /**
         * 点击图文问诊修改或设置
         */
        mTuwenPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // price_ed already holds the last fetched or saved price, so the field opens
                // prefilled.
                mTuWenPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);
            }
        });

        /**
         * 点击医师随访修改或设置
         */
        mZhuiwenPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mWenDaPopupWindow.showAtLocation(mLl, Gravity.CENTER, 0, 0);


            }
        });


    }

    /**
     * 医师定价修改接口
     */
    private void requestUpdate(final int entryId ,final String priceString) {
        // The doctor id is read from stored preferences under "DoctorId", with "" passed as the
        // fallback.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        map.put("price", priceString);
        // Both save calls always send type 0.
        map.put("type", 0);
        // An update always sends num 1 for either entry, while a first-time insert sends 0 for
        // entry 1.
        map.put("num", 1);
        // The map goes to DoctorNetService.requestCodeMsg with the updateInterrogation action, and
        // the reply comes back as a CodeMsgBean in onNext.
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                // A failure only writes a log line; the popup stays open and the labels keep their
                // old prices.
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;

                // Any reply object updates the display; its code is not checked here, and the
                // server's message is shown as a toast.
                if(null != bean){

                    if(entryId == 1){
                        //图文定价界面相应修改
                        price_ed.setText(priceString);
                        // For example, a typed 20 shows as "20元" on the label and stays as 20 in
                        // the field.
                        mTuwenPic.setText(priceString + "元");
                    }

                    if(entryId  == 5){
                        //医师随访定价界面相应修改
                        price_ed2.setText(priceString);
                        mZhuiwenPic.setText(priceString + "元");
                    }

                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }


                // One callback serves both entries, so both popups are dismissed; dismissing one
                // that is not showing has no effect.
                mTuWenPopupWindow.dismiss();
                mWenDaPopupWindow.dismiss();


            }

        });

    }

    /**
     * 医师定价首次设置接口
     */
    private void requestSetting(final int entryId,final String priceString) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);
        map.put("price", priceString);
        map.put("type", 0);
        // Entry 1 sends num 0, and every other entry, 5 included, sends 1.
        if(entryId == 1){
            map.put("num", 0);
        }else{
            map.put("num", 1);

        }
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;

                if(null != bean){

                    // Only a code of "1" switches the flag to update mode; with any other code the
                    // typed price is still shown, but the next confirm sends another insert.
                    if(entryId == 1){
                        //图文定价界面相应修改
                        if ("1".equals(bean.getCode())) isTuWenUpdate = true;
                        price_ed.setText(priceString);
                        mTuwenPic.setText(priceString + "元");
                    }

                    if(entryId  == 5){
                        //医师随访定价界面相应修改
                        if ("1".equals(bean.getCode())) isWenDaUpdate = true;
                        price_ed2.setText(priceString);
                        mZhuiwenPic.setText(priceString + "元");
                    }


                }

                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();


                // A successful insert sets isTuWenUpdate or isWenDaUpdate, so a second save in this
                // session sends an update rather than another insert.
                mTuWenPopupWindow.dismiss();
                mWenDaPopupWindow.dismiss();


            }

        });

    }

    /**
     * 获取图文问诊定价，如果不为空，则将isTuWenUpdate设为true
     * 进行修改操作
     */
    private void requestGetTuWenSetting(int entryId) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");


        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        // The read sends only doctorId and entryId; requestPrice hands back the reply as a
        // GetPriceBean.
        map.put("entryId", entryId);

        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                // On failure the screen falls back to insert mode with an empty field, and the
                // label keeps the text it had.
                isTuWenUpdate = false;
                price_ed.setText("");
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;

                // Any exception while reading the reply, such as from a null bean, is caught and
                // only printed, so the flag and the views stay as they were.
                try {
                    // A null result means no price is stored yet for this doctor and entry.
                    if(null != bean.getResult()){

                        isTuWenUpdate = true;

                        // The same price value fills both the label, with 元 appended (a stored 30
                        // shows "30元"), and the popup field.
                        mTuwenPic.setText(bean.getResult().getPrice() + "元");
                        price_ed.setText(bean.getResult().getPrice());

                    }else{

                        isTuWenUpdate = false;
                        price_ed.setText("");
                        // The label reads "not set" so tapping it leads to a first-time insert.
                        mTuwenPic.setText("未设置");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }




            }

        });

    }

    /**
     * 获取医师随访定价，如果不为空，则将isWenDaUpdate设为true
     * 进行修改操作
     */
    private void requestGetWenDaSetting(int entryId) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");


        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("entryId", entryId);

        // Mirrors the picture-text read with entry 5, its own flag and the follow-up popup's
        // views.
        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                // The same fallback as the picture-text read: insert mode with an empty follow-up
                // field.
                isWenDaUpdate =false;
                price_ed2.setText("");
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;

                try {
                    if(null != bean.getResult()){

                        isWenDaUpdate = true;

                        // Shows the stored follow-up price with 元 appended and prefills the second
                        // popup's field with it.
                        mZhuiwenPic.setText(bean.getResult().getPrice() + "元");
                        price_ed2.setText(bean.getResult().getPrice());

                    }else{

                        isWenDaUpdate = false;
                        price_ed2.setText("");
                        mZhuiwenPic.setText("未设置");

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

        // initViews sets mBack, so this listener can only be attached after initViews has run.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
