/*
 * Shows the signed-in doctor's saved articles and saved videos in two tabs, each backed by its own
 * list, adapter, RecyclerView, pull-to-refresh SpringView, empty-state image and page counter.
 * Articles load as soon as the screen is built, while videos load the first time the video tab is
 * selected. positionID records which tab the edit button, the bottom delete popup and select-all
 * act on, and popShowBoolean and popShowBoolean_TWO record whether each tab is out of edit mode.
 * Deletes go through requestDel, which reloads the affected tab from page 1 on success. Video rows
 * can open a player list or a share popup whose choices lead to share() or a system chooser.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.CollentVideoListAdapter3;
import com.wd.yiyangyun.adapter.WenZhangRecycdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeBean;
import com.wd.yiyangyun.bean.HealthExpressBean;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.DouYinListActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.RewritePopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Article state uses list, adapter, wenzhang_recyc, bingcheng_springview, mNomessage and pageNo.
 * Video state uses the matching fields ending in 2, plus videoPageNo. Keep each pair in step when
 * changing one tab.
 */
public class MineCollectActivity extends BaseActivity {

    private TabLayout mTab_id;
    private RecyclerView wenzhang_recyc;
    /**
     * Accumulates article rows across pages. It is emptied only by a pull-to-refresh or after a
     * successful delete, because every response is appended to it.
     */
    private ArrayList<HealthExpressBean.ResultBean> list = new ArrayList<>();
    private WenZhangRecycdapter adapter;
    private ImageView mBack;
    private TextView mName;
    private TextView title_right_tv;
    private SpringView bingcheng_springview;
    /**
     * Empty-state images: mNomessage belongs to the article tab and mNomessage2 to the video tab.
     * The handlers set both explicitly so that only the current tab's image can show.
     */
    private ImageView mNomessage;
    private ImageView mNomessage2;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_collect2;
    }

    /**
     * Starts the first article request. Its callbacks use adapter and bingcheng_springview, which
     * are created in initData, so they depend on initData having run before the response arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTab_id = findViewById(R.id.tab_id);
        wenzhang_recyc = findViewById(R.id.wenzhang_recyc);
        wenzhang_recyc2 = findViewById(R.id.wenzhang_recyc2);


        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        title_right_tv = findViewById(R.id.title_right_tv);
        mName.setText("我的收藏");
        title_right_tv.setText("编辑");
        mName.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mNomessage = findViewById(R.id.nomessage_img);
        mNomessage2 = findViewById(R.id.nomessage_img2);

        // Tab order fixes the meaning of positionID: index 0 is articles and index 1 is videos.
        mTab_id.addTab(mTab_id.newTab().setText("文章"));
        mTab_id.addTab(mTab_id.newTab().setText("视频"));

        //删除弹窗
        popDel();

        // Only articles are fetched eagerly. Videos wait for the first selection of tab 1, which
        // is gated by isFirstJinRu.
        requestNewsCollect();

    }

    /**
     * The bottom popup shown while a tab is in edit mode. grid_del_tv's handler leaves edit mode,
     * grid_delImg's sends a batch delete, and grid_addseTv's toggles select-all.
     */
    private PopupWindow gridGelPw;
    private TextView grid_del_tv;
    private TextView grid_delImg;
    private TextView grid_addseTv;

    /**
     * Builds the popup once and keeps its three action views in fields, so initListener can attach
     * handlers to them later.
     */
    private void popDel() {
        View grid_del_popupView = View.inflate(this, R.layout.grid_popup_del, null);
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the popup spans
        // the full width and is as tall as its content.
        gridGelPw = new PopupWindow(grid_del_popupView,
                -1, -2);
        grid_del_tv = grid_del_popupView.findViewById(R.id.grid_del_tv);
        grid_delImg = grid_del_popupView.findViewById(R.id.grid_del_img);
        grid_addseTv = grid_del_popupView.findViewById(R.id.grid_addse_tv);
    }

    @Override
    protected void initData() {
        super.initData();

        //-----新闻的collect
        adapter = new WenZhangRecycdapter(this, list);
        // Both lists use a vertical LinearLayoutManager. gridLayoutManager2 is kept in a field
        // because the edit button re-attaches it to the video list.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        wenzhang_recyc.setLayoutManager(gridLayoutManager);
        wenzhang_recyc.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //-------视频的collect
        adapter2 = new CollentVideoListAdapter3(this, list2);
        gridLayoutManager2 = new LinearLayoutManager(this);
        gridLayoutManager2.setOrientation(OrientationHelper.VERTICAL);
        wenzhang_recyc2.setLayoutManager(gridLayoutManager2);
        wenzhang_recyc2.setAdapter(adapter2);

        // The SpringViews are looked up here, not in initViews. Any request callback that runs
        // earlier would find bingcheng_springview still null.
        bingcheng_springview = this.findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));

        //视频
        bingcheng_springview2 = this.findViewById(R.id.bingcheng_springview2);
        bingcheng_springview2.setHeader(new DefaultHeader(this));
        bingcheng_springview2.setFooter(new DefaultFooter(this));
    }


    /**
     * Fetches one page of saved articles (collectionType 0) for the doctor id stored under
     * "DoctorId", which defaults to an empty string. Results are appended to list. Example: after
     * a refresh and two load-mores, pageNo is 3 and the third page is added after the first two.
     */
    private void requestNewsCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionType", 0);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        // pageNo is the article tab's page counter; the video tab keeps its own in videoPageNo.
        map.put("pageNo", pageNo);
        // The parameter map goes to DoctorNetService together with the getCollectionList action
        // URL. The same action serves videos, told apart by collectionType.
        DoctorNetService.requestNewsCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCollectionList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                isWenZhang = true;

                // On failure the view is chosen from pages already loaded. If earlier pages exist
                // they stay visible; otherwise the article empty image is shown. Either way the
                // video list is hidden.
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
                // Both callbacks end the refresh or load-more animation, so the spinner stops
                // whether the request succeeds or fails.
                bingcheng_springview.onFinishFreshAndLoad();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object info) {
                HealthExpressBean wenZhangBean = (HealthExpressBean) info;
                // A page is appended, never replaced. Example: page 1 returns 10 rows and a
                // load-more returns 10 more, giving 20 rows. onRefresh clears list first so that a
                // refresh does not duplicate rows.
                list.addAll(wenZhangBean.getResult());
                LogUtil.e("-----------------" + list.size());
                // The size check covers every page loaded so far. An empty load-more page after
                // earlier results keeps the list visible and shows no toast.
                if (list.size() <= 0) {
                    isWenZhang = true;
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.VISIBLE);
                    mNomessage2.setVisibility(View.GONE);
                    Toast.makeText(MineCollectActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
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


    private VideoListBean videoListBean;

    /**
     * Video counterpart of requestNewsCollect. It uses collectionType 2, its own videoPageNo and
     * list2, and switches the screen to the video list or mNomessage2.
     */
    private void requestShiPinCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionType", 2);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", videoPageNo);
        DoctorNetService.requestShiPinCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCollectionList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                // The first failed video load only clears isFirstJinRu, so selecting the tab again
                // does not refetch. Later failures set isTuWen, unless rows already exist, in
                // which case the else branch sets it back to false.
                if (isFirstJinRu){
                    isFirstJinRu = false;
                }else {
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
            public void onNext(Object info) {
                // The last response is kept so a player launch can reuse the bean after its result
                // is replaced with every loaded row.
                videoListBean = (VideoListBean) info;
                // After the first successful load, selecting the video tab no longer triggers a
                // fetch. Further pages come only from the video SpringView.
                isFirstJinRu = false;
                list2.addAll(videoListBean.getResult());
                mNomessage.setVisibility(View.GONE);
                if (list2.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.VISIBLE);
                    isTuWen = true;
                    Toast.makeText(MineCollectActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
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

    //删除
    private void requestDel(String collectionIdStr) {
        // Sends one comma-separated id string to batchCancellationCollection; a single delete
        // sends one id. positionID at response time decides which tab is reloaded or taken out of
        // edit mode. Both outcomes dismiss the popup, hide the checkboxes and restore the "编辑"
        // title.
        Map<String, Object> map = new HashMap<>();
        map.put("collectionIdStr", collectionIdStr);
        DoctorNetService.requestDelCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=batchCancellationCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                if (positionID == 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setShowBox2();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean = true;
                }
                if (positionID == 1) {
                    adapter2.notifyDataSetChanged();
                    adapter2.setShowBox2();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;
                }

                ToastUtils.showMessage(MineCollectActivity.this, "删除失败");
            }

            @Override
            public void onNext(Object info) {
                CodeBean codeBean = (CodeBean) info;
                // The code is compared as a string. Only "0" counts as success; any other code
                // goes down the failure branch with a "删除失败" toast.
                if (codeBean.getCode().equals("0")) {

                    ToastUtils.showMessage(MineCollectActivity.this, "删除成功");
                    if (positionID == 0) {
                        // The page counter is reset together with the clear. Otherwise the reload
                        // would fetch the current later page into an empty list. Example: after
                        // two load-mores pageNo is 3, so without the reset the rows would restart
                        // at page 3.
                        pageNo = 1;
                        list.clear();
                        requestNewsCollect();
                        // Notifying right after the clear lets the RecyclerView drop rows that no
                        // longer exist while the reload is in flight.
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        videoPageNo = 1;
                        list2.clear();
                        requestShiPinCollect();
                        adapter2.notifyDataSetChanged();
                        adapter2.setShowBox2();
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
                        adapter2.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                    }

                    ToastUtils.showMessage(MineCollectActivity.this, "删除失败");
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // positionID takes the tapped tab's index, but edit mode locks it. Example: with the video
        // tab in edit mode (popShowBoolean_TWO false), tapping the article tab puts positionID
        // back to 1 and leaves the visible list unchanged. The edit button and popup actions then
        // keep acting on videos until edit mode ends.
        mTab_id.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                positionID = tab.getPosition();
                if (positionID == 0) {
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
                    // The fetch is started before the edit-mode check, so the first visit to the
                    // video tab loads data even while the article tab is in edit mode.
                    if (isFirstJinRu)
                        requestShiPinCollect();
                    if (!popShowBoolean) {
                        positionID = 0;
                        LogUtil.e("-----------------------");
                    } else {
                        hideWaitDialog();
                        LogUtil.e("-----------------------");
                        // list2 is still empty while the first video request is pending, so
                        // mNomessage2 shows until onNext replaces it with the list.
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
            public void onClick(View view) {
                finish();
            }
        });
        // Single-row delete for articles. It asks for confirmation first and then sends that row's
        // informationId through requestDel.
        adapter.setOnDeleteClickListener(new WenZhangRecycdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                showAffirmDialog("提示", "确认删除该收藏", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured when the row's delete is tapped, and list is read
                        // only when the dialog is confirmed.
                        requestDel(list.get(position).getInformationId() + "");
                    }
                });

            }
        });
        // Opens ExpressInfoActivity with the whole row bean plus its id. userID and userType are
        // concatenated with "" so they arrive as String extras.
        adapter.setRecyclerViewOnItemClickListener(new WenZhangRecycdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                LogUtil.e("---------------");
                Intent intent = new Intent(MineCollectActivity.this, ExpressInfoActivity.class);
                HealthExpressBean.ResultBean resultBean = list.get(position);
                intent.putExtra("resultBean", resultBean);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("userID", list.get(position).getUserID() + "");
                intent.putExtra("userType", list.get(position).getUserType() + "");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClickListener(View view, int position, boolean type) {
                return false;
            }
        });
        // The adapter passes a type with each click: 0 opens the swipeable player list at the
        // tapped row and 1 opens the share popup for that row. Other values do nothing.
        adapter2.setRecyclerViewOnItemClickListener(new CollentVideoListAdapter3.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int type) {
                switch (type) {
                    case 0: {
                        Intent intent = new Intent(MineCollectActivity.this, DouYinListActivity.class);
                        // Replacing the result with list2 gives the player every loaded page, so
                        // selectPosition indexes the same list the user tapped. videoListBean is
                        // non-null here because list2 can only have rows after a successful
                        // response.
                        videoListBean.setResult(list2);
                        intent.putExtra("videoListBean", videoListBean);
                        intent.putExtra("selectPosition", position);
                        startActivity(intent);
                    }
                    break;
                    case 1:
                        // Remembered so the share popup's handler, share() and umShareListener all
                        // refer to the same row.
                        sharePosition = position;
                        mPopwindow = new RewritePopwindow(1, MineCollectActivity.this, itemsOnClick);
                        //显示窗口
                        mPopwindow.showAtLocation(wenzhang_recyc2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                        // 这里设置显示PopuWindow之后在外面点击是否有效。
                        mPopwindow.setOutsideTouchable(true);
                        mPopwindow.setBackgroundDrawable(new BitmapDrawable()); //设置外部可点击
                        break;
                }
            }

            @Override
            public boolean onItemLongClickListener(View view, int position, boolean type) {
                return false;
            }
        });
        // Single-row delete for videos, using the row's getInfomationId value.
        adapter2.setOnDeleteClickListener(new CollentVideoListAdapter3.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                showAffirmDialog("提示", "确认删除该收藏", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDel(list2.get(position).getInfomationId() + "");
                    }
                });
            }
        });
        // Pull-down resets to page 1 and clears list before the request, so the response replaces
        // the rows instead of appending. Pull-up only advances pageNo.
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                list.clear();
                requestNewsCollect();
            }

            @Override
            public void onLoadmore() {
                // Example: pageNo goes from 1 to 2, and page 2 is appended after page 1's rows.
                pageNo = pageNo + 1;
                requestNewsCollect();
            }
        });
        bingcheng_springview2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                videoPageNo = 1;
                list2.clear();
                requestShiPinCollect();
            }

            @Override
            public void onLoadmore() {
                videoPageNo = videoPageNo + 1;
                requestShiPinCollect();
            }
        });
        // Toggles edit mode for the tab in positionID. Entering shows checkboxes, sets the title
        // to "取消" and opens the delete popup. Leaving resets both adapters' selection maps and
        // checkboxes, so selections on the other tab are cleared too.
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positionID == 0) {
                    if (true == popShowBoolean) {
                        adapter.setShowBox();
                        adapter.notifyDataSetChanged();
                        popShowBoolean = false;
                        title_right_tv.setText("取消");
                        gridGelPw.showAtLocation(wenzhang_recyc,
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        adapter.initMap();
                        adapter.setShowBox2();
                        adapter.notifyDataSetChanged();
                        adapter2.initMap();
                        adapter2.setShowBox2();
                        adapter2.notifyDataSetChanged();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                        gridGelPw.dismiss();
                    }
                }
                if (positionID == 1) {
                    if (true == popShowBoolean_TWO) {
                        // The layout manager and adapter are re-attached to the video list before
                        // its checkboxes are shown.
                        wenzhang_recyc2.setLayoutManager(gridLayoutManager2);
                        wenzhang_recyc2.setAdapter(adapter2);
                        adapter2.setShowBox();
                        adapter2.notifyDataSetChanged();
                        popShowBoolean_TWO = false;
                        title_right_tv.setText("取消");
                        gridGelPw.showAtLocation(wenzhang_recyc2,
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        adapter.initMap();
                        adapter.setShowBox2();
                        adapter.notifyDataSetChanged();

                        adapter2.initMap();
                        adapter2.setShowBox2();
                        adapter2.notifyDataSetChanged();
                        title_right_tv.setText("编辑");
                        popShowBoolean_TWO = true;
                        gridGelPw.dismiss();
                    }
                }


            }
        });

        //删除弹窗点击侦听
        grid_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup's cancel hides the checkboxes and resets popShowBoolean and the title.
                if (positionID == 0) {
                    gridGelPw.dismiss();
                    adapter.setShowBox2();
                    adapter.notifyDataSetChanged();
                    title_right_tv.setText("编辑");
                    popShowBoolean = true;
                }
                if (positionID == 1) {
                    gridGelPw.dismiss();
                    adapter2.setShowBox2();
                    adapter2.notifyDataSetChanged();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;
                }
            }
        });
        //批量删除，选中的id以逗号拼接
        grid_delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads each bean's isCheck flag, not the adapter map written by select-all. A
                // comma follows every selected id unless its row is the last one in list. Example:
                // rows 0 and 2 of 3 checked gives "id0,id2". If nothing is checked, an empty
                // string is still sent to requestDel.
                if (positionID == 0) {
                    try {
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isCheck()){
                                if (i == list.size()-1){
                                    ids = ids + list.get(i).getInformationId();
                                }else {
                                    ids = ids + list.get(i).getInformationId() +",";
                                }
                            }
                        }
                        LogUtil.e("----------------"+ids);
                        requestDel(ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Video version of the batch delete. It uses isChecked and getInfomationId on
                // list2, with the same comma rule.
                if (positionID == 1) {
                    try {
                        String ids = "";
                        for (int i = 0; i < list2.size(); i++) {
                            if(list2.get(i).isChecked()){
                                if (i == list2.size()-1){
                                    ids = ids + list2.get(i).getInfomationId();
                                }else {
                                    ids = ids + list2.get(i).getInfomationId() +",";
                                }
                            }
                        }
                        LogUtil.e("----------------"+ids);
                        requestDel(ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // grid_qxboolen is a single toggle shared by both tabs. The first press marks every map
        // entry true and the next marks all false. Example: select-all on articles sets it true,
        // so the first press on the video tab clears instead of selecting.
        grid_addseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positionID == 0) {
                    try {
                        if (!grid_qxboolen) {
                            grid_qxboolen = true;
                            Map<Integer, Boolean> map = adapter.getMap();
                            // Map keys are read as 0 to size-1. A missing key makes map.get return
                            // null, and unboxing it throws, which the catch below swallows.
                            for (int i = 0; i < map.size(); i++) {
                                if (!map.get(i)) {
                                    map.put(i, true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else if (grid_qxboolen) {
                            grid_qxboolen = false;
                            Log.e("--------", "fdsfsdf");
                            Map<Integer, Boolean> map = adapter.getMap();
                            for (int i = 0; i < map.size(); i++) {
                                map.put(i, false);
                                adapter.notifyDataSetChanged();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (positionID == 1) {
                    try {
                        if (!grid_qxboolen) {
                            grid_qxboolen = true;
                            Map<Integer, Boolean> map = adapter2.getMap();
                            for (int i = 0; i < map.size(); i++) {
                                if (!map.get(i)) {
                                    map.put(i, true);
                                }
                                adapter2.notifyDataSetChanged();
                            }
                        } else if (grid_qxboolen) {
                            grid_qxboolen = false;
                            Log.e("--------", "fdsfsdf");
                            Map<Integer, Boolean> map = adapter2.getMap();
                            for (int i = 0; i < map.size(); i++) {
                                map.put(i, false);
                                adapter2.notifyDataSetChanged();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //上拉加载更多
    private int pageNo = 1;
    /**
     * Video page counter, reset to 1 by the video refresh and after a successful video delete.
     */
    private int videoPageNo = 1;
    private boolean isWenZhang= false;
    private boolean isTuWen = false;
    /**
     * True until the first video response, success or failure. Tab 1 selection fetches only while
     * it is true.
     */
    private boolean isFirstJinRu = true;
    /**
     * Select-all state for the popup's select-all action, shared by both tabs.
     */
    boolean grid_qxboolen;
    //记录当前是文章的recyc选中的还是视频的选中的 0：文章 1：视频
    private int positionID = 0;
    private SpringView bingcheng_springview2;
    private LinearLayoutManager gridLayoutManager2;


    //刚进入编辑的控制点击标记
    boolean popShowBoolean = true;
    /**
     * True while the video tab is out of edit mode. When false, tab switches are forced back to
     * positionID 1.
     */
    boolean popShowBoolean_TWO = true;

    //视频
    private RecyclerView wenzhang_recyc2;
    /**
     * Accumulates saved video rows across pages. The player launch and every share action index
     * into it with sharePosition.
     */
    private ArrayList<VideoListBean.ResultBean> list2 = new ArrayList<>();

    private CollentVideoListAdapter3 adapter2;
    //--------分享---------------
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Reports the completed share through RecordUtil with the shared row's id. list2 is read
        // when the callback fires, so sharePosition must still index the same row.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //记录分享
            RecordUtil.requestRecord(9, "视频分享", list2.get(sharePosition).getId());

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MineCollectActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MineCollectActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public Context context() {
        return null;
    }

    /**
     * Builds a web link for the video at sharePosition, with its title, description and the app's
     * doctor drawable as thumbnail. Type 0 targets WEIXIN, type 1 targets WEIXIN_CIRCLE, and any
     * other type builds the link but sends nothing. Any exception, such as an index no longer in
     * list2, is printed and no share starts.
     */
    private void share(int type) {
        UMImage thumb = new UMImage(this, R.drawable.doctor);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        try {
            LogUtil.e("-------------" + list2.get(sharePosition).getId());
            String VideoUrl = "http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + list2.get(sharePosition).getId();
            UMWeb web = new UMWeb(VideoUrl);
            web.setTitle(list2.get(sharePosition).getClassVideoTitle());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(list2.get(sharePosition).getClassVideoDescript());//描述

            if (type == 0)
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
            if (type == 1)
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int sharePosition;
    private RewritePopwindow mPopwindow;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed and backgroundAlpha is called with 1f before the branch runs.
        // Every choice therefore closes the popup, including those that only show a toast.
        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(MineCollectActivity.this, 1f);

            switch (v.getId()) {
                case R.id.weixinghaoyou: {
                    share(0);
                }
                break;
                case R.id.weixinpengyouquan: {
                    share(1);
                }
                break;

                // The two QQ entries only show a toast and do not share.
                case R.id.qqhaoyou: {
                    Toast.makeText(MineCollectActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.qqkongjian: {
                    Toast.makeText(MineCollectActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
                }
                break;
                // Falls back to the system chooser with a plain-text link built from the same
                // video URL. The link is passed through ServerUrl.map, and the subject is fixed.
                case R.id.gengduo: {
                    Toast.makeText(MineCollectActivity.this, "更多分享", Toast.LENGTH_SHORT).show();
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.setType("text/plain");  //设置分享内容的类型
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");//添加分享内容标题
                    share_intent.putExtra(Intent.EXTRA_TEXT, ServerUrl.map("http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + list2.get(sharePosition).getId()));//添加分享内容
                    //创建分享的Dialog
                    share_intent = Intent.createChooser(share_intent, "分享");
                    startActivity(share_intent);
                }
                break;
                default:
                    break;
            }
        }
    };

}
