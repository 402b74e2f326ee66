/*
 * Identity verification screen that collects three photos (ID front, ID back, and a photo holding
 * the ID), uploads each one, and hands the resulting URLs back to the caller. Tapping a slot
 * checks camera permission, records the slot in selectPic and opens a sheet to shoot or pick an
 * image. onActivityResult passes the capture or pick result through the system crop screen, saves
 * the returned bitmap to a file and uploads it on an IO thread. The upload reply fills showImage
 * and swaps the slot from its placeholder layout to the image. Confirming requires all three image
 * views to be visible and returns the URLs as showImage0 to showImage2 with result code 300.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 身份认证：身份证正面、反面、手持身份证三张照片，上传后以 showImage0/1/2 返回
 */
public class ShenFenRenZheng_Activity extends BaseActivity {

    /**
     * Request codes for camera capture and gallery pick; their crop follow-ups use 200 and 201, so
     * all four codes must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2001;
    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2002;
    /**
     * Prompts indexed like the photo slots: 0 front, 1 back, 2 holding the card; the confirm
     * button shows the one for the first slot still without an image.
     */
    private static final String[] TIPS = {"请上传身份证正面", "请上传身份证反面", "请上传手持身份证照片"};

    private ImageView mBack;
    private TextView mName;
    private Button right_btn;
    /*三张照片：选择框和显示的图片*/
    private LinearLayout[] mPhoto_ll = new LinearLayout[3];
    /**
     * Index i in each of these three arrays refers to the same photo slot; showImage holds the
     * server URL for a slot, or null until one is passed in or uploaded.
     */
    private ImageView[] mPhoto_iv = new ImageView[3];
    private String[] showImage = new String[3];
    /**
     * Slot the current capture or pick belongs to; it is set on tap and read again when the upload
     * answer arrives, so it must still name the same slot at that point.
     */
    private int selectPic;
    /**
     * Full path of the file the camera is told to write to; onActivityResult reads it back to
     * start the crop.
     */
    private String pathImage;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_shen_fen_ren_zheng_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("身份认证");
        mPhoto_ll[0] = (LinearLayout) findViewById(R.id.id_card_zheng_ll);
        mPhoto_ll[1] = (LinearLayout) findViewById(R.id.id_card_fan_ll);
        mPhoto_ll[2] = (LinearLayout) findViewById(R.id.id_card_shouchi_ll);
        mPhoto_iv[0] = (ImageView) findViewById(R.id.id_card_zheng_iv);
        mPhoto_iv[1] = (ImageView) findViewById(R.id.id_card_fan_iv);
        mPhoto_iv[2] = (ImageView) findViewById(R.id.id_card_shouchi_iv);
        right_btn = (Button) findViewById(R.id.right_btn);
        for (int i = 0; i < 3; i++) {
            // URLs passed in under showImage0..showImage2, the same keys used when returning, are
            // shown immediately; a missing or empty one leaves that slot's placeholder layout
            // showing.
            showImage[i] = getIntent().getStringExtra("showImage" + i);
            if (!TextUtils.isEmpty(showImage[i])) {
                showPhoto(i, showImage[i]);
            }
        }
    }

    /**
     * The visibility swap matters: the confirm check treats a slot as filled only when its image
     * view is visible.
     */
    private void showPhoto(int index, String url) {
        Glide.with(mContext).load(url).into(mPhoto_iv[index]);
        mPhoto_iv[index].setVisibility(View.VISIBLE);
        mPhoto_ll[index].setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without setting a result, so photos uploaded during this visit are
                // not returned.
                finish();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first slot whose image view is GONE stops the submit with its prompt; for
                // example, with front and back filled but not the third slot, TIPS[2] is shown.
                for (int i = 0; i < 3; i++) {
                    if (mPhoto_iv[i].getVisibility() == View.GONE) {
                        ToastUtils.showMessage(mContext, TIPS[i]);
                        return;
                    }
                }
                // The starting intent is reused as the result, so any extras the caller sent come
                // back too, along with isRenZheng true and the three URLs.
                Intent intent = getIntent();
                intent.putExtra("isRenZheng", true);
                for (int i = 0; i < 3; i++) {
                    intent.putExtra("showImage" + i, showImage[i]);
                }
                setResult(300, intent);
                finish();
            }
        });
        for (int i = 0; i < 3; i++) {
            // Final copy of the loop counter for the anonymous listener; the same listener goes on
            // both the placeholder and the image view, so a filled slot can be tapped again to
            // replace its photo.
            final int index = i;
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the camera and gallery options are gated on camera permission; without
                    // it the tap only requests it with code 100, and the sheet opens on a later
                    // tap once permission is granted.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        selectPic = index;
                        showSelect();
                    } else {
                        ToastUtils.showMessage(mContext, "请打开相机权限");
                        ActivityCompat.requestPermissions(ShenFenRenZheng_Activity.this, new String[]{Manifest.permission.CAMERA}, 100);
                    }
                }
            };
            mPhoto_ll[i].setOnClickListener(select);
            mPhoto_iv[i].setOnClickListener(select);
        }
    }

    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Index 0 is the first extra button, take photo; any other index opens the gallery
                // picker.
                if (index == 0) {
                    startcamera();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
                }
            }
        }).show();
    }

    private String photoDir() throws IOException {
        // Directory on external storage, under a folder named after the app's process name,
        // created on first use.
        String dirPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirPath;
    }

    private void startcamera() {
        try {
            // The file name is the current time in milliseconds plus .png, so each capture gets a
            // new file; if the directory path cannot be resolved, the camera is not started.
            pathImage = photoDir() + System.currentTimeMillis() + ".png";
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera writes the full image to this file instead of returning it in the result
        // data, which is why the capture branch reads pathImage rather than data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathImage)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Opens the system crop screen for uri, asking for 1:1 aspect and 250 by 250 output with
     * return-data true, so the cropped bitmap comes back in the result intent's data extra;
     * requestCode tells the two sources apart.
     */
    private void startCrop(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("CROP", false);
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure at any step ends the chain and leaves the slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Two-step chain: capture (2001) or pick (2002) leads to a crop (200 or 201), and only a
        // crop result is saved and uploaded.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            startCrop(Uri.fromFile(new File(pathImage)), 200);
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE1) {
            // The gallery pick returns the chosen image's URI in data.
            startCrop(data.getData(), 201);
        } else if (requestCode == 200 || requestCode == 201) {
            // The crop's bitmap is written to a new timestamped PNG in the same directory, and
            // that file is what gets uploaded.
            Bitmap bitmap = data.getParcelableExtra("data");
            try {
                upLoadPic(AddPatientActivity.saveBitmapFile(bitmap, photoDir() + System.currentTimeMillis() + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one file as the multipart form field file on an IO thread and handles the reply on
     * the main thread, showing a wait dialog until a reply or an error arrives.
     */
    private void upLoadPic(final File file) {
        showWaitDialog();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // If reading the file fails, the empty array is sent as the file body.
                byte[] content = new byte[0];
                try {
                    content = HcUtils.readStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), content))
                        .build();
                // initUpLoad runs synchronously inside the IO subscription, and its string reply
                // is emitted as the single item.
                subscriber.onNext(OkHttpUtils.initUpLoad("http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet", requestBody));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(String result) {
                        hideWaitDialog();
                        // Reply code "1" means success, and the first entry of result is taken as
                        // the uploaded image's URL.
                        AddImageBean bean = new Gson().fromJson(result, AddImageBean.class);
                        if (bean != null && bean.getCode().equals("1")) {
                            // Storing and showing the URL also makes the slot count as filled for
                            // the confirm check.
                            showImage[selectPic] = bean.getResult().get(0);
                            showPhoto(selectPic, showImage[selectPic]);
                        } else {
                            ToastUtils.shortToast(mContext, "上传失败");
                        }
                        LogUtil.e("身份认证照片：" + showImage[selectPic]);
                    }
                });
    }

    @Override
    public Context context() {
        return null;
    }
}
