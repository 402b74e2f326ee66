/*
 * Collects feedback for the doctor app: a problem category from six radio buttons, a required
 * description, an optional contact number and up to six gallery images. Picked images are
 * compressed and written as new files under an xxDoctor folder on external storage. Their paths go
 * into a list that also feeds the photo grid. On submit, any images are first uploaded in one
 * multipart request on an IO thread, and the server's reply is kept in fields. addForum then reads
 * that state, posts the feedback record, and closes the screen when the reply code is "1". Without
 * images, addForum is called directly and sends an empty screenshot list.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.YiJianFanKui_Photo_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.CompressImageUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyEdtext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YiJianFanKui_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mTitle_right_tv;
    private RadioGroup mGroup_id;
    private RadioButton mShantui_rb;
    private RadioButton mKadun_rb;
    private RadioButton mHeibaiping_rb;
    private RadioButton mSiji_rb;
    private RadioButton mJiemian_rb;
    private RadioButton mQita_rb;
    /**
     * Category code sent as "problem". Values 0 to 5 follow the six radio buttons in order, and
     * the default 0 matches the first button if the user never changes the selection.
     */
    private int typeCode=0;
    /*问题描述*/
    private String mYijianmiaoshu;
    /*手机号*/
    private String mMobile;
    private MyEdtext mYijian_ed;
    private MyEdtext mMobile_ed;
    private Button mTijiao_btn;
    private ImageView mTianjia_img;
    private RecyclerView mRecy_id;
    /**
     * Local paths of the compressed copies to upload. This same list is given to the adapter, and
     * each addition is followed by notifyDataSetChanged so the grid shows it.
     */
    private ArrayList<String> mNewPic;
    private YiJianFanKui_Photo_Adapter albumAdapter;
    //上传后返回的图片地址集合
    private List<String> fileListBeanList;
    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yi_jian_fan_kui_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mTitle_right_tv = (TextView) findViewById(R.id.title_right_tv);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mTitle_right_tv.setVisibility(View.VISIBLE);
        mName.setText("意见反馈");
        mTitle_right_tv.setText("反馈列表");

        mGroup_id = (RadioGroup) findViewById(R.id.group_id);
        mShantui_rb = (RadioButton) findViewById(R.id.shantui_rb);

        mKadun_rb = (RadioButton) findViewById(R.id.kadun_rb);

        mHeibaiping_rb = (RadioButton) findViewById(R.id.heibaiping_rb);

        mSiji_rb = (RadioButton) findViewById(R.id.siji_rb);

        mJiemian_rb = (RadioButton) findViewById(R.id.jiemian_rb);

        mQita_rb = (RadioButton) findViewById(R.id.qita_rb);

        mYijian_ed = (MyEdtext) findViewById(R.id.yijian_ed);

        mMobile_ed = (MyEdtext) findViewById(R.id.mobile_ed);

        mTijiao_btn = (Button) findViewById(R.id.tijiao_btn);

        mTianjia_img = (ImageView) findViewById(R.id.tianjia_img);

        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
    }

    @Override
    protected void initData() {
        super.initData();
        //添加图片的
        mNewPic = new ArrayList<>();
        albumAdapter = new YiJianFanKui_Photo_Adapter(mContext,mNewPic,false);
        mRecy_id.setAdapter(albumAdapter);


        mGroup_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that is not one of the six buttons falls to default and keeps the
                // previous code.
                switch(checkedId){
                    case R.id.shantui_rb:
                        typeCode=0;
                        break;
                    case R.id.kadun_rb:
                        typeCode=1;
                        break;
                    case R.id.heibaiping_rb:
                        typeCode=2;
                        break;
                    case R.id.siji_rb:
                        typeCode=3;
                        break;
                    case R.id.jiemian_rb:
                        typeCode=4;
                        break;
                    case R.id.qita_rb:
                        typeCode=5;
                        break;
                    default:
                        break;
                }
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

        mTitle_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YiJianFanKui_Activity.this,YiJianFanKuiList_Activity.class);
                startActivity(intent);
            }
        });

        mTianjia_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When storage permission is not granted, the tap only requests it and does not
                // open the selector.
                if (ContextCompat.checkSelfPermission(YiJianFanKui_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(YiJianFanKui_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_TAKE_PICTURE1);
                } else {
                    // The count comes from the adapter, so once six items are shown nothing more
                    // can be picked. startPhotoAlbum uses the same count to limit how many images
                    // can be selected.
                    if (6 - albumAdapter.getItemCount() == 0) {//最多上传的图片
                        Toast.makeText(mContext, "最多上传6张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        startPhotoAlbum();
                    }
                }
            }
        });

        mTijiao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and stored in fields because addForum reads them later,
                // possibly after the upload has finished.
                mYijianmiaoshu = mYijian_ed.getText().toString().trim();
                mMobile = mMobile_ed.getText().toString().trim();
                    // Only the description is required; an empty contact is sent as an empty
                    // string.
                    if(mYijianmiaoshu!=null&&!TextUtils.isEmpty(mYijianmiaoshu)){
                        if(mNewPic.size()==0){
                            //没有上传论坛图片
                            addForum();
                        }else{
                            //有图片
                            upLoadPic(mNewPic);
                        }
                    }else{
                        Toast.makeText(mContext, "请输入您的意见描述", Toast.LENGTH_SHORT).show();
                    }


            }
        });
    }
    /**
     * Parsed reply from the image upload. addForum checks whether it exists to choose between
     * sending the returned image addresses and an empty list.
     */
    private AddImageBean addImageBean;
    //后台返回的字符串
    private String result1;

    /**
     * Sends every path in files in one multipart form request. It continues to addForum only when
     * the reply parses and its code is "1". Any other reply hides the wait dialog and shows an
     * upload-failure toast. An exception only hides the dialog.
     */
    private void upLoadPic(ArrayList<String> files) {
        showWaitDialog();
        //上传图片操作
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                String urlStr = "http://203.0.113.37:8081/doctorOnlineApp/Api/UploadServlet";

                RequestBody requestBody;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);// 设置类型为表单类型
                //for循环遍历上传文件
                for (String photoInfo : files) {

                    File file = new File(photoInfo);
                    LogUtil.e(file.getAbsoluteFile()+"");

                    // A file that cannot be read keeps this empty array, so its part is still sent
                    // with no content.
                    byte[] content = new byte[0];
                    try {
                        content = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every image uses the same form field name "file", with its file name and a
                    // generic binary media type.
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content));
                }

                requestBody = builder.build();

                //上传图片，保存后台返回的字符串
                result1 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                LogUtil.e("发布论坛 ----", "call: " + result1);
                // The server reply is passed on through result1 rather than through onNext.
                // observeOn delivers onCompleted on the main thread after this emission, so
                // result1 is already set when it is parsed.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // A null result1 makes Gson return null, which the else branch below
                        // treats as an upload failure.
                        addImageBean = gson.fromJson(result1, AddImageBean.class);
                        if (addImageBean != null) {
                            if (addImageBean.getCode().equals("1")) {
                                LogUtil.e("发布论坛 ----", "上传图片成功");

                                //图片上传完了  执行  添加操做
                                addForum();
                            }else{
                                hideWaitDialog();
                                ToastUtils.shortToast(YiJianFanKui_Activity.this, "上传失败");
                            }
                        }else{
                            hideWaitDialog();
                            ToastUtils.shortToast(YiJianFanKui_Activity.this, "上传失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only logs; the reply is handled in onCompleted.
                        LogUtil.e("发布论坛 ----", "call: " + o);
                    }
                });
    }

    /**
     * Builds the feedback map and posts it. The branch depends only on addImageBean, and that
     * field is assigned only when upLoadPic parses a reply.
     */
    private void addForum() {
        //由图片地址的集合 到 图片地址的字符串

        fileListBeanList = new ArrayList<>();
        if(addImageBean!=null){
            List<String> fileListBeans = addImageBean.getResult();

            for (int i = 0; i < fileListBeans.size(); i++) {
                // Each returned address is wrapped in double quotes so the list's toString reads
                // like a JSON array. For example, addresses a.jpg and b.jpg give ["a.jpg",
                // "b.jpg"].
                fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
            }
            String coverPhoto = fileListBeanList.toString();
            LogUtil.e("--------aaa-----" + coverPhoto);
            LogUtil.e("--------bbb-----" + fileListBeanList.toString());

            // The doctor id comes from shared preferences under "DoctorId" and is an empty string
            // when absent.
            String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
            Map<String, Object> map=new HashMap<>();
            map.put("problem",typeCode);
            map.put("description",mYijianmiaoshu);
            map.put("userID",userid);
            map.put("contact",mMobile);
            // screenshot is sent as that quoted-list string, not as a list object.
            map.put("screenshot",fileListBeanList.toString());

            LogUtil.e(map.toString());

            // Success means the callback receives a bean with code "1", and the screen closes. Any
            // other code or an error leaves the screen open with a failure toast.
            DoctorNetService.requestYIJIANFANKUI("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertOpinion&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.e(throwable.getMessage());
                    hideWaitDialog();
                    Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(Object info) {
                    hideWaitDialog();

                    // The cast expects requestYIJIANFANKUI to deliver a YeWuSetting_Bean on
                    // success.
                    YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                    if (bean.getCode().equals("1")) {
                        Toast.makeText(mContext, "反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else{
            //没有图片
            String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

            Map<String, Object> map=new HashMap<>();
            map.put("problem",typeCode);
            map.put("description",mYijianmiaoshu);
            map.put("userID",userid);
            map.put("contact",mMobile);
            // The string "[]" keeps screenshot in the same array-string form as the upload branch
            // when there are no images.
            map.put("screenshot","[]");

            LogUtil.e(map.toString());

            DoctorNetService.requestYIJIANFANKUI("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertOpinion&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.e(throwable.getMessage());
                    hideWaitDialog();
                    Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(Object info) {
                    hideWaitDialog();
                    YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                    if (bean.getCode().equals("1")) {
                        //反馈成功
                        Toast.makeText(mContext, "反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Opens the multi-image selector in multi-select mode, without the camera and with an empty
     * preselection. Picks are limited to the room left; for example, with two images already
     * shown, four more can be chosen.
     */
    private void startPhotoAlbum() {
        Intent intent5 = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent5.putExtra("show_camera", false);
        // 最大图片选择数量
        intent5.putExtra("max_select_count", 6 - albumAdapter.getItemCount());
        // 设置模式为多选
        intent5.putExtra("select_count_mode", 1);
        // 默认选择
        ArrayList<String> imageList = new ArrayList<>();
        intent5.putStringArrayListExtra("default_list", imageList);
        // Uses the same request code as the permission request; onActivityResult matches on it to
        // accept the selection.
        startActivityForResult(intent5, REQUEST_CODE_TAKE_PICTURE1);
    }


    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2002;


    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The output folder is created on every result, before the request code or result is
        // checked.
        File destDir = new File(Environment.getExternalStorageDirectory() + "/xxDoctor/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // -1 is Activity.RESULT_OK, so a cancelled selection adds nothing.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE1 && resultCode == -1) {
            //从相册中传回来的路径
            List<String> resultList = data.getStringArrayListExtra("select_result");

            for (int i = 0; i < resultList.size(); i++) {
                //拿到相册选择的图片地址
                String selectedPath = resultList.get(i);
                LogUtil.e("tttttttttt", "压缩之前: " + selectedPath);
                //压缩图片
                Bitmap bitmap = CompressImageUtil.getimage(selectedPath);
                //压缩后重命名输出的图片path
                String galleryPath = Environment.getExternalStorageDirectory() + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                //保存图片
                File file = saveBitmapFile(bitmap, galleryPath);
                //修改图片的路径 为file的地址
                mNewPic.add(file.getPath());

                // A six-column vertical grid is installed again on each pass of the loop before
                // the adapter is refreshed.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecy_id.setLayoutManager(gridLayoutManager);
                //刷新数据
                albumAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Writes bitmap to filepath as JPEG at quality 80 and returns the File. On an IOException the
     * stack trace is printed and the File is still returned, possibly with no content.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public Context context() {
        return null;
    }
}
