/*
 * Lets the user attach a typed description to a video passed in the Intent and publish it in three
 * chained network steps. Tapping the title-bar action grabs a frame from the first video path and
 * saves it as a PNG in a working folder on external storage. It then uploads that image, and only
 * when the reply has code "1" does it upload the video files. Only when that reply also has code
 * "1" does it submit the record with both returned URLs. The upload replies pass through the
 * fields result and result1, which are written on an I/O thread and parsed on the main thread in
 * onCompleted, and photoUrl and addImageBean must be set before requestAddVideo reads them. The
 * wait dialog opened before the first upload is closed by whichever step ends the chain, and the
 * working folder is handed to a delete helper when the screen is destroyed.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.ResultBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoMiaoShuActivity extends BaseActivity {

    private EditText content_ed;
    private Button image_iv;
    private ImageView title_back;
    private TextView title_right_tv;
    private TextView title_name;
    /**
     * Holds the description text the user typed, not an identifier; requestAddVideo sends it as
     * descript.
     */
    private String diseasesID;
    /**
     * Video file paths from the launching Intent; element 0 is the source of the cover frame, and
     * upLoadPic uploads the whole list.
     */
    private ArrayList<String> newVideo;
    /**
     * Raw reply body of the cover upload, written on the I/O thread in upLoadPic2 and parsed in
     * its onCompleted.
     */
    private String result;
    /**
     * Raw reply body of the video upload; it is kept apart from result so the two chained uploads
     * each have their own slot.
     */
    private String result1;
    /**
     * The parsed video-upload reply is kept as a field because requestAddVideo reads its first
     * result entry as fileUrl.
     */
    private AddImageBean addImageBean;
    /**
     * URL of the uploaded cover image, taken from the first entry of the cover upload's result
     * list.
     */
    private String photoUrl;
    /**
     * Read from the Intent and forwarded unchanged as the type parameter of the publish request.
     */
    private String cardItemId;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_video_miaoshu;
    }

    @Override
    protected void initViews() {
        super.initViews();
        content_ed = (EditText) findViewById(R.id.content_ed);
        image_iv = (Button) findViewById(R.id.image_iv);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name = (TextView) findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("视频上传");
        title_right_tv.setText("上传");
        Intent intent = getIntent();
        cardItemId = intent.getStringExtra("cardItemId");
        // The upload handler reads element 0 of this list without a size check, so the launching
        // screen must pass at least one path.
        newVideo = intent.getStringArrayListExtra("newVideo");
    }

    @Override
    protected void initData() {
        super.initData();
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
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diseasesID = content_ed.getText().toString();
                // An empty description stops here with a toast, and nothing is uploaded.
                if (diseasesID.equals("") || diseasesID == null) {
                    ToastUtils.shortToast(VideoMiaoShuActivity.this, "请输入视频描述");
                } else {
                    ArrayList<String> priUrl = new ArrayList<>();
                    LogUtil.e("-----------------------" + newVideo.get(0));
                    String path = null;
                    try {
                        // The working folder sits under the external storage root and is named
                        // after the app's process name; it is created if absent so the cover PNG
                        // can be written into it, and onDestroy builds the same path.
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(VideoMiaoShuActivity.this) + "/xxDoctor/";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File dirFile = new File(path);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    Bitmap netVideoBitmap = getNetVideoBitmap(newVideo.get(0));
                    try {
                        // The name uses the current time in milliseconds, so successive taps write
                        // distinct files, for example 1234567890123.png.
                        String fileName = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" +
                                HcUtils.getAppProcessName(VideoMiaoShuActivity.this) + "/xxDoctor/" + System.currentTimeMillis() + ".png";
                        File file = YiJianFanKui_Activity.saveBitmapFile(netVideoBitmap, fileName);
                        priUrl.add(file.getPath());
                        // This dialog stays up across all three requests; each failure branch and
                        // the final success close it.
                        showWaitDialog();
                        // priUrl holds only the cover path, so this first upload sends a single
                        // file.
                        upLoadPic2(priUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads the given files as one multipart form on an I/O thread, each sent as a part named
     * file with its own file name and a generic binary type. On code "1" it keeps the first
     * returned URL as photoUrl and goes on to upLoadPic with the video list. A null parse,
     * malformed JSON or an error closes the dialog, and only a code other than "1" also shows a
     * failure toast.
     */
    public void upLoadPic2(final List<String> files) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String urlStr = "http://203.0.113.37:8081/doctorOnlineApp/Api/UploadServlet";
                RequestBody fileBody = null;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody.Builder formBuilder = builder.setType(MultipartBody.FORM);
                for (String filePath : files) {
                    File file = new File(filePath);
                    LogUtil.e("" + file.getAbsoluteFile());
                    // Because data starts as an empty array, a file that cannot be read is still
                    // sent as a zero-length part rather than stopping the upload.
                    byte[] data = new byte[0];

                    try {
                        data = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
                    formBuilder.addFormDataPart("file", file.getName(), fileBody);
                }
                RequestBody body = formBuilder.build();
                // initUpLoad returns the reply synchronously, which is why the body runs inside
                // Observable.create on Schedulers.io; the subscriber only receives true, so the
                // reply travels through the field.
                result = OkHttpUtils.initUpLoad(urlStr, body);
                LogUtil.e("上传图片call: " + result);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The parsing happens in onCompleted rather than onNext; observeOn puts it
                        // on the main thread so it can touch the dialog and show toasts.
                        try {
                            Gson gson = new Gson();
                            AddImageBean addImageBean = gson.fromJson(result, AddImageBean.class);
                            if (addImageBean != null) {
                                if (addImageBean.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传图片成功");
                                    // Only the first returned URL is kept, matching the single
                                    // cover file that was sent.
                                    photoUrl = addImageBean.getResult().get(0);
                                    // The video upload starts from here, so the video is sent only
                                    // after the cover upload has succeeded.
                                    upLoadPic(newVideo);
                                } else {
                                    hideWaitDialog();
                                    ToastUtils.shortToast(VideoMiaoShuActivity.this, "上传失败");
                                }
                            } else {
                                hideWaitDialog();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            hideWaitDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

    }

    /**
     * Performs the same multipart upload as upLoadPic2 but over every path in the list, and stores
     * the reply in result1. On code "1" it saves the parsed bean in addImageBean and calls
     * requestAddVideo, which reads that field.
     */
    public void upLoadPic(final List<String> files) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String urlStr = "http://203.0.113.37:8081/doctorOnlineApp/Api/UploadServlet";
                RequestBody fileBody = null;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody.Builder formBuilder = builder.setType(MultipartBody.FORM);
                for (String filePath : files) {
                    File file = new File(filePath);
                    LogUtil.e("" + file.getAbsoluteFile());
                    byte[] data = new byte[0];

                    try {
                        data = HcUtils.readStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
                    formBuilder.addFormDataPart("file", file.getName(), fileBody);
                }
                RequestBody body = formBuilder.build();
                result1 = OkHttpUtils.initUpLoad(urlStr, body);
                LogUtil.e("发布论坛 ----" + result1);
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
                            // This is assigned to the field rather than to a local because
                            // requestAddVideo takes fileUrl from it.
                            addImageBean = gson.fromJson(result1, AddImageBean.class);
                            if (addImageBean != null) {
                                if (addImageBean.getCode().equals("1")) {
                                    LogUtil.e("发布论坛 ----", "上传视频成功");
                                    requestAddVideo();
                                } else {
                                    hideWaitDialog();
                                    ToastUtils.shortToast(VideoMiaoShuActivity.this, "上传失败");
                                }
                            } else {
                                hideWaitDialog();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            hideWaitDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideWaitDialog();

                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil.e("发布论坛 ----", "call: " + o);
                    }
                });

    }

    /**
     * Submits the publish request with the description, the hospital and doctor IDs from shared
     * preferences (empty strings if absent), cardItemId as type, the cover URL and the first video
     * URL. On success it closes the dialog, shows the server message, posts a map with type
     * ADD_VIDEO_REQUEST on the default EventBus and finishes. On error it only closes the dialog
     * and toasts, which leaves the screen open for another attempt.
     */
    private void requestAddVideo() {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
        // The title is always sent empty; only the description text is supplied.
        params.put("title", "");
        params.put("descript", diseasesID);
        params.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        params.put("type", cardItemId);
        params.put("photoUrl", photoUrl);
        params.put("fileUrl", addImageBean.getResult().get(0));
        DoctorNetService.requestResult("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInformationVideo&data=",
                params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                ToastUtils.shortToast(VideoMiaoShuActivity.this, "上传失败");
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // The cast relies on requestResult delivering a ResultBean to onNext.
                ResultBean bean = (ResultBean) info;
                ToastUtils.shortToast(VideoMiaoShuActivity.this, bean.getMsg());
                Map<String, Object> map = new HashMap<>();
                map.put("type", AddNewsActivity.ADD_VIDEO_REQUEST);
                EventBus.getDefault().post(map);
                finish();
            }
        });
    }


    /**
     * Opens the path with MediaMetadataRetriever, and getFrameAtTime with no argument returns a
     * representative frame chosen by the platform. It also writes a JPEG copy under the external
     * cache directory. An IllegalArgumentException or I/O error is only printed, so the returned
     * bitmap is whatever had been assigned before the failure, possibly null. The retriever is
     * released in every case through finally.
     */
    public Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl);
            //获取视频中的一帧作为封面
            bitmap = retriever.getFrameAtTime();
            FileOutputStream fileOutputStream = new FileOutputStream(new File(mContext.getExternalCacheDir().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/" + System.currentTimeMillis() + ".jpg"));
            // Quality 10 on the 0 to 100 scale gives a small, heavily compressed JPEG; the Bitmap
            // that is returned is not changed by compressing it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream); //保存图片
            fileOutputStream.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String path = null;
        try {
            // This rebuilds the same working-folder path used by the upload handler and passes it
            // to HcUtils.deleteFile after the base class teardown.
            path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(path);
        HcUtils.deleteFile(file);
    }

    @Override
    public Context context() {
        return null;
    }
}
