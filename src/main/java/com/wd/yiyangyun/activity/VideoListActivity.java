/*
 * Shows health videos grouped by category and starts a video upload. While the views are built,
 * the categories are fetched through SynchniceUtil and each one gets a HealthVideo_Fragment and a
 * tab title in a ViewPager. Tapping the right-hand icon fills an options picker with the same
 * categories. Choosing one stores its id in cardItemId and opens Matisse to pick a single video.
 * onActivityResult turns the returned Uri into a path and starts VideoMiaoShuActivity with the
 * stored category id. videoTypeBean feeds both the tabs and the picker, and cardItemId carries the
 * choice from the picker callback to the result handler.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.NewsTabAdapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.VideoTypeBean;
import com.wd.yiyangyun.fragment.HealthVideo_Fragment;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.UrlUtils;
import com.wd.yiyangyun.view.GlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康视频列表
 */

public class VideoListActivity extends BaseActivity {
    private TextView title_name;
    private ImageView title_back;
    private ImageView image_right;

    /**
     * titleList and list stay parallel: index i in both comes from category i, and NewsTabAdapter
     * receives them together through setList.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private List<VideoTypeBean.ResultBean> resultBeanList;

    /**
     * Set once in initViews and read again by showSelectDialog; if it stays null, no tabs are
     * built and the picker returns before showing.
     */
    private VideoTypeBean videoTypeBean;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_rehabi2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        image_right = findViewById(R.id.image_right);
        title_name.setText("视频");
        title_name.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.VISIBLE);
        image_right.setVisibility(View.VISIBLE);

        // Created here so showSelectDialog can clear it on the first tap.
        mCardItem = new ArrayList<>();

        TabLayout suifang_manege_tab =  findViewById(R.id.tab_layout);
        ViewPager suifang_manege_viewpager = findViewById(R.id.view_page);
        // Only Resources.NotFoundException is caught here; any other exception from the fetch or
        // the adapter setup propagates out of initViews.
        try {
            videoTypeBean = SynchniceUtil.requestVideoType();

            // Returning here happens before setAdapter, so the pager gets no adapter and the tab
            // layout is never linked to it.
            if (videoTypeBean == null){
                return;
            }
            resultBeanList = videoTypeBean.getResult();
            if (resultBeanList.size()>0){
                for (int i = 0; i < resultBeanList.size(); i++) {
                    titleList.add(resultBeanList.get(i).getValueName());
                    // The numeric category id is turned into a String with +"" for the fragment
                    // constructor.
                    list.add(new HealthVideo_Fragment(resultBeanList.get(i).getValueId()+""));
                }
            }

            NewsTabAdapter suiFangManageAdapter = new NewsTabAdapter(getSupportFragmentManager());
            suifang_manege_viewpager.setAdapter(suiFangManageAdapter);
            suiFangManageAdapter.setList(list,titleList);
            suifang_manege_tab.setupWithViewPager(suifang_manege_viewpager);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initListener() {
        super.initListener();

        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(VideoListActivity.this);

                // The picker is rebuilt on every tap and must exist before showSelectDialog, which
                // calls setPicker and show on pvOptions.
                initOptionAgePicker();
                showSelectDialog();
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Request code that lets onActivityResult recognise the result coming back from Matisse.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2001;
    private OptionsPickerView pvOptions;
    private List<CardBean> mCardItem;




    private void initOptionAgePicker() {
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes mCardItem, which showSelectDialog filled in the same order as
                // the categories; the other two columns are ignored.
                String tx = mCardItem.get(options1).cardItemName;

                cardItemId = mCardItem.get(options1).cardItemId;

                LogUtil.e("------------------"+tx+cardItemId);


                // Only video types can be picked and maxSelectable(1) limits the choice, so the
                // result holds at most one Uri.
                Matisse.from(VideoListActivity.this)
                        .choose(MimeType.ofVideo(), true)
                        .showSingleMediaType(true)//选择一种图片类型后是否禁止选择其他图片类型（默认false可以多选图片和视频）
                        .countable(true)// true:选中后显示数字;false:选中后显示对号
                        .maxSelectable(1)//  可选的最大数
                        .gridExpectedSize(240)//图片格子的大小
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                        .imageEngine(new GlideEngine())//Glide图片加载
                        .thumbnailScale(0.85f)
                        .forResult(REQUEST_CODE_TAKE_PICTURE);

            }
        })
                .setContentTextSize(16)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2f)
                .setBackgroundId(0x66000000)
                .build();
    }


    /**
     * Written in the picker callback and read in onActivityResult; it keeps the last chosen
     * category until another choice replaces it.
     */
    private String cardItemId;


    private void showSelectDialog() {
        // Clearing first stops repeated taps from appending the categories again and duplicating
        // the picker rows.
        mCardItem.clear();

        if (videoTypeBean == null){
            return;
        }
        List<VideoTypeBean.ResultBean> resultBean = videoTypeBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean = new CardBean(resultBean.get(i).getValueId()+"",resultBean.get(i).getValueName());
            LogUtil.e("----------------" +resultBean.get(i).getValueName());
            mCardItem.add(cardBean);
        }



        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    private ArrayList<String> newVideo;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests and cancelled picks fall through without any action.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            newVideo = new ArrayList<>();
            for (int i = 0; i < mSelected.size(); i++) {
                // Each returned Uri is converted to a path string by UrlUtils.getPath and
                // collected for the next screen.
                String data1 = UrlUtils.getPath(this, mSelected.get(i));
                LogUtil.e("上传视频11111压缩之前: " + data1);
                newVideo.add(data1);
            }

            if (newVideo.size()>0){
                Intent intent = new Intent(mContext,VideoMiaoShuActivity.class);
                intent.putExtra("cardItemId",cardItemId);
                // An ArrayList<String> matches the Serializable overload of putExtra, so the paths
                // travel as a serializable extra.
                intent.putExtra("newVideo",newVideo);
                startActivity(intent);
            }

        }
    }



    @Override
    public void changeStatusBarTextImgColor(boolean isBlack) {

        // setSystemUiVisibility replaces the whole flag set, so each branch also clears any other
        // system UI flags set earlier on the decor view.
        if (isBlack) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
        }
    }

    @Override
    public Context context() {
        return null;
    }
}
