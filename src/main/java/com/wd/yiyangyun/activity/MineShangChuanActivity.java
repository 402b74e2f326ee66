/*
 * Lists the signed-in doctor's own uploaded articles and videos in two tabs. Each tab has its own
 * list, adapter, pull-to-refresh container and page counter. initViews builds the tabs and fetches
 * the first article page, initData wires the adapters and SpringViews, and initListener hooks up
 * tab switches, paging, item clicks and deletions. The video list is fetched only when its tab is
 * selected while isFirstJinRu is still true. Each response is appended to its tab's list and
 * decides which RecyclerView or empty-state image is visible; a successful delete clears the tab
 * named by positionID and reloads it from page 1.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.CollentVideoListAdapter2;
import com.wd.yiyangyun.adapter.WenZhangRecycdapter2;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.HealthExpressBean;
import com.wd.yiyangyun.bean.HealthExpressBean2;
import com.wd.yiyangyun.bean.ResultBean;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.DouYinListActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineShangChuanActivity extends BaseActivity {

    private RecyclerView wenzhang_recyc;
    private RecyclerView wenzhang_recyc2;
    private ImageView mBack;
    private TextView mName;
    private ImageView mNomessage;
    private TabLayout mTab_id;
    /**
     * Backing list for the article adapter, which is built over this same instance. Requests
     * therefore mutate it in place and then call notifyDataSetChanged instead of assigning a new
     * list.
     */
    private ArrayList<HealthExpressBean2.ResultBean> list = new ArrayList<>();
    /**
     * Backing list for the video adapter. It is also copied into videoListBean's result list
     * before the player screen opens, so the player sees every loaded page.
     */
    private ArrayList<VideoListBean.ResultBean> list2 = new ArrayList<>();
    private WenZhangRecycdapter2 adapter;
    private CollentVideoListAdapter2 adapter2;
    private ImageView mNomessage2;
    /**
     * Labelled "编辑" but set GONE in initViews; the delete callbacks still reset its text to "编辑"
     * after every delete attempt.
     */
    private TextView title_right_tv;
    private TextView grid_del_tv;
    private TextView grid_addseTv;
    /**
     * Popup holding the batch-delete controls, inflated once in popDel. Every delete callback
     * dismisses it whichever tab triggered the delete.
     */
    private PopupWindow gridGelPw;
    private TextView grid_delImg;
    boolean grid_qxboolen;
    private LinearLayoutManager gridLayoutManager2;
    /**
     * Holds the most recent video response. A video click reuses it as the carrier passed to
     * DouYinListActivity after replacing its result list with list2. It stays null until the first
     * successful video fetch.
     */
    private VideoListBean videoListBean;
    private SpringView bingcheng_springview;
    private SpringView bingcheng_springview2;
    /**
     * Starts true and is set back to true after an article delete attempt. While it is false,
     * selecting the video tab forces positionID back to 0.
     */
    boolean popShowBoolean = true;
    /**
     * Video-side counterpart of popShowBoolean. While it is false, selecting the article tab
     * forces positionID back to 1.
     */
    boolean popShowBoolean_TWO = true;
    private int positionID = 0;//0 是文章 1是视频
    /**
     * 1-based article page requested next. Refresh resets it to 1, load-more adds 1, and any
     * requestDel response resets it to 1.
     */
    private int pageNo1 = 1;
    /**
     * 1-based video page requested next. Refresh resets it to 1, load-more adds 1, and any
     * requestVideoDel response resets it to 1.
     */
    private int pageNo2 = 1;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_collect3;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTab_id = (TabLayout) findViewById(R.id.tab_id);
        wenzhang_recyc = (RecyclerView) findViewById(R.id.wenzhang_recyc);
        wenzhang_recyc2 = (RecyclerView) findViewById(R.id.wenzhang_recyc2);
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        // Title reads "我的上传" (my uploads); the right-hand edit label is prepared but left hidden
        // on the next lines.
        mName.setText("我的上传");
        title_right_tv.setText("编辑");
        mName.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        mNomessage = findViewById(R.id.nomessage_img);
        mNomessage2 = findViewById(R.id.nomessage_img2);
        mTab_id.addTab(mTab_id.newTab().setText("文章"));
        mTab_id.addTab(mTab_id.newTab().setText("视频"));
        // Only inflates the popup and looks up its views. grid_delImg has to be assigned here
        // because initListener attaches a click handler to it.
        popDel();
        //文章请求
        requestNewsCollect();
    }

    /**
     * Fetches one page of the doctor's articles using the stored "DoctorId" (empty string when
     * none is stored) and pageNo1. Results are appended rather than replacing the list, so a
     * refresh must clear list and reset pageNo1 before calling this.
     */
    private void requestNewsCollect() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo1);
        DoctorNetService.requestNewsCollect2("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getMyInformationList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                // On failure the list is left as it was, and visibility follows what earlier pages
                // loaded. For example, if page 3 fails after two full pages, the article list
                // stays visible; if nothing was ever loaded, the article empty image shows
                // instead.
                hideWaitDialog();
                LogUtil.e("----------------" + e);
                isWenZhang = true;
                if (list.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.VISIBLE);
                    mNomessage2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.VISIBLE);
                } else {
                    wenzhang_recyc.setVisibility(View.VISIBLE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.GONE);
                }
                // Ends the SpringView header or footer animation so the next pull gesture can
                // start a new refresh or load-more.
                bingcheng_springview.onFinishFreshAndLoad();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object o) {
                HealthExpressBean2 wenZhangBean = (HealthExpressBean2) o;
                // Appends this page after earlier ones. Pages 1 and 2 with 10 items each give a
                // list of 20.
                list.addAll(wenZhangBean.getResult());
                LogUtil.e("-----------------" + list.size());
                    // The list is only empty when this page and every earlier page returned no
                    // items; only then does the "暂无数据" (no data) toast appear.
                    if (list.size() <= 0) {
                        isWenZhang = true;
                        wenzhang_recyc.setVisibility(View.GONE);
                        wenzhang_recyc2.setVisibility(View.GONE);
                        mNomessage.setVisibility(View.VISIBLE);
                        mNomessage2.setVisibility(View.GONE);
                        Toast.makeText(MineShangChuanActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        isWenZhang = false;
                        wenzhang_recyc.setVisibility(View.VISIBLE);
                        wenzhang_recyc2.setVisibility(View.GONE);
                        mNomessage.setVisibility(View.GONE);
                        mNomessage2.setVisibility(View.GONE);
                    }
                adapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * Builds the full-width batch-delete popup from grid_popup_del and keeps references to its
     * text views for the listeners.
     */
    private void popDel() {
        View grid_del_popupView = View.inflate(this, R.layout.grid_popup_del, null);
        gridGelPw = new PopupWindow(grid_del_popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        grid_del_tv = grid_del_popupView.findViewById(R.id.grid_del_tv);
        grid_delImg = grid_del_popupView.findViewById(R.id.grid_del_img);
        grid_addseTv = grid_del_popupView.findViewById(R.id.grid_addse_tv);
    }

    @Override
    protected void initData() {
        super.initData();
        // The article adapter wraps the shared list field, so later addAll and clear calls become
        // visible on notifyDataSetChanged.
        adapter = new WenZhangRecycdapter2(this, list);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wenzhang_recyc.setLayoutManager(gridLayoutManager);
        wenzhang_recyc.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter2 = new CollentVideoListAdapter2(this, list2);
        gridLayoutManager2 = new LinearLayoutManager(this);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        wenzhang_recyc2.setLayoutManager(gridLayoutManager2);
        wenzhang_recyc2.setAdapter(adapter2);
        // The article request started in initViews calls onFinishFreshAndLoad on this view in its
        // callback, so the view must be assigned before that response arrives.
        bingcheng_springview = findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));

        bingcheng_springview2 = findViewById(R.id.bingcheng_springview2);
        bingcheng_springview2.setHeader(new DefaultHeader(this));
        bingcheng_springview2.setFooter(new DefaultFooter(this));
    }

    /**
     * Fetches one page of the doctor's videos with the stored "DoctorId" and pageNo2, appending
     * the result to list2. It runs on the first selection of the video tab, on refresh, on
     * load-more and after a delete.
     */
    private void requestShiPinCollect() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo2);
        DoctorNetService.requestShiPinCollect("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getMyInformationVideoList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("----------------" + e);
                // The first failure only clears isFirstJinRu, so later selections of the video tab
                // do not fetch automatically again; pull-to-refresh can still retry.
                if (isFirstJinRu) {
                    isFirstJinRu = false;
                } else {
                    isTuWen = true;
                }
                if (list2.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.VISIBLE);
                } else {
                    isTuWen = false;
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.VISIBLE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.GONE);
                }
                adapter2.notifyDataSetChanged();
                bingcheng_springview2.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object o) {
                // Kept so the item-click handler has a VideoListBean instance to fill with list2
                // and pass to the player.
                videoListBean = (VideoListBean) o;
                // Cleared so that returning to the video tab does not fire another automatic
                // first-page fetch, which would append page 1 again.
                isFirstJinRu = false;
                    list2.addAll(videoListBean.getResult());
                    // Hides the article empty image in every case, because the video tab's state
                    // now owns the screen.
                    mNomessage.setVisibility(View.GONE);
                    if (list2.size() <= 0) {
                        wenzhang_recyc.setVisibility(View.GONE);
                        wenzhang_recyc2.setVisibility(View.GONE);
                        mNomessage.setVisibility(View.GONE);
                        mNomessage2.setVisibility(View.VISIBLE);
                        isTuWen = true;
                        Toast.makeText(MineShangChuanActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        isTuWen = false;
                        wenzhang_recyc.setVisibility(View.GONE);
                        wenzhang_recyc2.setVisibility(View.VISIBLE);
                        mNomessage.setVisibility(View.GONE);
                        mNomessage2.setVisibility(View.GONE);
                    }
                adapter2.notifyDataSetChanged();
                bingcheng_springview2.onFinishFreshAndLoad();
            }
        });
    }

    private boolean isFirstJinRu = true;
    private boolean isWenZhang = false;
    private boolean isTuWen = false;

    /**
     * Deletes article content by id on the server. It is called with one id from the row delete
     * button, or with comma-joined informationIds from the batch button; positionID decides which
     * tab is reset afterwards.
     */
    private void requestDel(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("informationId", id);
        DoctorNetService.requestResult("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteInformationById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("----------------" + e);
                // positionID is read when the response arrives, not when the delete started. It
                // resets only the tab that is current at that moment.
                if (positionID == 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setShowBox2();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean = true;
                }
                if (positionID == 1) {
                    adapter2.notifyDataSetChanged();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;
                }
                ToastUtils.showMessage(MineShangChuanActivity.this, "删除失败");
            }

            @Override
            public void onNext(final Object o) {
                final ResultBean codeBean = (ResultBean) o;
                // Reset on every response, so the reload below starts from page 1 instead of
                // appending to the last page reached.
                pageNo1 = 1;
                    ToastUtils.showMessage(MineShangChuanActivity.this, codeBean.getMsg());

                // Code "0" counts as success. The tab's list is cleared before the re-request so
                // the reloaded first page replaces, rather than extends, the old items; the
                // immediate notify shows an empty list until the response lands.
                if (codeBean.getCode().equals("0")) {
                    if (positionID == 0) {
                        list.clear();
                        requestNewsCollect();
                        adapter.notifyDataSetChanged();
                        // setShowBox2 is called only on the article adapter; the video branch has
                        // no equivalent call.
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        list2.clear();
                        requestShiPinCollect();
                        adapter2.notifyDataSetChanged();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                    }
                } else {
                    if (positionID == 0) {
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        adapter2.notifyDataSetChanged();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                    }
                }
                // Posted after every server response, whether the code is "0" or not, but not on
                // onError. Subscribers handling AddNewsActivity.ADD_NEW_REQUEST can then refresh
                // their own article data.
                Map<String, Object> map = new HashMap<>();
                map.put("type", AddNewsActivity.ADD_NEW_REQUEST);
                EventBus.getDefault().post(map);
            }
        });
    }


    /**
     * Video counterpart of requestDel, calling the video delete endpoint. It resets pageNo2
     * instead of pageNo1 and posts no EventBus event.
     */
    private void requestVideoDel(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("informationId", id);
        DoctorNetService.requestResult("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteInformationVideoById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("----------------" + e);
                if (positionID == 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setShowBox2();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean = true;
                }
                if (positionID == 1) {
                    adapter2.notifyDataSetChanged();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;
                }
                ToastUtils.showMessage(MineShangChuanActivity.this, "删除失败");
            }

            @Override
            public void onNext(final Object o) {
                final ResultBean codeBean = (ResultBean) o;
                ToastUtils.showMessage(MineShangChuanActivity.this, codeBean.getMsg());
                // Reset before the reload so that, on success with positionID 1,
                // requestShiPinCollect fetches page 1 into the cleared list2.
                pageNo2 = 1;
                if (codeBean.getCode().equals("0")) {
                    if (positionID == 0) {
                        list.clear();
                        requestNewsCollect();
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        list2.clear();
                        requestShiPinCollect();
                        adapter2.notifyDataSetChanged();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                    }
                } else {
                    if (positionID == 0) {
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        adapter2.notifyDataSetChanged();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTab_id.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab index 0 is articles and 1 is videos, matching the order the tabs were added
                // in initViews.
                positionID = tab.getPosition();
                if (positionID == 0) {
                    // While the video-side flag is false, positionID is put back to 1 and the
                    // visible views are left untouched, so delete actions keep targeting the video
                    // list.
                    if (!popShowBoolean_TWO) {
                        positionID = 1;
                        LogUtil.e("-----------------------");
                    } else {
                        hideWaitDialog();
                        LogUtil.e("-----------------------");
                        if (list.size() <= 0) {
                            wenzhang_recyc.setVisibility(View.GONE);
                            wenzhang_recyc2.setVisibility(View.GONE);
                            mNomessage.setVisibility(View.VISIBLE);
                            mNomessage2.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            wenzhang_recyc.setVisibility(View.VISIBLE);
                            wenzhang_recyc2.setVisibility(View.GONE);
                            mNomessage.setVisibility(View.GONE);
                            mNomessage2.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else if (positionID == 1) {
//                    首次进入视频选项卡时才请求视频列表
                    if (isFirstJinRu) {
                        requestShiPinCollect();
                    }
                    // Runs after the first-fetch check, so the video request is sent even when
                    // positionID is then forced back to 0 here.
                    if (!popShowBoolean) {
                        positionID = 0;
                        LogUtil.e("-----------------------");
                    } else {
                        hideWaitDialog();
                        LogUtil.e("-----------------------");
                        // If no videos are loaded yet, for example because the first fetch is
                        // still in flight, the video empty image shows; the response later
                        // switches to the list when items arrive.
                        if (list2.size() <= 0) {
                            wenzhang_recyc.setVisibility(View.GONE);
                            wenzhang_recyc2.setVisibility(View.GONE);
                            mNomessage.setVisibility(View.GONE);
                            mNomessage2.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                        } else {
                            wenzhang_recyc.setVisibility(View.GONE);
                            wenzhang_recyc2.setVisibility(View.VISIBLE);
                            mNomessage.setVisibility(View.GONE);
                            mNomessage2.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The row index is captured when the delete icon is clicked, but the list is read only
        // after the dialog is confirmed.
        adapter.setOnDeleteClickListener(new WenZhangRecycdapter2.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                showAffirmDialog("提示", "确认删除该内容", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HealthExpressBean2.ResultBean collectionBean = list.get(position);
                        String collectionIdStr = collectionBean.getId();
                        requestDel(collectionIdStr);
                    }
                });
            }
        });
        adapter.setRecyclerViewOnItemClickListener(new WenZhangRecycdapter2.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                LogUtil.e("---------------");
                Intent i = new Intent(MineShangChuanActivity.this, ExpressInfoActivity.class);
                HealthExpressBean2.ResultBean resultBean = list.get(position);
                // A Gson round trip converts the upload bean into the HealthExpressBean.ResultBean
                // type ExpressInfoActivity expects. Fields are matched by JSON name, and fields
                // the target type lacks are dropped.
                i.putExtra("resultBean", new Gson().fromJson(new Gson().toJson(resultBean), HealthExpressBean.ResultBean.class));
                i.putExtra("id", list.get(position).getId());
                // Appending "" sends userID and userType as string extras whatever type the
                // getters return.
                i.putExtra("userID", list.get(position).getUserID() + "");
                i.putExtra("userType", list.get(position).getUserType() + "");
                startActivity(i);
            }

            @Override
            public boolean onItemLongClickListener(View v, int position, boolean isLongClick) {
                return false;
            }
        });

        /*
         *
         * 视频点击事件
         * */
        adapter2.setOnItemClickListener(new CollentVideoListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(MineShangChuanActivity.this, DouYinListActivity.class);
                // Replaces the last response's items with every loaded video so selectPosition
                // indexes the same list the adapter shows. After two pages of 10, position 15
                // refers to the sixth item of page 2.
                videoListBean.getResult().clear();
                videoListBean.getResult().addAll(list2);
                i.putExtra("videoListBean", videoListBean);
                i.putExtra("selectPosition", position);
                startActivity(i);
            }
        });

        adapter2.setOnDeleteClickListener(new CollentVideoListAdapter2.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                showAffirmDialog("提示", "确认删除该内容", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The video id is read from list2 at the captured position once the dialog
                        // is confirmed, then stringified for the request map.
                        VideoListBean.ResultBean collectionBean = list2.get(position);
                        String oId = collectionBean.getId();
                        requestVideoDel(oId + "");
                    }

                });
            }

        });
        // Article pull-to-refresh and load-more. Both reuse requestNewsCollect, which always
        // appends.
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the list cleared before the request, because the response
                // callback appends instead of replacing.
                pageNo1 = 1;
                list.clear();
                requestNewsCollect();
            }

            @Override
            public void onLoadmore() {
                // Load-more asks for the next page; its items are appended after those already
                // shown.
                pageNo1 = pageNo1 + 1;
                requestNewsCollect();
            }
        });
        // Video paging, mirroring the article SpringView but using pageNo2, list2 and
        // requestShiPinCollect.
        bingcheng_springview2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo2 = 1;
                list2.clear();
                requestShiPinCollect();
            }

            @Override
            public void onLoadmore() {
                pageNo2 = pageNo2 + 1;
                requestShiPinCollect();
            }
        });
        // Batch delete from the popup. It collects the checked items of the tab named by
        // positionID into one comma-separated id string and sends it in a single request.
        grid_delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (positionID) {
                    case 0:
                        try {
                            String collectionId = "";
                            // A comma follows each checked id unless it sits at the last index.
                            // With items a, b, c and b, c checked, the loop adds "b," at index 1
                            // and "c" at index 2, giving "b,c".
                            for (int i = 0; i < list.size(); i++) {
                                HealthExpressBean2.ResultBean collectionBean = list.get(i);
                                if (collectionBean.isCheck()) {
                                    if (i == list.size() - 1) {
                                        collectionId = collectionId + collectionBean.getInformationId();
                                    } else {
                                        collectionId = collectionId + collectionBean.getInformationId() + ",";
                                    }
                                }
                            }
                            LogUtil.e("----------------" + collectionId);
                            requestDel(collectionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            String collectionId = "";
                            // Same joining as the article case, but videos are checked with
                            // isChecked and identified by getId rather than getInformationId.
                            for (int i = 0; i < list2.size(); i++) {
                                VideoListBean.ResultBean collectionBean = list2.get(i);
                                if (collectionBean.isChecked()) {
                                    if (i == list2.size() - 1) {
                                        collectionId = collectionId + collectionBean.getId();
                                    } else {
                                        collectionId = collectionId + collectionBean.getId() + ",";
                                    }
                                }
                            }

                            LogUtil.e("----------------" + collectionId);
                            requestVideoDel(collectionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });

    }

    @Override
    public Context context() {
        return null;
    }
}
