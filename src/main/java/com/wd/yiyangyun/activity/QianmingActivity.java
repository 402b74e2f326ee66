/*
 * Collects a handwritten signature in SignView and turns it into a bitmap and then a file through
 * HcUtils. That file is uploaded as multipart form data on an IO thread. The first string of the
 * upload result is then sent as photoUrl together with the record id from the intent. The wait
 * dialog opened before the upload stays up across both requests and is closed on each path that
 * ends them. On a success code the screen posts an event map with quezhenType 1 and closes.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddImageBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.fragment.DaiquerenFragment;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.OkHttpUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 签名确认：医生在屏幕上签名，签名图片上传后以 updatePatientSubsidy 记到所选记录（daiQueRenid）上，
 * 再发 "quezhen" 事件让各列表重新加载
 */
public class QianmingActivity extends BaseActivity {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private FrameLayout mQianming_fl;
    private Button mChongxie_btn;
    private Button mQueding_btn;
    private SignView mSignView;
    /**
     * Record id from the intent extra "daiQueRenid"; it is -1 when the extra is missing and is
     * sent as it is.
     */
    private int daiQueRenid;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_qianming;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mQianming_fl = (FrameLayout) findViewById(R.id.qianming_fl);
        mChongxie_btn = (Button) findViewById(R.id.chongxie_btn);
        mQueding_btn = (Button) findViewById(R.id.queding_btn);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleName.setVisibility(View.VISIBLE);
        mTitleName.setText("签名确认");
        // The drawing view is created in code and made to fill qianming_fl, so its size follows
        // that frame.
        mSignView = new SignView(this);
        mQianming_fl.addView(mSignView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        daiQueRenid = getIntent().getIntExtra("daiQueRenid", -1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChongxie_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignView.clear();
            }
        });
        mQueding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEmpty is only cleared by a move, so a single tap still counts as empty and
                // blocks the upload.
                if (mSignView.isEmpty()) {
                    ToastUtils.shortToast(mContext, "请先签名");
                    return;
                }
                upLoadSign(HcUtils.getFile(mContext, mSignView.getBitmap()));
            }
        });
    }

    /**
     * 上传签名图片
     */
    private void upLoadSign(final File file) {
        showWaitDialog();
        // The upload runs on an IO scheduler and the reply is handled on the main thread, where
        // the dialog and toast calls are made.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // result stays null if building the body or the upload throws. The error is only
                // logged and null is still emitted, so onNext handles the failure rather than
                // onError.
                String result = null;
                try {
                    RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), HcUtils.readStream(file)))
                            .build();
                    result = OkHttpUtils.initUpLoad("http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet", requestBody);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        // Gson returns null for a null or empty string, so a failed upload falls
                        // into the failure branch together with any code other than "1".
                        AddImageBean bean = new Gson().fromJson(result, AddImageBean.class);
                        if (bean != null && bean.getCode().equals("1")) {
                            // The dialog is left open here and is closed by requestQueRen's
                            // callbacks.
                            requestQueRen(bean.getResult().get(0));
                        } else {
                            hideWaitDialog();
                            ToastUtils.shortToast(mContext, "上传失败");
                        }
                    }
                });
    }

    /**
     * 把签名记到所选记录上
     */
    private void requestQueRen(String photoUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", daiQueRenid);
        map.put("photoUrl", photoUrl);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientSubsidy&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.shortToast(mContext, bean.getMsg());
                // The message toast shows for every reply, but only code "1" posts the event and
                // closes the screen; otherwise the user stays on the screen and can retry.
                if (bean.getCode().equals("1")) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("type", DaiquerenFragment.QUEZHEN);
                    event.put("quezhenType", 1);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * 手写签名的画板
     */
    static class SignView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * True until a move event adds a line, and set back to true by clear.
         */
        private boolean mEmpty = true;

        SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event starts a new sub-path at the touch point without drawing, and each move
            // extends it with a straight segment, so strokes stay separate across finger lifts.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mPath.lineTo(event.getX(), event.getY());
                mEmpty = false;
            }
            invalidate();
            // Returning true claims the whole gesture, so the view keeps getting the move events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Both sides are clamped to at least 1 because createBitmap rejects a zero size, which
            // the view has before layout; draw then paints the white background and the path into
            // the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
