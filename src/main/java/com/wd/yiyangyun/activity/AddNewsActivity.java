/*
 * Lets a doctor write a news item with a title, a body and up to nine pictures, then send it to
 * the server. Tapping the image button checks the storage permission and opens a multi-image
 * picker; each picked image is compressed, saved as a PNG in a scratch directory and appended to
 * mNewPic, which backs the grid. Tapping the upload text either posts the item at once or first
 * uploads all pictures as one multipart request on an IO thread, parses the returned paths into
 * addImageBean and then posts the item with them. A successful post broadcasts an EventBus map and
 * closes the screen, and onDestroy deletes the scratch directory.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.AddForumAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.CompressImageUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddNewsActivity extends BaseActivity {

    public static String ADD_FORUM_EVEN = "add_forum";
    public static String ADD_VIDEO_REQUEST = "add_video_request";
    /**
     * Sent as the "type" value of the EventBus map after the server accepts the item, so
     * subscribers can tell which screen produced the event.
     */
    public static String ADD_NEW_REQUEST = "add_new_request";
    private EditText title_et;
    private EditText content_ed;
    private Button image_iv;
    private ImageView title_back;
    private TextView title_right_tv;
    private TextView title_name;
    private RecyclerView album_list;
    /**
     * Holds each server-returned image path wrapped in double quotes, so that the list's toString
     * reads like a JSON array of strings.
     */
    private List<String> fileListBeanList;
    /**
     * After addForum runs these hold the URL-encoded title and body, not the raw text.
     */
    private String title, content;
    private AddForumAdapter albumAdapter;
    /**
     * Local paths of the compressed copies, in the order they were picked; its size is what the
     * upload button checks to decide whether pictures must be uploaded first.
     */
    private ArrayList<String> mNewPic;
    /**
     * Raw upload response, written on the IO thread inside call and read on the main thread in
     * onCompleted.
     */
    private String result1;
    /**
     * Used both as the permission request code and as the picker's request code, so
     * onActivityResult matches it for picker results.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2002;
    private String newsType;
    /**
     * Set only from a parsed upload response; once non-null, addForum takes the branch that sends
     * the returned photo paths.
     */
    private AddImageBean addImageBean;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_forum;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_et = findViewById(R.id.title_et);
        content_ed = findViewById(R.id.content_ed);
        image_iv = findViewById(R.id.image_iv);
        title_back = findViewById(R.id.title_back);
        title_right_tv = findViewById(R.id.title_right_tv);
        title_name = findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("上传资讯");
        title_right_tv.setText("上传");
        album_list = findViewById(R.id.album_list);
        // newsType comes from the launching intent's "newsType" extra and is sent unchanged as the
        // "type" field.
        Intent intent = getIntent();
        newsType = intent.getStringExtra("newsType");
    }

    @Override
    protected void initData() {
        super.initData();
        // The same list instance is given to the adapter; the grid's layout manager is only set
        // later, in onActivityResult, once pictures arrive.
        mNewPic = new ArrayList<>();
        albumAdapter = new AddForumAdapter(mContext, mNewPic);
        album_list.setAdapter(albumAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewsActivity.this.finish();
            }
        });
        image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the write permission the handler only requests it, and in that branch
                // the picker is not opened.
                if (ContextCompat.checkSelfPermission(AddNewsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddNewsActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, REQUEST_CODE_TAKE_PICTURE1);
                } else {
                    // Nine is the picture limit: with 9 items the difference is 0 and a toast is
                    // shown, with 4 items the picker opens and may return up to 5 more.
                    if (9 - albumAdapter.getItemCount() == 0) {
                        Toast.makeText(mContext, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        startPhotoAlbum();
                    }
                }
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no pictures the item is posted directly with an empty photo list; otherwise
                // addForum runs only after the upload completes.
                if (mNewPic.size() == 0) {
                    addForum();
                } else {
                    upLoadPic(mNewPic);

                }
            }
        });
    }

    /**
     * Reads both text fields, URL-encodes each non-empty one and toasts for each empty one, then
     * rejects the post if either is still empty; otherwise it shows the wait dialog and sends one
     * request whose photo field depends on whether an upload result exists.
     */
    private void addForum() {
        try {
            title = title_et.getText().toString();
            content = content_ed.getText().toString();
            if (title == null || TextUtils.isEmpty(title)) {
                ToastUtils.shortToast(this, "请输入标题");
            } else {
                // URLEncoder turns spaces into "+" and line breaks into "%0A", so "a b" plus a
                // newline becomes "a+b%0A".
                title = URLEncoder.encode(title, "utf-8");
            }
            if (content == null || TextUtils.isEmpty(content)) {
                ToastUtils.shortToast(this, "请输入内容");
            } else {
                content = URLEncoder.encode(content, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Re-checks after encoding; an empty field therefore produces its own toast and this
        // combined toast.
        if (title == null || title.equals("") || TextUtils.isEmpty(title) || content == null || TextUtils.isEmpty(content)) {
            ToastUtils.shortToast(this, "请输入标题和内容");
        } else {
            // Shown here and hidden in both callbacks of either request below, whether it fails or
            // succeeds.
            showWaitDialog();
            fileListBeanList = new ArrayList<>();

            content.replaceAll("%0A", "\n");

            if (addImageBean != null) {
                List<String> fileListBeans = addImageBean.getResult();

                // Example: server paths a.png and b.png become "\"a.png\"" and "\"b.png\"", and
                // toString gives ["a.png", "b.png"].
                for (int i = 0; i < fileListBeans.size(); i++) {
                    fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
                }
                String photoId = fileListBeanList.toString();
                LogUtil.e("--------aaa-----" + photoId);
                Map<String, Object> map = new HashMap<>();
                // Hospital id, doctor id and user name come from the app's stored preferences,
                // with an empty string when a key is absent.
                map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                map.put("name", title);
                map.put("contents", content);
                map.put("type", newsType);
                map.put("username", DoctorBaseAppliction.spUtil.getString("NAME", ""));
                map.put("photoUrl", fileListBeanList.toString());
                LogUtil.e("-------map" + map.toString());
                // The map is passed to DoctorNetService for the server's insert action; onNext
                // receives a CodeMsgBean.
                DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInformation&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("------------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        CodeMsgBean bean = (CodeMsgBean) info;
                        // Only code "1" counts as success; any other code shows the server's
                        // message and keeps the screen open so the user can retry.
                        if (!bean.getCode().equals("1")) {
                            ToastUtils.shortToast(AddNewsActivity.this, bean.getMsg());
                            return;
                        }
                        // The event map carries just the type key, then the activity finishes.
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", ADD_NEW_REQUEST);
                        EventBus.getDefault().post(map);
                        AddNewsActivity.this.finish();
                    }
                });

            } else {
                // Same request as above, except photoUrl is the literal empty array because no
                // upload has produced paths.
                Map<String, Object> map = new HashMap<>();
                map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                map.put("name", title);
                map.put("contents", content);
                map.put("type", newsType);
                map.put("username", DoctorBaseAppliction.spUtil.getString("NAME", ""));
                map.put("photoUrl", "[]");
                LogUtil.e("-------map" + map.toString());
                DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInformation&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("------------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        CodeMsgBean bean = (CodeMsgBean) info;
                        if (!bean.getCode().equals("1")) {
                            ToastUtils.shortToast(AddNewsActivity.this, bean.getMsg());
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", ADD_NEW_REQUEST);
                        EventBus.getDefault().post(map);
                        AddNewsActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Opens the picker without the camera, in multi-select mode, with an empty preselection; with
     * 3 pictures already present the limit passed is 9 minus 3, so 6.
     */
    private void startPhotoAlbum() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);//显示调用相机
        intent.putExtra("max_select_count", 9 - albumAdapter.getItemCount());//最大能选多少
        intent.putExtra("select_count_mode", 1);//多选模式
        ArrayList<String> imageList = new ArrayList<>();
        intent.putStringArrayListExtra("default_list", imageList);//默认选中图片
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String mFileUploadDir = null;
        try {
            mFileUploadDir = Environment.getExternalStorageDirectory().
                    getCanonicalPath() + "/Android/data/"
                    + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File f = new File(mFileUploadDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        if (requestCode == REQUEST_CODE_TAKE_PICTURE1) {
            if (resultCode == RESULT_OK) {
                // Each selected path is compressed to a Bitmap, written as a PNG named by the
                // current time in milliseconds, and its saved path is appended to mNewPic.
                List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < stringArrayListExtra.size(); i++) {
                    String path = stringArrayListExtra.get(i);
                    LogUtil.e("tttttttttt", "压缩之前: " + path);
                    Bitmap bp = CompressImageUtil.getimage(path);
                    String saveBitMapPath = null;
                    try {
                        saveBitMapPath = Environment.getExternalStorageDirectory().
                                getCanonicalPath() + "/Android/data/"
                                + HcUtils.getAppProcessName(this) + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File file = AddPatientActivity.saveBitmapFile(bp, saveBitMapPath);
                    mNewPic.add(file.getPath());
                    // A three-column vertical grid is set on each pass, and the adapter is told
                    // the data changed so the new picture shows.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    album_list.setLayoutManager(gridLayoutManager);
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
   * 自定义
   * 上传图片的方法
   * */
    public void upLoadPic(List<String> files) {
        //被观察者
        Observable.create(new Observable.OnSubscribe<Object>() {
            // Runs on an IO thread because of subscribeOn, so file reads and the network call stay
            // off the main thread.
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                //上传的接口地址
                String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";

                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody.Builder build = builder.setType(MultipartBody.FORM);
                // Every picture becomes a "file" form part carrying its file name; if reading
                // fails the part is still added with zero bytes.
                for (String photoInfo : files) {
                    File file = new File(photoInfo);
                    LogUtil.e(file.getAbsoluteFile() + "");
                    byte[] content = new byte[0];
                    try {
                        content = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //for循环设置上传的多张图片
                    String filename = file.getName();
                    build.addFormDataPart("file", filename, RequestBody.create(MediaType.parse("application/octet-stream"), content));
                }
                RequestBody requestBody = build.build();
                // The response text is kept in result1 because onNext only carries a flag; the
                // parsing happens in onCompleted.
                result1 = OkHttpUtils.initUpLoad(urlStr, requestBody);

                LogUtil.e("发布论坛 ----" + result1);
                // The emitted value is only logged; success handling waits for onCompleted.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                        try {
                            Gson gson = new Gson();
                            // A code of "1" means the pictures were stored, and addForum then
                            // takes the branch that sends their paths; any other result shows a
                            // failure toast.
                            addImageBean = gson.fromJson(result1, AddImageBean.class);
                            if (addImageBean != null) {
                                if (addImageBean.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传图片成功");
                                    ToastUtils.shortToast(AddNewsActivity.this, "上传图片成功");
                                    addForum();
                                } else {
                                    ToastUtils.shortToast(AddNewsActivity.this, "上传失败");
                                }
                            } else {
                                ToastUtils.shortToast(AddNewsActivity.this, "上传失败");
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is only printed, so no toast or follow-up post
                            // happens in that case.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An exception thrown during the upload lands here and only hides the wait
                        // dialog.
                        throwable.printStackTrace();
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object result) {
                        LogUtil.e("发布论坛 ----", "call: " + result);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes the scratch directory, which holds the compressed PNGs created in
        // onActivityResult, once the screen is gone.
        super.onDestroy();
        String mFileUploadDir = null;
        try {
            mFileUploadDir = Environment.getExternalStorageDirectory().
                    getCanonicalPath() + "/Android/data/"
                    + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(mFileUploadDir);
        HcUtils.deleteFile(file);
    }

    @Override
    public Context context() {
        return null;
    }
}
