/*
 * Composes and submits a forum post made of a title, body text and up to nine pictures. Pictures
 * come back from a multi-image selector, are compressed and saved into an app folder on external
 * storage, and their paths collect in mNewPic, which the grid adapter shows. The publish button
 * either posts text at once through addForum, or first sends every saved picture in one multipart
 * request through upLoadPic. The parsed upload reply is stored in addImageBean, and addForum then
 * lists its returned names as the cover photos. A successful post broadcasts an EventBus map and
 * closes the screen, and onDestroy deletes the picture folder.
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

public class AddForumActivity extends BaseActivity {

    private EditText title_et;
    private EditText content_ed;
    private Button image_iv;
    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private RecyclerView album_list;
    private AddForumAdapter albumAdapter;
    /**
     * Local paths of the compressed copies, in pick order; the adapter holds this same list, so
     * adding here and notifying refreshes the grid, and its size decides whether publishing
     * uploads first.
     */
    private ArrayList<String> mNewPic;
    /**
     * Holds the UTF-8 URL-encoded title after addForum reads the field; an empty field stays empty
     * and blocks the request.
     */
    private String title;
    private String content;
    /**
     * Rebuilt on each addForum call from the upload reply, with every file name wrapped in double
     * quotes.
     */
    private List<String> fileListBeanList;
    /**
     * Value sent under the "type" key of the EventBus map after a successful post.
     */
    public static String ADD_FORUM_EVEN = "add_forum";
    /**
     * Serves both as the storage permission request code and as the picker's activity request
     * code.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2002;
    /**
     * Raw upload response, written on the IO thread and read on the main thread in onCompleted,
     * which runs after the emitting code has finished.
     */
    private String result1;
    /**
     * Parsed upload reply; it stays null until an upload completes, and addForum uses that to
     * choose between real cover photos and an empty list.
     */
    private AddImageBean addImageBean;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_forum;
    }

    @Override
    protected Activity provideBindView() {
        return AddForumActivity.this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_et = (EditText) findViewById(R.id.title_et);
        content_ed = (EditText) findViewById(R.id.content_ed);
        image_iv = (Button) findViewById(R.id.image_iv);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name = (TextView) findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);

        title_name.setText("论坛");
        title_right_tv.setText("发布");
        album_list = (RecyclerView) findViewById(R.id.album_list);
    }

    @Override
    protected void initData() {
        super.initData();
        mNewPic = new ArrayList<>();
        // The adapter shares the mNewPic instance, so onActivityResult only has to add paths and
        // notify.
        albumAdapter = new AddForumAdapter(mContext, mNewPic);
        album_list.setAdapter(albumAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission this tap only asks for it and opens nothing; the
                // picker opens on a later tap once permission is granted.
                if (ContextCompat.checkSelfPermission(AddForumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddForumActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_TAKE_PICTURE1);
                } else {
                    // Nine is the cap: with nine items already in the adapter a limit toast shows;
                    // otherwise the remaining slots go to the picker.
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
            public void onClick(View v) {
                // With no pictures the post is sent directly; otherwise the upload runs first and
                // its success callback calls addForum.
                if (mNewPic.size() == 0) {
                    addForum();
                } else {
                    upLoadPic(mNewPic);
                }
            }
        });
    }

    private void addForum() {
        try {
            // URL-encoding turns text like "a b" into "a+b" and a line break into "%0A"; each
            // empty field gets its own toast here.
            title = title_et.getText().toString();
            content = content_ed.getText().toString();
            if (title != null && !TextUtils.isEmpty(title)) {
                title = URLEncoder.encode(title, "utf-8");
            } else {
                ToastUtils.shortToast(this, "请输入标题");
            }
            if (content != null && !TextUtils.isEmpty(content)) {
                content = URLEncoder.encode(content, "utf-8");
            } else {
                ToastUtils.shortToast(this, "请输入内容");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Checked again after encoding, because an empty field skips encoding and remains empty;
        // then a combined toast follows the per-field ones.
        if ((title == null || title.equals("") || TextUtils.isEmpty(title)) || (content == null || TextUtils.isEmpty(content))) {
            ToastUtils.shortToast(this, "请输入标题和内容");
        } else {
            // The wait dialog is hidden in both onError and onNext of the request below.
            showWaitDialog();
            fileListBeanList = new ArrayList<>();
            content.replaceAll("%0A", "\n");
            // addImageBean is non-null only after upLoadPic parsed a reply, so a text-only post
            // takes the else branch.
            if (addImageBean != null) {
                List<String> fileListBeans = addImageBean.getResult();
                for (int i = 0; i < fileListBeans.size(); i++) {
                    // For returned names a and b the list holds "\"a\"" and "\"b\"", and toString
                    // gives ["a", "b"], a JSON-style array string.
                    fileListBeanList.add("\"" + fileListBeans.get(i) + "\"");
                }
                String coverPhoto = fileListBeanList.toString();
                LogUtil.e("--------aaa-----" + coverPhoto);
                Map<String, Object> map = new HashMap<>();
                // Hospital and author IDs come from shared preferences, defaulting to empty
                // strings.
                map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                map.put("title", title);
                map.put("contents", content);
                map.put("coverPhoto", fileListBeanList.toString());
                LogUtil.e("-------map" + map.toString());
                DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insert_bbs&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable e) {
                        hideWaitDialog();
                        LogUtil.e("------------------" + e);
                    }

                    @Override
                    public void onNext(Object result) {
                        hideWaitDialog();
                        // The cast relies on the network service handing back a CodeMsgBean for
                        // this request.
                        CodeMsgBean resultBean = (CodeMsgBean) result;
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", ADD_FORUM_EVEN);
                        // Listeners receive a map whose "type" equals ADD_FORUM_EVEN; the map is
                        // posted before the activity finishes.
                        EventBus.getDefault().post(map);
                        finish();
                        // The server's message is shown after finish(), using this activity as the
                        // toast context.
                        ToastUtils.shortToast(AddForumActivity.this, resultBean.getMsg());
                    }
                });
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                map.put("title", title);
                map.put("contents", content);
                // A post without pictures still sends the key, with the literal empty array "[]".
                map.put("coverPhoto", "[]");
                LogUtil.e("-------map" + map.toString());
                DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insert_bbs&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable e) {
                        hideWaitDialog();
                        LogUtil.e("------------------" + e);
                    }

                    @Override
                    public void onNext(Object result) {
                        hideWaitDialog();
                        CodeMsgBean resultBean = (CodeMsgBean) result;
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", ADD_FORUM_EVEN);
                        EventBus.getDefault().post(map);
                        finish();
                        ToastUtils.shortToast(AddForumActivity.this, resultBean.getMsg());
                    }
                });
            }
        }
    }

    private void startPhotoAlbum() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        // Passes only the free slots; with three pictures already added, at most six more can be
        // picked.
        intent.putExtra("max_select_count", 9 - albumAdapter.getItemCount());
        intent.putExtra("select_count_mode", 1);
        ArrayList<String> strings = new ArrayList<>();
        // An empty default list means nothing is preselected in the picker.
        intent.putStringArrayListExtra("default_list", strings);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String cacheDir = null;
        try {
            // Cache folder is external storage /Android/data/<process name>/xxDoctor/, created
            // when missing before any result is handled, so saved files have a home.
            cacheDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File fileDir = new File(cacheDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        if (requestCode == REQUEST_CODE_TAKE_PICTURE1) {
            if (resultCode == RESULT_OK) {
                // "select_result" carries the source paths the user picked.
                List<String> filePaths = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < filePaths.size(); i++) {
                    String currentFilePath = filePaths.get(i);
                    LogUtil.e("tttttttttt", "压缩之前: " + currentFilePath);
                    // Each picked image is compressed into a bitmap before a copy is written.
                    Bitmap bitmap = CompressImageUtil.getimage(currentFilePath);
                    String galleryPath = null;
                    try {
                        // The copy is named by the current time in milliseconds with a .png suffix
                        // inside the cache folder.
                        galleryPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The static saver from AddPatientActivity writes the bitmap and returns the
                    // File whose path is stored.
                    File f = AddPatientActivity.saveBitmapFile(bitmap, galleryPath);
                    mNewPic.add(f.getPath());
                    // Lays the pictures out in a vertical grid three columns wide.
                    GridLayoutManager gm = new GridLayoutManager(this, 3);
                    gm.setOrientation(GridLayoutManager.VERTICAL);
                    album_list.setLayoutManager(gm);
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds one multipart form with a "file" part for each path, sent as octet-stream, and runs
     * it on the IO scheduler.
     */
    public void upLoadPic(final List<String> files) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String urlStr = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (String pic : files) {
                    File f = new File(pic);
                    LogUtil.e("" + f.getAbsoluteFile());
                    // If reading a file fails, an empty byte array is sent under that file's name.
                    byte[] bytes = new byte[0];
                    try {
                        bytes = HcUtils.readStream(f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), bytes));

                }
                RequestBody requestBody = builder.build();
                // The upload call blocks this IO thread and returns the response body as a string.
                result1 = OkHttpUtils.initUpLoad(urlStr, requestBody);
                LogUtil.e("发布论坛 ----" + result1);
                // Emits a single value and completes; all reply handling happens in onCompleted on
                // the main thread.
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
                            // A code of "1" counts as success and goes on to addForum with the
                            // returned names; any other code, or a null parse, shows a failure
                            // toast.
                            addImageBean = gson.fromJson(result1, AddImageBean.class);
                            if (addImageBean != null) {
                                if (addImageBean.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传图片成功");
                                    ToastUtils.shortToast(AddForumActivity.this, "上传图片成功");
                                    addForum();
                                } else {
                                    ToastUtils.shortToast(AddForumActivity.this, "上传失败");
                                }
                            } else {
                                ToastUtils.shortToast(AddForumActivity.this, "上传失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Upload errors are printed and the wait dialog is hidden.
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil.e("发布论坛 ----", "call: " + o);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the whole cache folder, removing every compressed copy this screen saved.
        String cacheDir = null;
        try {
            cacheDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File fileDir = new File(cacheDir);
        HcUtils.deleteFile(fileDir);
    }

    @Override
    public Context context() {
        return null;
    }
}
