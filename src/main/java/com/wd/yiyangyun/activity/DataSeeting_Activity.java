/*
 * Lets a doctor edit a cached profile and send it to the server. initViews fills the form from
 * values kept in DoctorBaseAppliction.spUtil and preloads the department and title option lists.
 * initListener wires each field to a keyboard-hiding picker or dialog, and the title-bar save
 * action validates the form and posts it through DoctorNetService. A new avatar goes through
 * camera or album, the system crop action and a multipart upload, and the returned URL is held in
 * photourl until save. After a successful save the values are written back to spUtil, broadcast
 * over EventBus, and the avatar is also pushed to the JMessage client before the screen closes.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.DutyBean;
import com.wd.yiyangyun.bean.KeShiBean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.chat.utils.SharePreferenceManager;
import com.wd.yiyangyun.chat.utils.ThreadUtil;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.BitMap;
import com.wd.yiyangyun.utils.DateUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyEdtext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in fields: view references, picker instances, the loaded option beans and the
 * ids chosen in the pickers, which saveData reads when it builds the request.
 */
public class DataSeeting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mtitleName;
    private TextView mTitle_right_tv;
    private RelativeLayout mPhoto_relative;
    private ImageView mDoctor_iv;
    private EditText mDoctorname_tv;
    private TextView mDoctor_Sex;
    private EditText mDoctor_age;
    private TextView mDoctor_birthday;
    private EditText mDoctor_mobile;
    private TextView mDoctor_idcard;
    private TextView mDoctor_keshi1;
    private TextView mDoctor_keshi2;
    private TextView mDoctor_zhiwei;
    private MyEdtext mDoctor_shanchang;
    private MyEdtext mJianjie_tv;
    private RelativeLayout mSeeAlltoupiao_relative;
    /**
     * Title picker, kept apart from pvOptions so that rebuilding the sex or department pickers
     * never replaces its list or listener.
     */
    private OptionsPickerView pvOptions2;
    /**
     * Rebuilt on every sex, first-level or second-level department tap, so it always carries the
     * select listener for the field just tapped.
     */
    private OptionsPickerView pvOptions;


    /**
     * Camera capture request; a successful result starts a crop that comes back under request code
     * 200.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2001;
    /**
     * Album pick request; a successful result starts a crop that comes back under request code
     * 201.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE1 =2002;
    /**
     * First-level department list, fetched once in initViews with the argument "0" and reused on
     * every open of that picker.
     */
    private KeShiBean keShiBean;
    private DutyBean dutyBean;
    /**
     * Second-level list for the current departmentPid1, fetched again on each tap of the second
     * department field.
     */
    private KeShiBean erJiKeShiBean;
    /**
     * Sex options, cleared and refilled by requestSex before each show.
     */
    private List<String> mCardItem;
    /**
     * Backing list shared by the department and title pickers. Each show method clears and refills
     * it just before showing, so the options1 index in a picker callback refers to the list loaded
     * for that picker; this holds because only one picker is open at a time.
     */
    private List<CardBean> mCardItem2;
    private AddImageBean mAddImageBean;
    /**
     * Raw upload reply, written on the io thread and parsed in onCompleted on the main thread;
     * onCompleted is delivered after the emission, so the write has already happened by then.
     */
    private String mResult1;
    /**
     * Avatar URL sent on save: it starts as the cached photoUrl and is replaced only by an upload
     * whose reply code is "1".
     */
    private String photourl;
    private String pid;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_data_seeting_;
    }

    /**
     * Registers with EventBus first, then binds views and loads the cached profile; the
     * registration is balanced by unregister in onDestroy.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // Title-bar views are shown here, and the right-hand text acts as the save button.
        mBack = (ImageView) findViewById(R.id.title_back);
        mtitleName = (TextView)findViewById(R.id.title_name);
        mTitle_right_tv = (TextView)findViewById(R.id.title_right_tv);

        mtitleName.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mTitle_right_tv.setVisibility(View.VISIBLE);
        mtitleName.setText("资料设置");
        mTitle_right_tv.setText("保存");

        mPhoto_relative = (RelativeLayout)findViewById(R.id.photo_relative);
        mDoctor_iv = (ImageView)findViewById(R.id.doctor_iv);

        mDoctorname_tv = (EditText)findViewById(R.id.doctorname_tv);
        mDoctor_Sex = (TextView)findViewById(R.id.doctor_sex);
        mDoctor_age = (EditText)findViewById(R.id.doctor_age);
        mDoctor_birthday = (TextView) findViewById(R.id.doctor_birthday);
        mDoctor_idcard = (TextView)findViewById(R.id.doctor_idcard);
        mDoctor_mobile = (EditText)findViewById(R.id.doctor_mobile);
        mJianjie_tv = (MyEdtext)findViewById(R.id.jianjie_tv);

        mDoctor_keshi1 = (TextView)findViewById(R.id.doctor_keshi1);
        mDoctor_keshi2 = (TextView)findViewById(R.id.doctor_keshi2);
        mDoctor_zhiwei = ( TextView)findViewById(R.id.doctor_zhiwei);
        mDoctor_shanchang = (MyEdtext)findViewById(R.id.doctor_shanchang);

        mSeeAlltoupiao_relative = (RelativeLayout)findViewById(R.id.seeAlltoupiao_relative);

        HcUtils.alignRight(mDoctorname_tv);
        HcUtils.alignRight(mDoctor_age);
        HcUtils.alignRightTextView(mDoctor_idcard);
        HcUtils.alignRight(mDoctor_mobile);
        HcUtils.alignRightTextView(mDoctor_keshi1);
        HcUtils.alignRightTextView(mDoctor_keshi2);
        HcUtils.alignRightTextView(mDoctor_zhiwei);
        HcUtils.alignRight(mDoctor_shanchang);
        HcUtils.alignRightTextView(mDoctor_Sex);
        HcUtils.alignRightTextView(mDoctor_birthday);

        // Both option lists are loaded here rather than on click, so the first-level department
        // and title pickers open from data already held; their click handlers skip the picker
        // while the matching bean is null.
        keShiBean = SynchniceUtil.requestKeShi("0");
        dutyBean = SynchniceUtil.requestDuty();

        // Every value comes from spUtil with an empty-string default, so a missing key shows an
        // empty field. departmentPid1 is overwritten here, replacing its "0" initializer with the
        // stored KESHIID.
        mPhotourl = DoctorBaseAppliction.spUtil.getString("photoUrl","");
        // photourl starts equal to the cached URL, so saving without a new upload resends the
        // current avatar.
        photourl = mPhotourl;
        mName = DoctorBaseAppliction.spUtil.getString("NAME","");
        mSex = DoctorBaseAppliction.spUtil.getString("SEX","");
        mAge = DoctorBaseAppliction.spUtil.getString("AGE","");
        mBrithDay = DoctorBaseAppliction.spUtil.getString("brithday","");
        mIdcard = DoctorBaseAppliction.spUtil.getString("IDCARD","");
        mMobile = DoctorBaseAppliction.spUtil.getString("MOBILE","");
        mHospitalName = DoctorBaseAppliction.spUtil.getString("HOSPITALNAME","");
        mKeshiName = DoctorBaseAppliction.spUtil.getString("KESHINAME","");
        mKeshiName2 = DoctorBaseAppliction.spUtil.getString("KESHINAME2","");
        mShanchang =DoctorBaseAppliction.spUtil.getString("SHANCHANG","");
        mJianjie =  DoctorBaseAppliction.spUtil.getString("JIANJIE","");
        mZhicheng = DoctorBaseAppliction.spUtil.getString("ZHIWEI","");
        departmentPid1 = DoctorBaseAppliction.spUtil.getString("KESHIID","");
        departmentPid2 = DoctorBaseAppliction.spUtil.getString("KESHIID2","");

        // An empty cached URL falls back to the bundled default avatar; both branches apply the
        // same circular crop.
        if(mPhotourl.isEmpty() || mPhotourl.equals("")){
            Glide.with(this)
                    .load(R.mipmap.list_touxiang)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mDoctor_iv);
        } else {
            Glide.with(this)
                    .load(mPhotourl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mDoctor_iv);
        }
        mDoctorname_tv.setText(mName);
        // A stored age of "-1" leaves the field empty and shows the input hint, while any other
        // value such as "45" is shown as text.
        if(mAge.equals("-1")){
            mDoctor_age.setHint("请输入您的年龄");
        } else {
            mDoctor_age.setText(""+mAge);
        }
        mDoctor_birthday.setText(mBrithDay);
        mDoctor_mobile.setText(mMobile);
        mDoctor_Sex.setText(mSex);
        mDoctor_idcard.setText(mIdcard);
        mDoctor_keshi1.setText(mKeshiName);
        mDoctor_keshi2.setText(mKeshiName2);
        mDoctor_shanchang.setText(mShanchang);
        mJianjie_tv.setText(mJianjie);
        mDoctor_zhiwei.setText(mZhicheng);

        // Built once here; the birthday click only shows it.
        initTimePicker();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once; afterwards they are only cleared and refilled, so the pickers always
        // receive these same list instances.
        mCardItem = new ArrayList<String>();
        mCardItem2 = new ArrayList<>();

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
        // The picker is shown with the birthday view, and its select callback writes the formatted
        // date into that same view.
        mDoctor_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(DataSeeting_Activity.this);
                pvTime.show(mDoctor_birthday);
            }
        });
        mDoctor_Sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(DataSeeting_Activity.this);
                // The picker must be built before requestSex calls setPicker and show on it.
                initOptionPickerSex(mDoctor_Sex);
                requestSex();
            }
        });
        // Saving happens only through this title-bar action.
        mTitle_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        // The chooser opens only when the camera permission is already granted at tap time;
        // otherwise a toast appears and the permission is requested with code 100, and the user
        // has to tap again.
        mPhoto_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(DataSeeting_Activity.this, Manifest.permission.CAMERA);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    showSelect();
                } else {
                    ToastUtils.showMessage(DataSeeting_Activity.this, "请打开相机权限");
                    ActivityCompat.requestPermissions(DataSeeting_Activity.this,
                            new String[]{Manifest.permission.CAMERA},
                            100);
                }
            }
        });
        // Opens the first-level picker only when the list loaded in initViews is present.
        mDoctor_keshi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(DataSeeting_Activity.this);
                if(keShiBean!=null){
                    HcUtils.hideKeyboard(DataSeeting_Activity.this);
                    initOptionAgePicker(mDoctor_keshi1);
                    showSelectDialog();
                }

            }
        });
        mDoctor_keshi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second-level lists depend on the chosen first-level id; while departmentPid1 is
                // still "0", a toast asks for the first level instead.
                if (departmentPid1.equals("0")) {
                    Toast.makeText(DataSeeting_Activity.this.mContext, "请先选择一级科室", Toast.LENGTH_SHORT).show();
                } else {
                    // Fetched anew on each tap so the list matches the current departmentPid1; a
                    // null result list leaves the picker closed.
                    erJiKeShiBean = SynchniceUtil.requestErJiKeShi(departmentPid1);
                    LogUtil.e("---------------"+departmentPid1);
                    if(erJiKeShiBean.getResult()!=null){
                        HcUtils.hideKeyboard(DataSeeting_Activity.this);
                        initOptionAgePicker3(mDoctor_keshi2);
                        showSelectDialog2();
                    }
                }
            }
        });
        mDoctor_zhiwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title picker uses pvOptions2 and the dutyBean list loaded in initViews.
                if(dutyBean!=null){
                    HcUtils.hideKeyboard(DataSeeting_Activity.this);
                    initOptionAgePicker2(mDoctor_zhiwei);
                    showSelectDialog3();
                }
            }
        });
        mSeeAlltoupiao_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored DoctorId must be a decimal integer, because Integer.valueOf throws
                // NumberFormatException for any other text.
                String id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
                Integer doctorid = Integer.valueOf(id);
                Intent intent = new Intent(DataSeeting_Activity.this, DoctorAllTouPiao_Activity.class);
                // The doctor id travels as an Integer extra, not a String, together with the
                // cached name.
                intent.putExtra("doctorid",doctorid);
                intent.putExtra("doctorName",mName);
                intent.putExtra("liaoxiao","");
                intent.putExtra("taidu","");
                intent.putExtra("type","ziliaoshezhi");
                startActivity(intent);
            }
        });
    }
    /**
     * Two-option sheet: index 0 takes a photo and any other index opens the album; dismissing or
     * cancelling does nothing.
     */
    private void showSelect() {
        final ActionSheet.Builder sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            startcamera();
                        } else {
                            startPhotoAlbum();
                        }
                    }
                });
        sheet.show();
    }
    /**
     * Target file of the camera capture, set in startcamera and read back in onActivityResult as
     * the crop input.
     */
    private String pathImage;
    private void startcamera() {
        // Runtime permissions exist from API 23, so only there a missing camera permission is
        // requested with code 123 and the launch is abandoned.
        if (Build.VERSION.SDK_INT >= 23){
            int request =ContextCompat.checkSelfPermission(DataSeeting_Activity.this,
                    Manifest.permission.CAMERA);
            if (request != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(DataSeeting_Activity.this, new String[]{Manifest.permission.CAMERA}, 123);
                return;
            }
        }
            // Builds the folder Android/data/<process name>/xxDoctor/ under external storage and
            // creates it with its parents so the camera can write into it.
            String dirPath = null;
            try {
                dirPath = Environment.getExternalStorageDirectory().getCanonicalPath()+"/Android/data/"
                        + HcUtils.getAppProcessName(this) + "/xxDoctor/";
            } catch (IOException e) {
                e.printStackTrace();
            }
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The timestamp keeps each capture distinct: a capture taken when
                // currentTimeMillis() returns T is written to T.png in that folder.
                pathImage = Environment.getExternalStorageDirectory().getCanonicalPath()+"/Android/data/" + HcUtils.getAppProcessName(this)+"/xxDoctor/" + System.currentTimeMillis()+ ".png";
            } catch (IOException e) {
                e.printStackTrace();
            }
            // EXTRA_OUTPUT makes the camera write the full image to pathImage instead of returning
            // a thumbnail, which is why the crop step reads that file.
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathImage)));
            startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
    }
    private void startPhotoAlbum() {
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE1);
    }

    /**
     * Runs a two-stage chain: a capture (2001) or album pick (2002) launches the system crop
     * action, and the crop results (200 and 201) are saved to a file and uploaded. The checks are
     * separate ifs, but each request code matches only one of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            // Crop input is the file the camera wrote to pathImage; return-data asks for the
            // cropped bitmap in the result's data extra, which the 200 branch reads.
            Intent it = new Intent("com.android.camera.action.CROP");  //打开裁剪
            it.setDataAndType(Uri.fromFile(new File(pathImage)), "image/*");
            it.putExtra("CROP", true);
            //设置宽高比例
            it.putExtra("aspaceX", 1);
            it.putExtra("aspaceY", 1);

            //设置裁剪区域的宽度和高度
            it.putExtra("outputX", 250);
            it.putExtra("outputY", 250);

            it.putExtra("return-data", true);
            startActivityForResult(it, 200);
        }

        // Album results carry the picked image as the Intent's data Uri, which goes straight to
        // the crop action.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Intent it = new Intent("com.android.camera.action.CROP");  //打开裁剪
            it.setDataAndType(uri, "image/*");
            it.putExtra("CROP", true);
            //设置宽高比例
            it.putExtra("aspectX", 10);
            it.putExtra("aspectY", 10);
            //设置裁剪区域的宽度和高度
            it.putExtra("outputX", 250);
            it.putExtra("outputY", 250);
            it.putExtra("return-data", true);
            startActivityForResult(it, 201);
        }

        File picFile = null;
        // resultCode -1 is Activity.RESULT_OK. The cropped bitmap from the data extra is written
        // to a new timestamped png in the same folder as camera shots, then uploaded.
        if (requestCode == 200 && resultCode == -1) {
            Bitmap bm = data.getParcelableExtra("data");
            File file = null;
            try {
                file = AddPatientActivity.saveBitmapFile(bm, Environment.getExternalStorageDirectory().getCanonicalPath()+"/Android/data/" + HcUtils.getAppProcessName(this)+"/xxDoctor/" + System.currentTimeMillis()+ ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("上传头像22222", "onActivityResult: " + file.getPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            picFile = file;
            upLoadPic(picFile);
        }
        // Same save-and-upload path as the camera crop, for the album crop result.
        if (requestCode == 201 && resultCode == -1) {
            Bitmap bm = data.getParcelableExtra("data");
            File file = null;
            try {
                file = AddPatientActivity.saveBitmapFile(bm, Environment.getExternalStorageDirectory().getCanonicalPath()+"/Android/data/" + HcUtils.getAppProcessName(this)+"/xxDoctor/" + System.currentTimeMillis()+ ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("上传头像22222", "onActivityResult: " + file.getPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            picFile = file;
            upLoadPic(picFile);

        }

    }

    /**
     * Uploads on the RxJava io scheduler and handles the answer on the main thread. On success the
     * subscriber gets onNext, which hides the wait dialog, and then onCompleted, which parses the
     * reply; on failure only onError runs, which hides the dialog and shows a toast.
     */
    private void upLoadPic(File file) {
        File resultFile = file;
        showWaitDialog();

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                try {
                    // The whole file is read into memory and sent as one multipart form field
                    // named file, carrying the file's own name.
                    byte[] content =HcUtils.readStream(resultFile);
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    RequestBody fileBody = RequestBody.create(
                            MediaType.parse("application/octet-stream"), content);
                    builder.setType(MultipartBody.FORM).addFormDataPart(
                            "file", resultFile.getName(), fileBody);
                    RequestBody new_requestBody = builder.build();
                    // initUpLoad returns the reply text directly, which is why this body is moved
                    // off the main thread by subscribeOn.
                    mResult1 = OkHttpUtils.initUpLoad(urlStr, new_requestBody);
                    LogUtil.e("发布论坛 ----", "call: " + mResult1);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The reply JSON maps to AddImageBean, where code "1" means success and
                        // the first result entry is the image URL: a reply with code "1" and
                        // result [url] sets photourl to url and redraws the avatar. The URL is
                        // cached in spUtil only after saveData succeeds.
                        Gson gson = new Gson();
                        mAddImageBean = gson.fromJson(mResult1, AddImageBean.class);
                        if (mAddImageBean != null) {
                            if (mAddImageBean.getCode().equals("1")) {
                                photourl = mAddImageBean.getResult().get(0);
                                Glide.with(DataSeeting_Activity.this)
                                        .load(photourl)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(mDoctor_iv);
                                LogUtil.e("发布论坛 ----","上传图片成功");
                            }else {
                                ToastUtils.shortToast(DataSeeting_Activity.this, "上传失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        hideWaitDialog();
                        ToastUtils.shortToast(DataSeeting_Activity.this, "上传失败");
                    }

                    @Override
                    public void onNext(Object result) {
                        hideWaitDialog();
                        LogUtil.e("发布论坛 ----","call: "+result);

                    }
                });

    }

    /**
     * Values read from spUtil in initViews; they seed the form, and mName is also passed to the
     * vote screen.
     */
    private String mPhotourl;
    private String mName;
    private String mSex;
    private String mAge;
    private String mBrithDay;
    private String mIdcard;
    private String mMobile;
    private String mHospitalName;
    private String mKeshiName;
    private String mKeshiName2;
    private String mShanchang;
    private String mJianjie;
    private String mZhicheng;
    /**
     * Chosen first-level department id. It is "0" until initViews loads the stored KESHIID, and
     * the second-level click checks it to require a first choice.
     */
    private String departmentPid1="0";
    /**
     * Chosen second-level department id, sent as departmentID on save; cleared to null when a
     * different first-level department is picked.
     */
    private String departmentPid2;
    /**
     * Title id picked in pvOptions2. It stays null until a pick, and while it is null saveData
     * sends the displayed title text instead.
     */
    private String duty;

    /**
     * Reads and trims every field, stops at the first empty required one with a toast, then posts
     * the form. The check order is name, sex, age, mobile, birthday, first and second department,
     * speciality, introduction, title; the ID card is neither checked nor sent, but it is stored
     * locally on success.
     */
    private void saveData() {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId","");
        final String sex = mDoctor_Sex.getText().toString().trim();
        final String birthday = mDoctor_birthday.getText().toString().trim();
        final String idcard = mDoctor_idcard.getText().toString().trim();
        final String age = mDoctor_age.getText().toString().trim();
        final String mobile = mDoctor_mobile.getText().toString().trim();
        final String name = mDoctorname_tv.getText().toString().trim();
        final String keshi = mDoctor_keshi1.getText().toString().trim();
        final String keshi2 = mDoctor_keshi2.getText().toString().trim();
        final String shanchang = mDoctor_shanchang.getText().toString().trim();
        final String jianjie = mJianjie_tv.getText().toString().trim();
        final String zhiwei = mDoctor_zhiwei.getText().toString().trim();

        if(name.isEmpty() || name.equals("")){
            Toast.makeText(mContext,"请输入您的姓名！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(sex.equals("")||sex.isEmpty()){
            Toast.makeText(mContext,"请输入您的性别",Toast.LENGTH_SHORT).show();
            return;
        }
        if(age.equals("") || age.isEmpty()){
             Toast.makeText(mContext,"请输入您的年龄",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mobile.isEmpty()||mobile.equals("")){
            Toast.makeText(mContext,"请输入您的手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if(birthday.equals("")||birthday.isEmpty()){
            Toast.makeText(mContext,"请输入您的出生年月",Toast.LENGTH_SHORT).show();
            return;
        }
        if(keshi.isEmpty() ||keshi.equals("")){
            Toast.makeText(mContext,"请选择您的科室",Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes whenever keshi2 is non-empty, so only an empty second department field reaches
        // the toast.
        if(!keshi2.isEmpty() ||!keshi2.equals("")){}else{
            Toast.makeText(mContext,"请选择您的二级科室",Toast.LENGTH_SHORT).show();
            return;
        }
        if(shanchang.isEmpty() || shanchang.equals("")){
            Toast.makeText(mContext,"请输入您的擅长领域",Toast.LENGTH_SHORT).show();
            return;
        }
        if(jianjie.isEmpty() || jianjie.equals("")){
            Toast.makeText(mContext,"请输入您的简介",Toast.LENGTH_SHORT).show();
            return;
        }
        if(zhiwei.isEmpty() || zhiwei.equals("")){
            Toast.makeText(mContext,"请选择您的职称",Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the second-level department id is sent; the first-level id and both names stay
        // local. duty falls back to the title text: a title loaded from cache and never re-picked
        // is sent by name rather than by id.
        Map<String, Object> maps = new HashMap<>();
        maps.put("doctorId",doctorid);
        maps.put("photoUrl",photourl);
        maps.put("name",name);
        maps.put("sex",sex);
        maps.put("age",age);
        maps.put("brithday",birthday);
        maps.put("mobile",mobile);
        maps.put("departmentID",departmentPid2);
        maps.put("duty",duty != null ? duty : zhiwei);
        maps.put("beGoodAt",shanchang);
        maps.put("introduce",jianjie);

        // The callback receives the reply already converted to a YeWuSetting_Bean; onError only
        // logs, so a failed request leaves the screen open with no message.
        DoctorNetService.requestUpdateDoctorInfo("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateMyData&data=",maps, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable error) {
                LogUtil.e(error.getMessage());
            }
            @Override
            public void onNext(Object info) {
                YeWuSetting_Bean yeWuSetting_bean = (YeWuSetting_Bean) info;
                // The cache is updated only on code "1", keeping spUtil in step with the server;
                // the next initViews reads these same keys.
                if(yeWuSetting_bean.getCode().equals("1")){

                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    DoctorBaseAppliction.spUtil.putString("photoUrl", photourl);
                    DoctorBaseAppliction.spUtil.putString("NAME", name);
                    DoctorBaseAppliction.spUtil.putString("SEX", sex);
                    DoctorBaseAppliction.spUtil.putString("AGE", age);
                    DoctorBaseAppliction.spUtil.putString("brithday", birthday);
                    DoctorBaseAppliction.spUtil.putString("MOBILE", mobile);
                    DoctorBaseAppliction.spUtil.putString("KESHINAME", keshi);
                    DoctorBaseAppliction.spUtil.putString("ZHIWEI", zhiwei);
                    DoctorBaseAppliction.spUtil.putString("SHANCHANG", shanchang);
                    DoctorBaseAppliction.spUtil.putString("JIANJIE", jianjie);
                    DoctorBaseAppliction.spUtil.putString("IDCARD", idcard);
                    DoctorBaseAppliction.spUtil.putString("KESHINAME2", keshi2);
                    DoctorBaseAppliction.spUtil.putString("KESHIID", departmentPid1);
                    DoctorBaseAppliction.spUtil.putString("KESHIID2", departmentPid2);

                    // Broadcasts the new photo, name and title on EventBus as a map tagged with
                    // type ziliaoshezhi.
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("photo", photourl);
                    maps.put("name", name);
                    maps.put("zhiwei", zhiwei);
                    maps.put("type", "ziliaoshezhi");
                    EventBus.getDefault().post(maps);
                    // Records the change through RecordUtil with type 5.
                    RecordUtil.requestRecord(5,"修改资料设置","");

                    // Reads back the photoUrl just stored. A non-empty URL is fetched as a bitmap
                    // on a worker thread, turned into a file and set as the JMessage avatar. The
                    // screen closes in both callback branches, and the cached avatar path changes
                    // only on responseCode 0; an empty URL is only logged and the screen stays
                    // open.
                    final String mAvatarPath =  DoctorBaseAppliction.spUtil.getString("photoUrl","");
                    if(!mAvatarPath.equals("")&& mAvatarPath!=null){
                        ThreadUtil.runInThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitMap.getInstance().returnBitMap(mAvatarPath);
                                File file = HcUtils.getFile(DataSeeting_Activity.this,bitmap);
                                final String avatarPath = mAvatarPath;

                                JMessageClient.updateUserAvatar(file, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        if (responseCode == 0) {
                                            LogUtil.e("-------------------***");
                                            SharePreferenceManager.setCachedAvatarPath(avatarPath);
                                            finish();

                                        } else {
                                            finish();
                                            LogUtil.e("-------------------****极光头像为空" + responseMessage);

                                        }
                                    }
                                });
                            }
                        });

                    }else {
                        LogUtil.e("-------------------**极光头像为空");
                    }
                }else {
                    Toast.makeText(mContext, "修改失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Limits birthdays to the range from startDate through today and opens the wheel on the
     * current date.
     */
    private void initTimePicker() {
        String chooseYear = DateUtils.getYearTime(new Date(System.currentTimeMillis()));

        String chooseMonth = DateUtils.getMonthTime(new Date(System.currentTimeMillis()));
        String chooseDay = DateUtils.getDayTime(new Date(System.currentTimeMillis()));
        //时间选择器，可选范围为1900年1月1日至今天
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month string is lowered by one: month "3" becomes
        // index 2, while year and day are used as they are.
        endDate.set(Integer.parseInt(chooseYear), Integer.parseInt(chooseMonth) - 1, Integer.parseInt(chooseDay));

        pvTime = new TimePickerView.Builder(DataSeeting_Activity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, always mDoctor_birthday here, and it
                // receives the date as yyyy-MM-dd.
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");
                ((TextView) v).setText(found_date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF444444)//设置分割线的颜色
                .setContentSize(21)//滚轮文字大小
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }
    protected TimePickerView pvTime;
    /**
     * 性别选择器
     */
    private void initOptionPickerSex(final TextView view) {
        // The callback ignores selections unless the picker was built for mDoctor_Sex, and it
        // reads the label from mCardItem at the chosen index.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (mDoctor_Sex == view) {
                    String tx = mCardItem.get(options1);
                    view.setText(tx);
                }
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(0xFFFFFFFF).
                setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }

    /**
     * Fills the two sex options fresh each time, so repeated opens never duplicate them.
     */
    private void requestSex() {
        mCardItem.clear();
        mCardItem.add("男");
        mCardItem.add("女");
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(String str) {

    }

    /**
     * 职称选择器
     */
    private void initOptionAgePicker2(final TextView view) {
        // Stores the chosen title's id in duty and shows its name; options1 indexes the list
        // loaded by showSelectDialog3.
        pvOptions2 = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem2.get(options1).cardItemName;
                duty = mCardItem2.get(options1).cardItemId;
                LogUtil.e("------------------"+tx+duty);
                view.setText(tx);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(0xFFFFFFFF).
                setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }

    /**
     * 一级科室选择器
     */
    private void initOptionAgePicker(final TextView view) {
        // Picking a different first-level department clears the second-level id and text: changing
        // from id 3 to id 7 empties the second field so that a child of 3 is never saved under 7.
        // Re-picking the same id keeps them.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem2.get(options1).cardItemName;
                if (!mCardItem2.get(options1).cardItemId.equals(departmentPid1)) {
                    departmentPid2 = null;
                    mDoctor_keshi2.setText("");
                }
                departmentPid1 = mCardItem2.get(options1).cardItemId;
                pid = mCardItem2.get(options1).pid;
                LogUtil.e("------------------"+tx+departmentPid1);
                LogUtil.e("------------------"+tx+pid);
                view.setText(tx);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(0xFFFFFFFF).
                setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }
    /**
     * 二级科室选择器
     */
    private void initOptionAgePicker3(final TextView view) {
        // Sets departmentPid2 from the second-level list loaded by showSelectDialog2 and shows the
        // name in the second field.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem2.get(options1).cardItemName;
                departmentPid2 = mCardItem2.get(options1).cardItemId;
                LogUtil.e("------------------"+tx+departmentPid2);
                view.setText(tx);

            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(0xFFFFFFFF).
                setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }
    /**
     * Converts each first-level result into a CardBean of id, pid and name as strings, then hands
     * the list to pvOptions, which the caller must have built just before.
     */
    private void showSelectDialog() {
        mCardItem2.clear();
        final List<KeShiBean.ResultBean> resultBean = keShiBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean = new CardBean(resultBean.get(i).getId()+"", resultBean.get(i).getPid()+"", resultBean.get(i).getName());
            mCardItem2.add(cardBean);
        }
        pvOptions.setPicker(mCardItem2);
        pvOptions.show();
    }
    /**
     * Same conversion for the second-level list; any exception while filling is printed and the
     * picker stays closed.
     */
    private void showSelectDialog2() {
        mCardItem2.clear();
        try {
            if(erJiKeShiBean.getResult()!=null){
                final List<KeShiBean.ResultBean> resultBean = erJiKeShiBean.getResult();
                for (int i = 0; i < resultBean.size(); i++) {
                    CardBean cardBean = new CardBean(resultBean.get(i).getId()+"", resultBean.get(i).getPid()+"", resultBean.get(i).getName());
                    LogUtil.e("----------------"+resultBean.get(i).getName());
                    mCardItem2.add(cardBean);
                }
                pvOptions.setPicker(mCardItem2);
                pvOptions.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Title entries carry only an id and a name; the list goes to pvOptions2, built just before by
     * initOptionAgePicker2.
     */
    private void showSelectDialog3() {
        mCardItem2.clear();
        final List<DutyBean.ResultBean> resultBean = dutyBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean = new CardBean(resultBean.get(i).getId()+"", resultBean.get(i).getName());
            LogUtil.e("----------------"+resultBean.get(i).getName());
            mCardItem2.add(cardBean);
        }
        pvOptions2.setPicker(mCardItem2);
        pvOptions2.show();
    }

    /**
     * Removes the EventBus registration made in initViews, so the bus drops its reference to this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context context() {
        return null;
    }
}
