/*
 * Loads one scale's field definitions together with any answers already saved for a follow-up
 * record, shows them in a list, and on Save sends the chosen options and typed text back to the
 * server. On each resume, requestLiangBiaoHuiXian fetches the saved answers first, then chains to
 * requestLiangBiaoData for the definitions. That first response decides optionTag: a null content
 * list means "insert", otherwise "update". The save button runs requestAddOrUpdate, which walks
 * the definitions and the visible input rows and sums the scores of the checked options. It then
 * builds a JSON map plus a "&filter=" payload and posts it. mlist and contentlistBeanList are
 * shared with the adapter, which reads definitions, check state and prefill text from them.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.LiangBiaoDaAnUpdateListAdapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.HuiXianBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;
import com.wd.yiyangyun.bean.ResultBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.JSONUtil;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyEdtext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiangBiaoAddOrUpdateActivity extends BaseActivity {
    private RecyclerView mRecy_id;
    private String gaugeID;
    private LiangBiaoDaAnUpdateListAdapter mAdapter;
    /**
     * Field definitions fetched for gaugeID; each entry carries its answer options, whose isCheck
     * flags are read back when saving.
     */
    private ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mlist = new ArrayList<>();
    private TextView title_name;
    private ImageView title_back;
    private TextView title_right_tv;
    private LiangBiaoDaanBean liangBiaoDaanBean;

    private HuiXianBean huiXianBean;
    /**
     * Answers saved earlier for this record, handed to the adapter for prefilling and used as the
     * fallback for input rows that have no ViewHolder at save time.
     */
    ArrayList<HuiXianBean.ResultBean.ContentlistBean> contentlistBeanList = new ArrayList<>();
    private String followRecordId;
    private int patientID;
    private int taskNum;
    private LiangBiaoDaanBean.ResultBean.DataBean dataBean;
    /**
     * Either "insert" or "update", set only by the saved-answers response; while it is null,
     * requestAddOrUpdate returns without sending anything.
     */
    private String optionTag;
    /**
     * Recomputed from zero on every save as the sum of the checked options' scores.
     */
    private int totalScore=0;
    private String updateOrAddString;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_liang_biao_show;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_back = (ImageView) findViewById(R.id.title_back);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name = (TextView) findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("量表");
        title_right_tv.setText("保存");
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        gaugeID = getIntent().getStringExtra("gaugeID");
        // patientID and taskNum fall back to -1 when the launching Intent did not supply them.
        patientID = getIntent().getIntExtra("patientID", -1);
        taskNum = getIntent().getIntExtra("taskNum", -1);
        followRecordId = getIntent().getStringExtra("followRecordId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume over the same two lists. mlist is then cleared so
        // reloaded definitions are not appended to the old ones.
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LiangBiaoDaAnUpdateListAdapter(this, mlist, contentlistBeanList);
        mRecy_id.setAdapter(mAdapter);
        mlist.clear();
        requestLiangBiaoHuiXian();
        initListener2();
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void requestLiangBiaoHuiXian() {
        // The wait dialog opened here is closed in whichever callback finally runs, including the
        // chained definitions request.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", followRecordId);
        map.put("gaugeID", gaugeID);
        map.put("patientID", patientID);
        map.put("taskNum", taskNum);
        map.put("mobileType", 1);
        DoctorNetService.requestLiangBiaoHuiXian("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getFieldContenstByFieldRecordID&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("-------------------" + throwable);
                        // A failed saved-answers request still loads the definitions so the form
                        // can be shown, but optionTag is not set on this path.
                        requestLiangBiaoData();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        try {
                            huiXianBean = (HuiXianBean) info;
                            // A null content list means nothing has been saved for this record
                            // yet, so the next save is an insert.
                            if (huiXianBean.getResult().getContentlist() == null) {
                                LogUtil.e("--------------" + huiXianBean.getResult().getContentlist());
                                optionTag="insert";
                                requestLiangBiaoData();
                            } else {
                                requestLiangBiaoData();
                                // Saved answers go into the list the adapter already holds; the
                                // definitions response's notifyDataSetChanged redraws the rows
                                // with them.
                                contentlistBeanList.addAll(huiXianBean.getResult().getContentlist());
                                optionTag="update";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void requestLiangBiaoData() {
        Map<String, Object> map = new HashMap<>();
        map.put("gaugeID", gaugeID);
        DoctorNetService.requestLiangBiaoDaanList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getFieldList&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("-------------------" + throwable);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        liangBiaoDaanBean = (LiangBiaoDaanBean) info;
                        if (liangBiaoDaanBean.getCode().equals("1") && liangBiaoDaanBean != null) {
                            HuiXianBean bean1 = huiXianBean;
                        }
                        // Definitions are appended, so the clear in onResume is what keeps them
                        // from being listed twice.
                        mlist.addAll(liangBiaoDaanBean.getResult().getData());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initListener2() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddOrUpdate();
            }
        });
    }

    private void requestAddOrUpdate() {
        //标准答案补充和文本框答案以及填写不填写
        if (liangBiaoDaanBean == null || optionTag == null) {
            return;
        }
        totalScore = 0;
        List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerListBeans=new ArrayList<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean>();
        List<LiangBiaoDaanBean.ResultBean.DataBean> dataBeanList1 = liangBiaoDaanBean.getResult().getData();

        // Each checked option becomes an (id, fieldName) answer, and its score string is parsed
        // and added. For example, checked options scored "2" and "3" give totalScore 5. A
        // non-numeric score throws NumberFormatException out of this method, because this loop
        // sits outside the try.
        for (int i=0;i<dataBeanList1.size();i++){
            List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerList = dataBeanList1.get(i).getFieldAnswerList();
            for (int j = 0; j < fieldAnswerList.size(); j++) {
                if (fieldAnswerList.get(j).isCheck()) {
                    LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean dataBean=new LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean(fieldAnswerList.get(j).getId(),fieldAnswerList.get(j).getFieldName());
                    fieldAnswerListBeans.add(dataBean);
                    totalScore+=Integer.parseInt(fieldAnswerList.get(j).getScores());
                    LogUtil.e("------------" + fieldAnswerListBeans.toString());
                }
            }

        }
        try {

            for (int i=0;i<mlist.size();i++) {
                // Only "input" rows carry free text; their values are read from the on-screen
                // EditText rather than from the bean.
                if (mlist.get(i).getFieldType().equals("input")){
                    RecyclerView.ViewHolder holder = mRecy_id.findViewHolderForAdapterPosition(i);
                    // With no ViewHolder at this position, the first non-empty saved answer whose
                    // field id matches is used instead, and the row is skipped if none matches.
                    if (holder == null) {
                        for (HuiXianBean.ResultBean.ContentlistBean c : contentlistBeanList) {
                            if (mlist.get(i).getId().equals(c.getFieldID()) && c.getContents() != null && !c.getContents().equals("")) {
                                fieldAnswerListBeans.add(new LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean(c.getFieldID(), c.getContents()));
                                break;
                            }
                        }
                        continue;
                    }
                    LinearLayout layout= (LinearLayout) holder.itemView;
                    MyEdtext mGroup= (MyEdtext) layout.findViewById(R.id.liangbiao_et);
                    // The row's field id is read from this TextView, so the answer is keyed by
                    // whatever the adapter bound into it.
                    TextView title_fieldid_tv= (TextView) layout.findViewById(R.id.title_fieldid_tv);
                    LogUtil.e("------------" + title_fieldid_tv.getText().toString());

                    // Empty text is not sent as an answer.
                    if (!mGroup.getText().toString().equals("")) {
                        LogUtil.e("------------" + mGroup.getText().toString());
                        LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean dataBean=new LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean(title_fieldid_tv.getText().toString(),mGroup.getText().toString());
                        fieldAnswerListBeans.add(dataBean);
                        LogUtil.e("------------" + fieldAnswerListBeans.toString());
                    }

                }

            }
            if (optionTag.equals("update")){
                // Updates carry the saved record's fieldRecordID so the server changes that
                // record. Both branches embed the answer list as its toString() form.
                dataBean=new LiangBiaoDaanBean.ResultBean.DataBean(huiXianBean.getResult().getFieldRecordID(), totalScore + "", gaugeID, fieldAnswerListBeans.toString());
            }else{
                //没有回显的是添加篇
                dataBean=new LiangBiaoDaanBean.ResultBean.DataBean(totalScore + "", gaugeID, fieldAnswerListBeans.toString());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("optionTag",optionTag );
        map.put("taskNum", taskNum);
        map.put("mobileType", 1);
        map.put("patientID", patientID);
        map.put("followRecordId", followRecordId);
        try {
            String mapToJson = JSONUtil.parseMapToJson(map);
            if (optionTag.equals("update")) {
                // The request body is the JSON map followed by "&filter=" and the serialized bean.
                // Updates use toString2 and inserts use toString, matching the two constructors
                // above.
                updateOrAddString = mapToJson+"&filter="+dataBean.toString2();
                LogUtil.e("------------" + updateOrAddString);
            }else {
                updateOrAddString = mapToJson+"&filter="+dataBean.toString();
                LogUtil.e("------------" + updateOrAddString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DoctorNetService.requestResult2("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertOrUpdateFollowRecordContents&data=", updateOrAddString,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("-------------------" + throwable);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        try {
                            ResultBean codeMsgBean = (ResultBean) info;
                            // Only the server's message is shown; the form is neither reloaded nor
                            // closed after saving.
                            ToastUtils.showMessage(LiangBiaoAddOrUpdateActivity.this, codeMsgBean.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
