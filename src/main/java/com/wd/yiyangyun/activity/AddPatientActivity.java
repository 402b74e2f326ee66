/*
 * Collects a new patient's details on a form, lets the user attach images in two grids, and
 * submits everything as one insert request. Pressing the submit button runs requestAddPatient,
 * which checks the fields in screen order. It then uploads none, one or both image sets on IO
 * threads, parses each upload reply on the main thread, and builds the patient map, whose two
 * image fields hold JSON-style arrays of the names the server returned. Images picked in the
 * gallery screen come back through onActivityResult, are compressed, saved under the app's
 * external data folder, and their paths fill the lists behind the grids. The group arrives from
 * the launching intent or by EventBus from the group screen, while sex, birthday and region come
 * from picker dialogs; form values, upload replies and parsed beans are kept in fields that the
 * later steps read.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.AlbumImageCaseAdapter;
import com.wd.yiyangyun.adapter.AlbumImageCaseAdapter2;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.SelectGroupBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.CompressImageUtil;
import com.wd.yiyangyun.utils.DateUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPatientActivity extends BaseActivity {
    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mImageSelectRight;
    private ImageView mImageRight;
    private ImageView mImageShareRight;
    private TextView mTitleRightTv;
    private EditText mNameEt;
    private TextView mSexTv;
    private EditText mAgeEt;
    private TextView mBirthdayTv;
    private EditText mCardIdEt;
    private TextView mCityTv;
    private EditText mCityEt;
    private EditText mMobile_num_et;
    private EditText mBinganhaoTv;
    private EditText mJiuzhenkaiTv;
    private RecyclerView mJibingRecyc;
    private RecyclerView mBingliRecyc;
    private Switch mZdSw;
    private TextView mFenzuTv;
    private Button mToupiaoBtn;
    private LinearLayout mFenzuLl;
    /**
     * Built once by initTimePicker during initData; the birthday click only calls show on it, so
     * initData must have run before that click can work.
     */
    protected TimePickerView pvTime;
    /**
     * Rebuilt by mYunCityPicher on every click of the region field, so each opening starts from
     * the builder's default province, city and district rather than the last choice.
     */
    private CityPicker mCP;
    /**
     * Detail address text, captured during validation and read by every submit method; like the
     * other form fields, the submit methods use these copies, not the views.
     */
    private String address;
    /**
     * Holds the city name exactly as the picker returned it, not a numeric code; it is set only in
     * the picker's onSelected callback and is sent as cityID.
     */
    private String cityID;
    /**
     * Form values copied from the views in requestAddPatient after each one passes its check; they
     * stay as they were at the last submit attempt.
     */
    private String name;
    private String sex;
    private String age;
    private String brithday;
    /**
     * Paths of compressed copies of the images chosen for the first grid (mJibingRecyc); these go
     * out as upload type 1 and end up in the diseaseDiagnosis field.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Paths of compressed copies for the second grid (mBingliRecyc); these go out as upload type 2
     * and end up in the caseNotes field.
     */
    private List<String> list2 = new ArrayList<>();
    private AlbumImageCaseAdapter adapter;
    private AlbumImageCaseAdapter2 adapter2;
    private String idCard;
    private String mobile;
    /**
     * Province name from the city picker, sent as provinceID; it is null until a region has been
     * picked.
     */
    private String provinceID;
    private String recordNum;
    private String visitingNum;
    private String pathImage;
    /**
     * District name from the city picker, sent as regionID.
     */
    private String regionID;
    /**
     * This activity, used as the context for intents, pickers, the keyboard helper and toasts
     * inside the anonymous listeners.
     */
    private Activity mContent = this;
    /**
     * Options for the sex picker; showSelectDialog clears it and refills it with two entries each
     * time the picker opens.
     */
    private List<CardBean> mCardItem = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Comma-separated group IDs sent as groupID. It comes from the "groupid" intent extra or,
     * later, from the group event with its trailing separator stripped.
     */
    private String groupID;
    /**
     * Null until the first group event arrives; the group screen is launched with it as an extra,
     * so that extra is null on the first visit.
     */
    private List<SelectGroupBean.GroupListBean> groupListBeans;
    private String mGroupName;
    /**
     * Raw reply string from the first-grid upload. It is written on the IO thread and read in
     * onCompleted on the main thread, because the stream itself only emits true.
     */
    private String result1;
    /**
     * Parsed first-grid reply. The two-list upload resets it to null, which lets addForumAll tell
     * whether this upload has finished successfully.
     */
    private AddImageBean addImageBean;
    /**
     * Raw reply string from the second-grid upload, filled and read the same way as result1.
     */
    private String result2;
    /**
     * Parsed second-grid reply, the counterpart of addImageBean and checked by addForumAll in the
     * same way.
     */
    private AddImageBean addImageBean2;
    /**
     * Quoted file names from the first reply, or from the only reply in addForum; rebuilt on each
     * submit, and its toString becomes an image field.
     */
    private List<String> fileListBeanList;
    private List<String> fileListBeanList2;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registers for EventBus so onEventMainThread receives the group chosen in
        // FristGroupActivity; without it the group text would only ever show the intent value.
        EventBus.getDefault().register(this);
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mImageSelectRight = (ImageView) findViewById(R.id.image_select_right);
        mImageRight = (ImageView) findViewById(R.id.image_right);
        mImageShareRight = (ImageView) findViewById(R.id.image_share_right);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mSexTv = (TextView) findViewById(R.id.sex_tv);
        mAgeEt = (EditText) findViewById(R.id.age_et);
        mBirthdayTv = (TextView) findViewById(R.id.birthday_tv);
        mCardIdEt = (EditText) findViewById(R.id.card_id_et);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mCityEt = (EditText) findViewById(R.id.city_et);
        mMobile_num_et = (EditText) findViewById(R.id.mobile_num_et);
        mBinganhaoTv = (EditText) findViewById(R.id.binganhao_tv);
        mJiuzhenkaiTv = (EditText) findViewById(R.id.jiuzhenkai_tv);
        mJibingRecyc = (RecyclerView) findViewById(R.id.jibing_recyc);
        mBingliRecyc = (RecyclerView) findViewById(R.id.bingli_recyc);
        mZdSw = (Switch) findViewById(R.id.zd_sw);
        mFenzuTv = (TextView) findViewById(R.id.fenzu_tv);
        mFenzuLl = (LinearLayout) findViewById(R.id.fenzu_ll);
        mToupiaoBtn = (Button) findViewById(R.id.toupiao_btn);
        mTitleName.setText("添加患者");
        mTitleName.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.VISIBLE);
        HcUtils.alignRight(mNameEt);
        HcUtils.alignRight(mAgeEt);
        HcUtils.alignRight(mBinganhaoTv);
        HcUtils.alignRight(mJiuzhenkaiTv);
        HcUtils.alignRightTextView(mBirthdayTv);
        HcUtils.alignRight(mCardIdEt);
        HcUtils.alignRight(mMobile_num_et);
        //获取患者分组信息
        try {
            // Prefills the group from the launching intent. If these extras are absent, the text
            // stays empty and validation asks for a group until the group screen sends one.
            mGroupName = getIntent().getStringExtra("groupname");
            groupID = getIntent().getStringExtra("groupid");
            mFenzuTv.setText(mGroupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化适配器
        verifiedList();
        verifiedList2();
        //时间选择器
        initTimePicker();
    }

    @Override
    protected void initListener() {
        super.initListener();
        //性别选择器
        mSexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard first so it does not stay over the bottom picker.
                HcUtils.hideKeyboard(mContent);
                // Order matters: this builds pvOptions, and showSelectDialog then fills and shows
                // it; calling them in the other order would use the previous picker, or null on
                // the first click.
                initOptionAgePicker(mSexTv);
                showSelectDialog();
            }
        });

        // Opens the group screen. The chosen group comes back through EventBus into
        // onEventMainThread, not through onActivityResult.
        mFenzuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContent);
                Intent intent = new Intent(mContent, FristGroupActivity.class);
                intent.putExtra("groupListBeans", (Serializable) groupListBeans);
                startActivity(intent);
            }
        });
        mBirthdayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContent);
                // Passing mBirthdayTv here makes it the View handed to the picker's select
                // callback, which writes the formatted date into it.
                pvTime.show(mBirthdayTv);
            }
        });
        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContent);
                // Builds a new picker with its listener before show, so mCP is never null at this
                // point.
                mYunCityPicher();
                mCP.show();
            }
        });
        mToupiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs validation and, if every field passes, the upload and submit chain.
                requestAddPatient();
            }
        });
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    /**
     * Checks each field in screen order and stops at the first problem with a toast. Only after
     * all checks pass does it choose one of four submit paths based on which grids hold images.
     */
    private void requestAddPatient() {
        name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this,"请输入患者姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        sex=mSexTv.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            Toast.makeText(this,"请选择患者性别",Toast.LENGTH_SHORT).show();
            return;
        }
        age=mAgeEt.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            Toast.makeText(this,"请输入患者年龄",Toast.LENGTH_SHORT).show();
            return;
        }
        brithday=mBirthdayTv.getText().toString().trim();
        if (TextUtils.isEmpty(brithday)) {
            Toast.makeText(this,"请选择患者出生年月",Toast.LENGTH_SHORT).show();
            return;
        }
        idCard=mCardIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this,"请输入身份证号",Toast.LENGTH_SHORT).show();
            return;
        }
        mobile=mMobile_num_et.getText().toString().trim();
        // Only the length is checked: an 11-character entry such as "13800138000" passes, a
        // 10-character entry fails, and an empty field also fails here because its length is 0.
        if (mobile.length()!=11) {
            Toast.makeText(this,"请输入正确的11位手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        // The displayed region text is only checked for presence; the values actually sent come
        // from provinceID, cityID and regionID, which the picker sets.
        String shiqu = mCityTv.getText().toString().trim();
        if (TextUtils.isEmpty(shiqu)) {
            Toast.makeText(this,"请选择省市区",Toast.LENGTH_SHORT).show();
            return;
        }
        address=mCityEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this,"请输入详细地址",Toast.LENGTH_SHORT).show();
            return;
        }
        recordNum=mBinganhaoTv.getText().toString().trim();
        if (TextUtils.isEmpty(recordNum)) {
            Toast.makeText(this,"请输入病案号",Toast.LENGTH_SHORT).show();
            return;
        }
        visitingNum=mJiuzhenkaiTv.getText().toString().trim();
        if (TextUtils.isEmpty(visitingNum)) {
            Toast.makeText(this,"请输入就诊卡号",Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is taken from the displayed text only for this check; the request sends
        // groupID, not the name.
        mGroupName = mFenzuTv.getText().toString().trim();
        if (TextUtils.isEmpty(mGroupName)) {
            Toast.makeText(this,"请选择所在分组",Toast.LENGTH_SHORT).show();
            return;
        }
        // The four conditions cover every combination of empty and non-empty lists, so exactly one
        // branch runs. Both grids non-empty means parallel uploads; neither means an immediate
        // submit with empty arrays; only the first means type 1; only the second means type 2.
        if (list.size()>0&&list2.size()>0) {
            upLoadPic(list,list2);
        }
        if (list.size()<=0&&list2.size()<=0) {
            addForumNull();
        }
        if (list2.size()<=0&&list.size()>0) {
            upLoadPic(list, 1);
        }
        if (list.size()<=0&&list2.size()>0) {
            upLoadPic(list2, 2);
        }
    }

    /**
     * Binds the first grid to list in a 6-column vertical grid and handles taps on the add tile,
     * on existing images and on delete.
     */
    private void verifiedList() {
        adapter = new AlbumImageCaseAdapter(list, mContent);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContent, 6);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mJibingRecyc.setLayoutManager(gridLayoutManager);
        mJibingRecyc.setAdapter(adapter);
        adapter.setRecyclerViewOnItemClickListener(new AlbumImageCaseAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // A position equal to list.size() is the tile after the last image, which is the
                // add slot.
                if (position == list.size()) {
                    //点击添加图片的位置
                    if (adapter != null) {
                        // The selector is asked for 7 minus the adapter's count. For example, a
                        // count of 4 allows 3 more picks; once the count passes 6, a toast is
                        // shown instead.
                        if(adapter.getItemCount()<=6) {
                            Intent intent5 = new Intent(mContent, MultiImageSelectorActivity.class);
                            //不打开相机
                            intent5.putExtra("show_camera", false);
                            //图片选择数
                            intent5.putExtra("max_select_count", 7-(adapter.getItemCount()));
                            // Select mode: MODE_SINGLE for single image mode, MODE_MULTI for multiple image mode
                            intent5.putExtra("select_count_mode", 1);
                            ArrayList<String> imageList = new ArrayList<>();
                            intent5.putStringArrayListExtra("default_list", imageList);
                            // Request code 0x05 makes onActivityResult append the returned images
                            // to list rather than list2.
                            startActivityForResult(intent5, 0x05);
                        }else{
                            ToastUtils.shortToast(mContent,"最多上传6张图片");
                        }
                    }
                } else {
                    // Tapping an existing image only refreshes the grid.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDelClickListener(View view, int position) {
                // Removes only the path from the list; the compressed copy saved on disk is not
                // deleted here.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Same setup as verifiedList, but for the second grid, list2 and adapter2.
     */
    private void verifiedList2() {
        adapter2 = new AlbumImageCaseAdapter2(list2, mContent);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContent, 6);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBingliRecyc.setLayoutManager(gridLayoutManager);
        mBingliRecyc.setAdapter(adapter2);
        adapter2.setRecyclerViewOnItemClickListener(new AlbumImageCaseAdapter2.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // The add tile sits right after the last image in list2.
                if (position == list2.size()) {
                    //点击添加图片的位置
                    if(adapter2.getItemCount()<=6) {
                        Intent intent5 = new Intent(mContent, MultiImageSelectorActivity.class);
                        //不打开相机
                        intent5.putExtra("show_camera", false);
                        //图片选择数
                        intent5.putExtra("max_select_count", 7-(adapter2.getItemCount()));
                        // Select mode: MODE_SINGLE for single image mode, MODE_MULTI for multiple image mode
                        intent5.putExtra("select_count_mode", 1);
                        ArrayList<String> imageList = new ArrayList<>();
                        intent5.putStringArrayListExtra("default_list", imageList);
                        // Request code 0x06 routes the selection into list2.
                        startActivityForResult(intent5, 0x06);
                    }else{
                        ToastUtils.shortToast(mContent,"最多上传6张图片");
                    }
                } else {
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDelClickListener(View view, int position) {
                // Removes the path at the tapped position and redraws the second grid.
                list2.remove(position);
                adapter2.notifyDataSetChanged();
            }
        });
    }
    /*
     *上传图片到服务器
     * */
    private void upLoadPic(List<String> files,List<String> files2) {
        // The wait dialog is shown once for both uploads. A failing branch hides it, and the
        // successful submit hides it when the insert reply arrives.
        showWaitDialog();
        //两组图片并行上传，后完成的一组提交
        addImageBean = null;
        addImageBean2 = null;
        // Runs on an IO thread. It builds one multipart form in which every path in files becomes
        // a part named "file" with type application/octet-stream.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                //图片上传的地址
                String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody.Builder formBuilder = builder
                        .setType(MultipartBody.FORM);
                for (String photoInfo : files) {
                    File file = new File(photoInfo);
                    LogUtil.e(file.getAbsoluteFile() + "");
                    // If the read throws, content stays a zero-length array and an empty part is
                    // still added under that file's name.
                    byte[] content = new byte[0];
                    try {
                        content = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    formBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content));
                }
                RequestBody requestBody = formBuilder.build();
                // A blocking upload call on the IO thread. The reply string is stored in result1
                // because the stream only emits true; it is parsed later on the main thread.
                result1 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                LogUtil.e( "发布论坛 ----", "call: " + result1 + "");
                // Emits then completes, so onCompleted always follows a finished upload, and all
                // the parsing happens there.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty reply, which leads to the else
                        // branch: the dialog is hidden and no toast is shown.
                        addImageBean = gson.fromJson(result1, AddImageBean.class);
                        if (addImageBean != null) {
                            // A code of "1" means this set was stored; any other code shows the
                            // upload-failed toast and ends the attempt.
                            if (addImageBean.getCode().equals("1")) {
                                LogUtil.e( "发布论坛 ----", "上传图片成功" + "");
                                // Both subscribers call addForumAll, and it submits only once both
                                // beans are present with code "1". Since both callbacks run on the
                                // main thread, only the second success sends the insert.
                                addForumAll();
                            }else{
                                ToastUtils.shortToast(mContext,"上传失败");
                                hideWaitDialog();
                            }
                        }else{
                            hideWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A stream error, such as an exception from the upload call, hides the
                        // dialog without a toast, so the user can press submit again.
                        throwable.printStackTrace();
                        hideWaitDialog();

                    }

                    @Override
                    public void onNext(Object result) {
                        LogUtil.e( "发布论坛 ----", "call: " + result + "");

                    }
                });
        // Second, independent stream for files2. It writes result2 and addImageBean2 and runs at
        // the same time as the first.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                //图片上传的地址
                String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody.Builder formBuilder = builder
                        .setType(MultipartBody.FORM);
                for (String photoInfo : files2) {
                    File file = new File(photoInfo);
                    LogUtil.e(file.getAbsoluteFile() + "");
                    byte[] content = new byte[0];
                    try {
                        content = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    formBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content));
                }
                RequestBody requestBody = formBuilder.build();
                // Reply for the second set, kept in result2 for onCompleted.
                result2 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                LogUtil.e( "发布论坛 ----", "call: " + result2 + "");
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // Parsed into addImageBean2, which addForumAll checks together with
                        // addImageBean.
                        addImageBean2 = gson.fromJson(result2, AddImageBean.class);
                        if (addImageBean2 != null) {
                            if (addImageBean2.getCode().equals("1")) {
                                LogUtil.e( "发布论坛 ----", "上传图片成功" + "");
                                // Submits only if the first set's bean is already present and
                                // successful; otherwise the first stream's own completion will do
                                // it.
                                addForumAll();
                            }else{
                                ToastUtils.shortToast(mContext,"上传失败");
                                hideWaitDialog();
                            }
                        }else{
                            hideWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Ends the attempt for the second set; even if the first set succeeds,
                        // addForumAll will not submit without this bean.
                        throwable.printStackTrace();
                        hideWaitDialog();

                    }

                    @Override
                    public void onNext(Object result) {
                        LogUtil.e( "发布论坛 ----", "call: " + result + "");

                    }
                });

    }
    /*
     *上传图片到服务器
     * */
    private void upLoadPic(List<String> files,int type) {
        showWaitDialog();
        if (type==1) {
            // First-grid set: same multipart build and IO-thread upload as in the two-list
            // version.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    //图片上传的地址
                    String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    MultipartBody.Builder formBuilder = builder
                            .setType(MultipartBody.FORM);
                    for (String photoInfo : files) {
                        File file = new File(photoInfo);
                        LogUtil.e(file.getAbsoluteFile() + "");
                        byte[] content = new byte[0];
                        try {
                            content = HcUtils.readStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content));
                    }
                    RequestBody requestBody = formBuilder.build();
                    // Reply string parked for parsing in onCompleted.
                    result1 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                    LogUtil.e("发布论坛 ----", "call: " + result1 + "");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Gson gson = new Gson();
                            // Parsing happens on the main thread, since observeOn moves
                            // onCompleted there.
                            addImageBean = gson.fromJson(result1, AddImageBean.class);
                            if (addImageBean != null) {
                                if (addImageBean.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传图片成功" + "");
                                   // Submits with the returned names as diseaseDiagnosis and an
                                   // empty caseNotes array.
                                   addForum(1);
                                }else{
                                    ToastUtils.shortToast(mContext,"上传失败");
                                    hideWaitDialog();
                                }
                            }else{
                                hideWaitDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Upload failure hides the dialog, leaving the form open for another
                            // try.
                            throwable.printStackTrace();
                            hideWaitDialog();

                        }

                        @Override
                        public void onNext(Object result) {
                            LogUtil.e("发布论坛 ----", "call: " + result + "");

                        }
                    });
        }
        // Second-grid set: its reply fills result2 and addImageBean2 and is submitted as
        // caseNotes.
        if (type==2) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    //图片上传的地址
                    String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    MultipartBody.Builder formBuilder = builder
                            .setType(MultipartBody.FORM);
                    for (String photoInfo : files) {
                        File file = new File(photoInfo);
                        LogUtil.e(file.getAbsoluteFile() + "");
                        byte[] content = new byte[0];
                        try {
                            content = HcUtils.readStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content));
                    }
                    RequestBody requestBody = formBuilder.build();
                    // Reply string for the second set.
                    result2 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                    LogUtil.e("发布论坛 ----", "call: " + result2 + "");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Gson gson = new Gson();
                            // Parsed into addImageBean2 on the main thread.
                            addImageBean2 = gson.fromJson(result2, AddImageBean.class);
                            if (addImageBean2 != null) {
                                if (addImageBean2.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传图片成功" + "");
                                    // Submits with the returned names as caseNotes and an empty
                                    // diseaseDiagnosis array.
                                    addForum(2);
                                }else{
                                    ToastUtils.shortToast(mContext,"上传失败");
                                    hideWaitDialog();
                                }
                            }else{
                                hideWaitDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Upload failure hides the dialog without submitting.
                            throwable.printStackTrace();
                            hideWaitDialog();

                        }

                        @Override
                        public void onNext(Object result) {
                            LogUtil.e("发布论坛 ----", "call: " + result + "");

                        }
                    });
        }

    }
    /**
     * Sends the insert when only one grid had images. Type 1 puts the returned names in
     * diseaseDiagnosis and "[]" in caseNotes; type 2 does the reverse. Nothing is sent if the
     * matching bean is null.
     */
    private void addForum( int  type) {
        //病历图片接口
        if (type==1) {
            fileListBeanList = new ArrayList<>();
            if (addImageBean != null) {
                List<String> fileListBeans = addImageBean.getResult();
                for (int i = 0; i < fileListBeans.size(); i++) {
                    // Each returned name is wrapped in double quotes, so a reply of a.jpg and
                    // b.jpg gives a list whose toString is ["a.jpg", "b.jpg"], a JSON array
                    // string.
                    fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
                }
                String coverPhoto = fileListBeanList.toString();
                LogUtil.e("--------aaa-----" + coverPhoto);
                LogUtil.e("--------bbb-----" + fileListBeanList.toString());
                // Doctor ID read from shared preferences under "DoctorId", or an empty string if
                // it was never stored.
                String doctorId = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
                //发布病例
                Map<String, Object> map = new HashMap<>();
                map.put("doctorId", doctorId);
                map.put("name", name);
                map.put("sex", sex);
                map.put("age", age);
                map.put("brithday", brithday);
                map.put("idCard", idCard);
                map.put("mobile", mobile);
                // provinceID, regionID and cityID hold the names the city picker returned.
                map.put("provinceID", provinceID);
                map.put("address", address);
                map.put("recordNum", recordNum);
                map.put("visitingNum", visitingNum);
                map.put("regionID", regionID);
                map.put("cityID", cityID);
                map.put("diseaseDiagnosis", fileListBeanList.toString());
                map.put("caseNotes", "[]");
                // groupID comes from the intent extra or from the last group event.
                map.put("groupID", groupID);


                // Sends the map with the insertPatient action; the reply arrives in onNext as a
                // CodeMsgBean, as the cast below relies on.
                DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertPatient&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("----------------" + throwable);
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object DoctorNetServiceMsg) {
                        // The dialog is hidden before the message toast, whatever code the server
                        // returns.
                        hideWaitDialog();
                        CodeMsgBean codeMsgBean = (CodeMsgBean) DoctorNetServiceMsg;

                        Toast.makeText(mContext, codeMsgBean.getMsg(), Toast.LENGTH_SHORT).show();

                        // Codes "0" and "1" both close the screen. Any other code only shows the
                        // server message and leaves the form filled, so the user can retry.
                        if (codeMsgBean.getCode().equals("0")) {
                            finish();
                        } else if (codeMsgBean.getCode().equals("1")) {
                            finish();
                        }

                    }
                });
            }
        }
        // Second-grid-only case: the same map, with the image names moved to caseNotes.
        if (type==2) {
            fileListBeanList = new ArrayList<>();
            if (addImageBean2 != null) {
                List<String> fileListBeans = addImageBean2.getResult();
                for (int i = 0; i < fileListBeans.size(); i++) {
                    // Quoting works the same way: names x and y become the string ["x", "y"].
                    fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
                }
                String coverPhoto = fileListBeanList.toString();
                LogUtil.e("--------aaa-----" + coverPhoto);
                LogUtil.e("--------bbb-----" + fileListBeanList.toString());
                String doctorId = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
                //发布病例
                Map<String, Object> map = new HashMap<>();
                map.put("doctorId", doctorId);
                map.put("name", name);
                map.put("sex", sex);
                map.put("age", age);
                map.put("brithday", brithday);
                map.put("idCard", idCard);
                map.put("mobile", mobile);
                map.put("provinceID", provinceID);
                map.put("address", address);
                map.put("recordNum", recordNum);
                map.put("visitingNum", visitingNum);
                map.put("regionID", regionID);
                map.put("cityID", cityID);
                // Empty JSON array, because the first grid had no images in this branch.
                map.put("diseaseDiagnosis", "[]");
                map.put("caseNotes", fileListBeanList.toString());
                map.put("groupID", groupID);


                DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertPatient&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("--------------------" + throwable);
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object DoctorNetServiceMsg) {
                        hideWaitDialog();
                        CodeMsgBean bean = (CodeMsgBean) DoctorNetServiceMsg;
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Codes "0" and "1" close the screen; any other code keeps the form open.
                        if (bean.getCode().equals("0")) {
                            finish();
                        } else if (bean.getCode().equals("1")) {
                            finish();
                        }

                    }
                });
            }
        }
    }
    /**
     * Sends the insert when both grids had images. It rebuilds both quoted-name lists, the first
     * for diseaseDiagnosis and the second for caseNotes.
     */
    private void addForumAll() {
        fileListBeanList = new ArrayList<>();
        fileListBeanList2 = new ArrayList<>();
        // Guard for the parallel uploads: when the first stream completes, the other bean is still
        // null, so the call falls through and sends nothing.
        if (addImageBean != null&&addImageBean2 != null&&"1".equals(addImageBean.getCode())&&"1".equals(addImageBean2.getCode())) {
            List<String> fileListBeans = addImageBean.getResult();
            for (int i = 0; i < fileListBeans.size(); i++) {
                fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
            }
            String coverPhoto = fileListBeanList.toString();
            LogUtil.e("--------aaa-----" + coverPhoto);
            LogUtil.e("--------bbb-----" + fileListBeanList.toString());


            // Second reply's names, quoted in the same way, become caseNotes.
            List<String> fileListBeans2 = addImageBean2.getResult();
            for (int i = 0; i < fileListBeans2.size(); i++) {
                fileListBeanList2.add("\"" + fileListBeans2.get(i) + "\"");
            }
            String coverPhoto2 = fileListBeanList2.toString();
            LogUtil.e("--------aaa-----" + coverPhoto2);
            LogUtil.e("--------bbb-----" + fileListBeanList2.toString());


            String doctorId = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
            //发布病例
            Map<String, Object> map = new HashMap<>();
            map.put("doctorId", doctorId);
            map.put("name", name);
            map.put("sex", sex);
            map.put("age", age);
            map.put("brithday", brithday);
            map.put("idCard", idCard);
            map.put("mobile", mobile);
            map.put("provinceID", provinceID);
            map.put("address", address);
            map.put("recordNum", recordNum);
            map.put("visitingNum", visitingNum);
            map.put("regionID", regionID);
            map.put("cityID", cityID);
            // Example: replies {a} and {b, c} give diseaseDiagnosis ["a"] and caseNotes ["b",
            // "c"].
            map.put("diseaseDiagnosis", fileListBeanList.toString());
            map.put("caseNotes", fileListBeanList2.toString());
            map.put("groupID", groupID);
            LogUtil.e(map.toString());


            DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertPatient&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.e(throwable.getMessage());
                    hideWaitDialog();
                }

                @Override
                public void onNext(Object DoctorNetServiceMsg) {
                    hideWaitDialog();
                    CodeMsgBean codeMsgBean = (CodeMsgBean) DoctorNetServiceMsg;
                    Toast.makeText(mContext, codeMsgBean.getMsg(), Toast.LENGTH_SHORT).show();

                    // Codes "0" and "1" finish the activity; other codes leave it open with the
                    // server message shown.
                    if (codeMsgBean.getCode().equals("0")) {
                        finish();
                    } else if (codeMsgBean.getCode().equals("1")) {
                        finish();
                    }

                }
            });

        }

    }
    /**
     * Sends the insert with both image fields as "[]". requestAddPatient reaches this path without
     * showing the wait dialog, while the callbacks still call hideWaitDialog.
     */
    private void addForumNull( ) {
            String doctorId = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
            //发布病例
            Map<String, Object> map = new HashMap<>();
            map.put("doctorId", doctorId);
            map.put("name", name);
            map.put("sex", sex);
            map.put("age", age);
            map.put("brithday", brithday);
            map.put("idCard", idCard);
            map.put("mobile", mobile);
            map.put("provinceID", provinceID);
            map.put("address", address);
            map.put("recordNum", recordNum);
            map.put("visitingNum", visitingNum);
            map.put("regionID", regionID);
            map.put("cityID", cityID);
            map.put("diseaseDiagnosis", "[]");
            map.put("caseNotes", "[]");
            map.put("groupID", groupID);
            // The same insertPatient request as the image paths, differing only in the two empty
            // arrays.
            DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertPatient&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.e(throwable.getMessage());
                    hideWaitDialog();
                }

                @Override
                public void onNext(Object DoctorNetServiceMsg) {
                    hideWaitDialog();
                    CodeMsgBean codeMsgBean = (CodeMsgBean) DoctorNetServiceMsg;
                    Toast.makeText(mContext, codeMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                    // Codes "0" and "1" close the screen; any other code keeps the form open.
                    if (codeMsgBean.getCode().equals("0")) {
                        finish();
                    } else if (codeMsgBean.getCode().equals("1")) {
                        finish();
                    }

                }
            });

    }
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");
        // Other map events posted on the bus are ignored unless their "type" matches the group
        // screen's constant.
        if (type.equals(FristGroupActivity.FRIST_GROUP)) {
            String result = (String) map.get("value");
            String groupId = (String) map.get("groupId");
            // The group IDs arrive with a trailing comma. For example, "3,7," splits into "3" and
            // "7", because String.split drops the trailing empty piece.
            String[] split = groupId.split(",");
            groupListBeans = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                // Rebuilds the bean list from the IDs so that the next visit to the group screen
                // receives the current selection.
                SelectGroupBean.GroupListBean selectGroupBean2 = new SelectGroupBean.GroupListBean(split[i]);
                groupListBeans.add(selectGroupBean2);
            }
            // Both strings must end with one separator character, which is dropped: "A,B," shows
            // as "A,B" and "3,7," becomes groupID "3,7". An empty string would throw here.
            String groupName = result.substring(0, result.length() - 1);
            groupID = groupId.substring(0, groupId.length() - 1);
            mFenzuTv.setText(groupName);

        }
    }

    /**
     * Receives the gallery selection and copies each image, compressed, into the app folder.
     * Request code 0x05 fills the first grid and 0x06 the second; any other result, including a
     * cancelled one, adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 创建图片保存目录
        String dirPath = null;
        try {
            // Makes sure the save folder exists before any file is written into it; mkdirs also
            // creates any missing parent folders.
            dirPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (requestCode == 0x05&&resultCode == Activity.RESULT_OK) {
            // select_result holds the absolute paths the selector returned, in the order they were
            // chosen.
            List<String> resultList = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < resultList.size(); i++) {
                String imagePath = resultList.get(i);
                LogUtil.e("tttttttttt","压缩之前: " +imagePath);
                // Compresses first, so the saved copy, not the original gallery file, is what gets
                // uploaded later.
                Bitmap bitmap = CompressImageUtil.getimage(imagePath);
                String galleryPath = null;
                try {
                    // The file is named by the current time in milliseconds to keep successive
                    // images apart.
                    galleryPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Whether or not the write succeeded, the returned path is added to list.
                File savedFile = saveBitmapFile(bitmap, galleryPath);
                list.add(savedFile.getPath());
                //适配器的刷新
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mJibingRecyc.setLayoutManager(gridLayoutManager);
                adapter.notifyDataSetChanged();
            }
        }

        // Second-grid result: the same compress-and-save steps, appending to list2 and refreshing
        // adapter2.
        if (requestCode == 0x06&&resultCode == Activity.RESULT_OK) {
            List<String> resultList = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < resultList.size(); i++) {
                String imagePath = resultList.get(i);
                LogUtil.e("tttttttttt","压缩之前: " +imagePath);
                Bitmap bitmap = CompressImageUtil.getimage(imagePath);
                String galleryPath = null;
                try {
                    galleryPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File savedFile = saveBitmapFile(bitmap, galleryPath);
                // The path joins list2, which is uploaded as the caseNotes set.
                list2.add(savedFile.getPath());
                //适配器的刷新
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mBingliRecyc.setLayoutManager(gridLayoutManager);
                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存文件
     *
     * @param bitmap
     * @param filepath 保存到的路径（图片名称）
     */


    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        // Writes the bitmap as JPEG at quality 80 to filepath and returns the File. On an
        // IOException it only prints the trace, so the caller cannot tell a failed write from the
        // return value.
        File file = new File(filepath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // Flushing before close pushes the buffered bytes to the file.
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // Today's year, month and day as strings; they are parsed below to cap the picker at
        // today.
        String cyear = DateUtils.getYearTime(new Date(System.currentTimeMillis()));
        String cmonth = HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        String cday = DateUtils.getDayTime(new Date(System.currentTimeMillis()));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so (1850, 0, 1) is 1 January 1850, the earliest birthday the
        // picker allows.
        startDate.set(1850, 0, 1);//起始日期
        Calendar endDate = Calendar.getInstance();

        // The month is shifted to the zero-based Calendar form: on 15 March, "3" becomes 2, so the
        // range ends that day.
        endDate.set(Integer.parseInt(cyear), Integer.parseInt(cmonth) - 1, Integer.parseInt(cday));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //找到的日期
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");
                TextView textView = (TextView) v;
                textView.setText(found_date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.qianlan))
                .setSubmitColor(getResources().getColor(R.color.qianlan))
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * 城市选择器
     */
    public void mYunCityPicher() {
        // Builds the three-level province, city and district picker, with province scrolling set
        // to wrap around and the city and district columns set not to.
        mCP = new CityPicker.Builder(mContent).textSize(20)
                .title("")
                .titleBackgroundColor("#ffffff")
                .titleTextColor("#3e85d2")
                .backgroundPop(0x66000000)
                .confirTextColor("#3e85d2")
                .cancelTextColor("#3e85d2")
                .province("xx省")
                .city("xx市")
                .district("xx区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        mCP.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Indexes 0, 1 and 2 carry the province, city and district names. The names
                // themselves are stored in the ID fields and sent as they are.
                String province = citySelected[0];
                String city = citySelected[1];
                String district = citySelected[2];
                provinceID = province;
                cityID = city;
                regionID = district;

                // The display joins the three names without separators; validation only checks
                // that this text is not empty.
                mCityTv.setText(province + city + district);

            }

            @Override
            public void onCancel() {

            }
        });


    }

    /**
     * 选择一个
     *
     * @param view
     */
    private void initOptionAgePicker(final TextView view) {
        // Builds the option picker used by the sex field. The callback uses only the first column
        // index, looks up that entry in mCardItem and writes its name into the given view.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mCardItem.get(options1).cardItemName;

                view.setText(tx);
            }
        })

                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setLineSpacingMultiplier(2)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

    }

    /**
     * 性别选择器
     */
    private void showSelectDialog() {
        // Clearing first keeps repeated openings from piling up duplicate entries; setPicker must
        // come after the two entries are added.
        mCardItem.clear();
        // The first entry is index 0, which the preselection above highlights first.
        CardBean dataBean = new CardBean("1", "男");
        CardBean dataBean2 = new CardBean("0", "女");
        mCardItem.add(dataBean);
        mCardItem.add(dataBean2);
        pvOptions.setPicker(mCardItem);//条件选择器
        pvOptions.show();

    }

    @Override
    public Context context() {
        // Returns null; nothing in this class calls it.
        return null;
    }

}
