/*
 * Lets the user supply the front and back photos of an ID card for the doctor verification screen,
 * and returns both image URLs to the caller. A tap on either slot checks the camera permission,
 * records the slot in selectPic and opens a chooser for camera or gallery. onActivityResult then
 * runs in two stages: the capture or pick result opens a square crop, and the crop result is saved
 * as a PNG and passed to upLoadPic. The upload runs on an io thread and parses the server reply on
 * the main thread. On success it shows the first returned URL in the slot that selectPic named.
 * Because selectPic is read only when the upload finishes, a slot must be tapped before the
 * capture and upload flow starts.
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

public class YiShiZiGeRenZheng_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    private ImageView id_card_zheng_iv;
    private LinearLayout id_card_zheng_ll;
    private LinearLayout id_card_fan_ll;
    private ImageView id_card_fan_iv;
    private Button right_btn;
    /**
     * Slot that the next upload fills: 0 is the front photo and 1 is the back. It is set by the
     * four slot click handlers and read in upLoadPic's onCompleted.
     */
    private int selectPic;
    /**
     * File the camera app writes into, set in startcamera just before capture and read again in
     * onActivityResult as the crop source.
     */
    private String pathImage;
    private AddImageBean mAddImageBean;

    /**
     * Raw response body, written on the io thread inside upLoadPic and parsed on the main thread
     * in onCompleted, which runs only after that write.
     */
    private String mResult1;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yi_shi_zi_ge_ren_zheng_;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    /**
     * Codes for the first stage (2001 camera, 2002 gallery); the crop stage that follows uses 200
     * and 201.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2001;
    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2002;
    /**
     * showImage3 and showImage4 hold the URLs passed in by the caller. showImage0 and showImage1
     * hold the URLs to return, starting as copies of the incoming ones and replaced by each
     * successful upload.
     */
    private String showImage3;

    private String showImage4;
    private String showImage0;
    private String showImage1;

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);

        mName.setVisibility(View.VISIBLE);

        mName.setText("医师认证");


        id_card_zheng_ll = (LinearLayout) findViewById(R.id.id_card_zheng_ll);
        id_card_fan_ll = (LinearLayout) findViewById(R.id.id_card_fan_ll);
        id_card_zheng_iv = (ImageView) findViewById(R.id.id_card_zheng_iv);
        id_card_fan_iv = (ImageView) findViewById(R.id.id_card_fan_iv);

        right_btn = (Button) findViewById(R.id.right_btn);

        // If either extra is absent, getStringExtra gives null and equals throws a
        // NullPointerException. The catch then skips the rest of the prefill, so that slot keeps
        // its placeholder layout.
        try {
            showImage3 = getIntent().getStringExtra ( "showImage3" );
            showImage4 = getIntent ().getStringExtra ( "showImage4" );
            // 已上传的照片不重新上传时原样返回
            showImage0 = showImage3;
            showImage1 = showImage4;

            // An empty string means no photo yet. Otherwise the stored URL is loaded and the image
            // view replaces the placeholder layout, which the confirm check below counts as
            // uploaded.
            if (!showImage3.equals ( "" )) {
                Glide.with ( mContext ).load ( showImage3 ).into ( id_card_zheng_iv );
                id_card_zheng_iv.setVisibility ( View.VISIBLE );
                id_card_zheng_ll.setVisibility ( View.GONE );


            }

            if (!showImage4.equals ( "" )) {
                Glide.with ( mContext ).load ( showImage4 ).into ( id_card_fan_iv );
                id_card_fan_iv.setVisibility ( View.VISIBLE );
                id_card_fan_ll.setVisibility ( View.GONE );


            }
        }catch (Exception e){
            e.printStackTrace ();
        }


    }

    @Override
    protected void initListener() {
        super.initListener();

        mBack.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View v ) {
                finish ();
            }
        } );

        mBack.setOnClickListener ( new View.OnClickListener () {

            @Override
            public void onClick( View v ) {
                finish ();
            }
        } );

        right_btn.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {

                // The visibility of each image view is the only record that a photo exists. It
                // becomes VISIBLE only through the prefill above or a successful upload.
                if (id_card_zheng_iv.getVisibility () == View.GONE){
                    ToastUtils.showMessage ( mContext,"请上传身份证正面" );
                    return;
                }

                if (id_card_fan_iv.getVisibility ( ) == View.GONE){
                    ToastUtils.showMessage ( mContext,"请上传身份证反面" );
                    return;
                }

                // The launching intent is reused as result data, so the caller receives its own
                // extras plus the flag and both current URLs, under result code 300.
                Intent intent = getIntent ();
                intent.putExtra ( "isRenZheng",true );
                intent.putExtra ( "showImage3",showImage0 );
                intent.putExtra ( "showImage4",showImage1 );
                setResult ( 300,intent );
                finish ();

            }
        } );

        id_card_zheng_ll.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {

                // The camera permission is required even before gallery picking. When it is
                // missing, code 100 is requested and the chooser does not open on this tap.
                int permission = ContextCompat.checkSelfPermission ( mContext,
                        Manifest.permission.CAMERA );
                if (permission == PackageManager.PERMISSION_GRANTED) {

                    selectPic = 0;

                    showSelect ();
                } else {
                    ToastUtils.showMessage ( mContext, "请打开相机权限" );
                    ActivityCompat.requestPermissions ( YiShiZiGeRenZheng_Activity.this, new String[]{Manifest.permission.CAMERA}, 100 );
                }
            }
        } );

        // Tapping an already shown front photo goes through the same flow, so a new upload
        // replaces it.
        id_card_zheng_iv.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                int permission = ContextCompat.checkSelfPermission ( mContext,
                        Manifest.permission.CAMERA );
                if (permission == PackageManager.PERMISSION_GRANTED) {

                    selectPic = 0;

                    showSelect ();
                } else {
                    ToastUtils.showMessage ( mContext, "请打开相机权限" );
                    ActivityCompat.requestPermissions ( YiShiZiGeRenZheng_Activity.this, new String[]{Manifest.permission.CAMERA}, 100 );
                }
            }
        } );

        id_card_fan_ll.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                int permission = ContextCompat.checkSelfPermission ( mContext,
                        Manifest.permission.CAMERA );
                if (permission == PackageManager.PERMISSION_GRANTED) {

                    selectPic = 1;

                    showSelect ();
                } else {
                    ToastUtils.showMessage ( mContext, "请打开相机权限" );
                    ActivityCompat.requestPermissions ( YiShiZiGeRenZheng_Activity.this, new String[]{Manifest.permission.CAMERA}, 100 );
                }
            }
        } );

        id_card_fan_iv.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                int permission = ContextCompat.checkSelfPermission ( mContext,
                        Manifest.permission.CAMERA );
                if (permission == PackageManager.PERMISSION_GRANTED) {

                    selectPic = 1;

                    showSelect ();
                } else {
                    ToastUtils.showMessage ( mContext, "请打开相机权限" );
                    ActivityCompat.requestPermissions ( YiShiZiGeRenZheng_Activity.this, new String[]{Manifest.permission.CAMERA}, 100 );
                }
            }
        } );

    }

    /**
     * Button index 0 starts the camera and any other button index opens the gallery. Dismissing or
     * cancelling leaves selectPic set but starts nothing.
     */
    private void showSelect() {
        ActionSheet.createBuilder ( this, getSupportFragmentManager () ).setCancelButtonTitle ( "取消" )
                .setOtherButtonTitles ( "拍照", "从手机相册选择" )
                .setCancelableOnTouchOutside ( true ).setListener ( new ActionSheet.ActionSheetListener () {
            @Override
            public void onDismiss( ActionSheet actionSheet, boolean isCancel ) {

            }

            @Override
            public void onOtherButtonClick( ActionSheet actionSheet, int index ) {

                if (index == 0) {
                    startcamera ();
                } else {
                    startPhotoAlbum ();
                }

            }
        } ).show ();
    }

    /**
     * On API 23 and above, permission is checked again here and requested under code 123 if
     * missing. Otherwise the photo path is built as external storage + /Android/data/ + process
     * name + /xxDoctor/ + current millis + .png, for example .../xxDoctor/1700000000000.png.
     */
    private void startcamera() {
        {
            int checkPermission = ContextCompat.checkSelfPermission ( this, Manifest.permission.CAMERA );
            if (Build.VERSION.SDK_INT >= 23 && checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions ( this, new String[]{Manifest.permission.CAMERA}, 123 );
            } else {
                String dirPath = null;
                try {
                    dirPath = Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/";

                } catch (IOException e) {
                    e.printStackTrace ();
                }

                File dirFile = new File ( dirPath );

                if (!dirFile.exists ()) {
                    dirFile.mkdirs ();
                }
                Intent intent = new Intent ( "android.media.action.IMAGE_CAPTURE" );
                intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );

                // 创建图片地址
                try {
                    pathImage = Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/" + System.currentTimeMillis () + ".png";

                } catch (IOException e) {
                    e.printStackTrace ();
                }

                // EXTRA_OUTPUT makes the camera write the full image to pathImage instead of
                // returning it in the result intent, which is why the crop stage reads from that
                // file.
                intent.putExtra ( MediaStore.EXTRA_OUTPUT, Uri.fromFile ( new File ( pathImage ) ) );
                // 开启一个带有返回值的Activity
                startActivityForResult ( intent, REQUEST_CODE_TAKE_PICTURE );
            }
        }
    }

    private void startPhotoAlbum() {

        //准备存储的目录，如果不存在就创建
        String dirPath = null;
        try {
            dirPath = Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace ();
        }
        File dirFile = new File ( dirPath );
        if (!dirFile.exists ()) {
            dirFile.mkdirs ();
        }
        Intent intent = new Intent ( Intent.ACTION_PICK );
        intent.setType ( "image/*" );
        startActivityForResult ( intent, REQUEST_CODE_TAKE_PICTURE1 );
    }

    @Override
    public Context context() {
        return null;
    }


    /**
     * The xxDoctor folder is ensured on every result, before any branch, so that saving the
     * cropped bitmap can write into it.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );

        File file = null;
        try {
            String dirPath1 = null;
            dirPath1 = Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/";
            File dirFile = new File ( dirPath1 );
            if (!dirFile.exists ()) {
                dirFile.mkdirs ();
            }
        } catch (IOException e) {
            e.printStackTrace ();
        }

        // Stage one for the camera: crop the captured file. aspectX and aspectY of 10:10 give a
        // square, scaled to 250 by 250. return-data true returns the bitmap in the result extra
        // "data", which stage two reads.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {

                Intent intent1 = new Intent ( "com.android.camera.action.CROP" );
                intent1.setDataAndType ( Uri.fromFile ( new File ( pathImage ) ), "image/*" );
                intent1.putExtra ( "CROP", false );
                intent1.putExtra ( "aspectX", 10 );//裁剪框的比例
                intent1.putExtra ( "aspectY", 10 );
                intent1.putExtra ( "outputX", 250 );//宽
                intent1.putExtra ( "outputY", 250 );//高
                intent1.putExtra ( "return-data", true );
                startActivityForResult ( intent1, 200 );

            }
        }

        // Stage one for the gallery: same crop settings, but the source is the picked URI and the
        // result comes back under 201.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE1) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData ();
                Intent intent = new Intent ( "com.android.camera.action.CROP" );
                intent.setDataAndType ( selectedImage, "image/*" );
                intent.putExtra ( "CROP", false );
                intent.putExtra ( "aspectX", 10 );//裁剪框的比例，
                intent.putExtra ( "aspectY", 10 );
                intent.putExtra ( "outputX", 250 );//宽
                intent.putExtra ( "outputY", 250 );//高
                intent.putExtra ( "return-data", true );
                startActivityForResult ( intent, 201 );

            }
        }

        // Stage two: the bitmap from the crop extra "data" is written by
        // AddPatientActivity.saveBitmapFile to a new millis-named PNG, and that file is uploaded.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Bitmap bitmap = data.getParcelableExtra ( "data" );

            try {
                file = AddPatientActivity.saveBitmapFile ( bitmap, Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/" + System.currentTimeMillis () + ".png" );
            } catch (IOException e) {
                e.printStackTrace ();
            }
            Log.e ( "上传头像22222", "onActivityResult: " + file.getPath () );
            if (!file.exists ()) {
                file.mkdirs ();
            }


            upLoadPic ( file );
        }

        // Same as the camera branch; both crop results end in the same save and upload steps.
        if (requestCode == 201 && resultCode == RESULT_OK) {

            Bitmap bitmap = data.getParcelableExtra ( "data" );
            try {
                file = AddPatientActivity.saveBitmapFile ( bitmap, Environment.getExternalStorageDirectory ().getCanonicalPath () + "/Android/data/" + HcUtils.getAppProcessName (this) + "/xxDoctor/" + System.currentTimeMillis () + ".png" );
            } catch (IOException e) {
                e.printStackTrace ();
            }
            Log.e ( "上传头像22222", "onActivityResult: " + file.getPath () );
            if (!file.exists ()) {
                file.mkdirs ();
            }
            upLoadPic ( file );
        }
    }

    /**
     * Shows the wait dialog, then reads the file bytes on Schedulers.io and posts them as
     * multipart form field "file" under the file's own name with an octet-stream type. Results are
     * observed on the main thread. The dialog is hidden in onNext or onError. On success onNext
     * runs before onCompleted, so the dialog is already gone when the reply is parsed.
     */
    private void upLoadPic( File file ) {
        showWaitDialog ();
        Observable.create ( new Observable.OnSubscribe< Object > () {
            @Override
            public void call( Subscriber< ? super Object > subscriber ) {
                String url = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";//上传图片
                byte[] bytes;
                try {
                    bytes = HcUtils.readStream ( file );
                    MultipartBody.Builder builder = new MultipartBody.Builder ();
                    builder.setType ( MultipartBody.FORM );
                    builder.addFormDataPart ( "file", file.getName (), RequestBody.create ( MediaType.parse ( "application/octet-stream" ), bytes ) );
                    RequestBody body = builder.build ();
                    mResult1 = OkHttpUtils.initUpLoad ( url, body );
                    LogUtil.e ( "发布论坛 ----", "call: " + mResult1 );
                    subscriber.onNext ( true );
                    subscriber.onCompleted ();
                } catch (Exception e) {
                    e.printStackTrace ();
                    subscriber.onError ( e );
                }
            }
        } ).subscribeOn ( Schedulers.io () )
                .observeOn ( AndroidSchedulers.mainThread () )
                .subscribe ( new Subscriber< Object > () {
                    @Override
                    public void onCompleted() {
                        // Success needs code "1" and a non-empty result list, and only the first
                        // URL is used. For example, with selectPic 1 and result ["u"], showImage1
                        // becomes "u", the back image shows and its placeholder hides, so the back
                        // check on the confirm button passes.
                        Gson gson = new Gson ();
                        mAddImageBean = gson.fromJson ( mResult1, AddImageBean.class );

                        if (mAddImageBean != null) {
                            // On failure only a toast is shown; the slot keeps its previous photo
                            // or placeholder.
                            if (!"1".equals ( mAddImageBean.getCode () ) || mAddImageBean.getResult () == null || mAddImageBean.getResult ().isEmpty ()) {
                                ToastUtils.shortToast ( mContext, "上传失败" );
                                return;
                            }
                            String mPhotourl = mAddImageBean.getResult ().get ( 0 );

                            if (selectPic == 0) {
                                showImage0 = mPhotourl;
                                Glide.with ( mContext ).load ( mPhotourl ).into ( id_card_zheng_iv );
                                id_card_zheng_iv.setVisibility ( View.VISIBLE );
                                id_card_zheng_ll.setVisibility ( View.GONE );
                            }

                            if (selectPic == 1) {
                                showImage1 = mPhotourl;
                                Glide.with ( mContext ).load ( mPhotourl ).into ( id_card_fan_iv );
                                id_card_fan_iv.setVisibility ( View.VISIBLE );
                                id_card_fan_ll.setVisibility ( View.GONE );
                            }

                            if (mAddImageBean.getCode ().equals ( "1" )) {
                                LogUtil.e ( "发布论坛 ----", "上传图片成功" );
                            } else {
                                ToastUtils.shortToast ( mContext, "上传失败" );
                            }

                        }

                    }

                    // A read or network error only logs and hides the dialog; no slot changes and
                    // no toast appears.
                    @Override
                    public void onError( Throwable e ) {
                        e.printStackTrace ();
                        hideWaitDialog ();
                    }

                    @Override
                    public void onNext( Object o ) {
                        hideWaitDialog ();
                        LogUtil.e ( "发布论坛 ----", "call: " + o );
                    }
                } );
    }
}
