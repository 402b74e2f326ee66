/*
 * Shows two paged lists of forum posts under a two-tab bar: the user's own posts (list, adapter,
 * wenzhang_recyc, bingcheng_springview) and collected posts (list2, adapter2, wenzhang_recyc2,
 * bingcheng_springview2). initViews builds the views and the bottom popup and requests the first
 * page of own posts. initData creates the adapters that initListener later attaches callbacks to,
 * so initData has to run before initListener. positionID records the active tab and steers the
 * edit, delete and select-all handlers to one list, while popShowBoolean and popShowBoolean_TWO
 * record whether each tab is out of edit mode. Network callbacks append pages to the lists and
 * switch between each list and its empty image, and a successful delete resets that tab to page 1
 * and reloads it.
 */
package com.wd.yiyangyun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.CollectForumListAdapter;
import com.wd.yiyangyun.adapter.MineAddForumListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeBean;
import com.wd.yiyangyun.bean.CollectForumBean;
import com.wd.yiyangyun.bean.ForumBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 我的论坛
* */
public class MineForumActivity2 extends BaseActivity {

    /**
     * Kept as a field so the edit handler for the collected tab can reattach it to wenzhang_recyc2
     * before showing checkboxes.
     */
    private LinearLayoutManager gridLayoutManager2;
    /**
     * Bottom popup with the cancel, delete and select-all controls; one instance is shared by both
     * tabs, and positionID decides which list its buttons act on.
     */
    private PopupWindow gridGelPw;
    private TextView grid_del_tv;
    private TextView grid_delImg;
    private TextView grid_addseTv;
    /**
     * Holds the most recent page returned for own posts; its rows are appended into list.
     */
    private ForumBean addForumBean;
    private ImageView mBack;
    private TextView mName;
    /**
     * Backing list for the own-posts adapter; pages accumulate here, and it is cleared only on
     * pull-to-refresh or after a successful delete.
     */
    private ArrayList<ForumBean.ResultBean> list = new ArrayList<>();
    /**
     * Backing list for the collected-posts adapter, with the same append and clear rules as list
     * but driven by pageNo2.
     */
    private ArrayList<CollectForumBean.ResultBean> list2 = new ArrayList<>();
    private RecyclerView wenzhang_recyc;
    private RecyclerView wenzhang_recyc2;
    private SpringView bingcheng_springview;
    private SpringView bingcheng_springview2;
    private TextView title_right_tv;

    /**
     * One select-all flag shared by both tabs. A press in either tab flips it, so the next press
     * in the other tab takes the opposite branch.
     */
    boolean grid_qxboolen;
    private TabLayout mTab_id;
    /**
     * True while the own-posts tab is out of edit mode, and false while its checkboxes and the
     * popup are shown.
     */
    boolean popShowBoolean = true;
    /**
     * Same meaning as popShowBoolean, for the collected tab.
     */
    boolean popShowBoolean_TWO = true;
    private ImageView mNomessage;
    private ImageView mNomessage2;
    /**
     * Active tab index: 0 for own posts, 1 for collected posts. The tab listener can force it back
     * to the tab that is still in edit mode.
     */
    private int positionID = 0;
    private MineAddForumListAdapter adapter;
    /**
     * One-based page numbers sent as pageNo. Load-more increments them, and refresh or delete
     * resets them to 1.
     */
    private int pageNo = 1;
    private int pageNo2 = 1;
    private ForumBean.ResultBean resultBean;
    private CollectForumListAdapter adapter2;
    /**
     * True until the first collected-posts request finishes, whether it succeeds or fails. Only
     * while it is true does selecting tab 1 start a fetch.
     */
    private boolean isFirstJinRu = true;
    private CollectForumBean.ResultBean resultBean2;

    @Override
    protected Activity provideBindView() {
        // Returns the activity itself as the bound view.
        return this;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        // Layout holding the tab bar, both lists with their refresh containers, and both empty
        // images.
        return R.layout.activity_mine_forum2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTab_id = findViewById(R.id.tab_id);
        wenzhang_recyc = findViewById(R.id.wenzhang_recyc);
        wenzhang_recyc2 = findViewById(R.id.wenzhang_recyc2);
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        title_right_tv = findViewById(R.id.title_right_tv);
        mName.setText("我的论坛");
        title_right_tv.setText("编辑");
        mName.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mNomessage = findViewById(R.id.nomessage_img);
        mNomessage2 = findViewById(R.id.nomessage_img2);
        // Tabs are added in this order so position 0 maps to own posts and position 1 to collected
        // posts, which is the mapping every positionID branch uses.
        mTab_id.addTab(mTab_id.newTab().setText("我的帖子"));
        mTab_id.addTab(mTab_id.newTab().setText("我的收藏"));
        bingcheng_springview = findViewById(R.id.bingcheng_springview);
        // The header drives pull-to-refresh and the footer drives load-more; both are handled by
        // the listeners set in initListener.
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));

        bingcheng_springview2 = findViewById(R.id.bingcheng_springview2);
        bingcheng_springview2.setHeader(new DefaultHeader(this));
        bingcheng_springview2.setFooter(new DefaultFooter(this));
        // The popup and its three controls must exist before initListener sets click listeners on
        // them.
        popDel();
        // Only own posts are fetched at start. Collected posts wait until tab 1 is first selected.
        requestNewsCollect();
    }

    /**
     * Inflates the popup content and keeps references to its controls; the popup is only shown
     * later by the edit handler, anchored at the bottom.
     */
    private void popDel() {
        //获取popupwindow 布局
        @SuppressLint("InflateParams") View grid_del_popupView = View.inflate(this, R.layout.grid_popup_del, null);
        //创建popupwindow
        gridGelPw = new PopupWindow(grid_del_popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        grid_del_tv = grid_del_popupView.findViewById(R.id.grid_del_tv);
        grid_delImg = grid_del_popupView.findViewById(R.id.grid_del_img);
        grid_addseTv = grid_del_popupView.findViewById(R.id.grid_addse_tv);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each adapter wraps the same list instance the callbacks append to and clear, so a
        // notifyDataSetChanged call is enough to show new rows.
        adapter = new MineAddForumListAdapter(this, list);
        //创建线性布局管理器
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wenzhang_recyc.setLayoutManager(gridLayoutManager);
        wenzhang_recyc.setAdapter(adapter);
        // The list is still empty here; rows appear once requestNewsCollect's callback appends
        // them.
        adapter.notifyDataSetChanged();

        adapter2 = new CollectForumListAdapter(this, list2);
        //创建线性布局管理器
        gridLayoutManager2 = new LinearLayoutManager(this);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        wenzhang_recyc2.setLayoutManager(gridLayoutManager2);
        wenzhang_recyc2.setAdapter(adapter2);

    }

    //查询我的帖子
    private void requestNewsCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionType", 1);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        DoctorNetService.requestMineAddForumList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=myBBSList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();//onError
                LogUtil.e("----------------" + e);
                if (list.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.VISIBLE);
                    mNomessage2.setVisibility(View.GONE);
                } else {
                    wenzhang_recyc.setVisibility(View.VISIBLE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.GONE);
                }
                // Refreshes the adapter even on error so rows cleared before the failed request
                // disappear from the screen.
                adapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object response) {
                addForumBean = (ForumBean) response;
                // Appends rather than replaces; callers clear list first whenever they want page 1
                // alone.
                list.addAll(addForumBean.getResult());
                LogUtil.e("-----------------" + list.size());
                // Checks the total after appending. For example, an empty page 3 after two full
                // pages still shows the list and no toast.
                if (list.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.VISIBLE);
                    mNomessage2.setVisibility(View.GONE);
                    Toast.makeText(MineForumActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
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

    //查询我的收藏
    private void requestShiPinCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionType", 1);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo2);
        DoctorNetService.requestMineForumList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCollectionList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();//onError
                LogUtil.e("----------------" + e);
                // Clears the first-entry flag on failure as well, so later tab switches do not
                // re-request automatically; pull-to-refresh is then the way to retry.
                if (isFirstJinRu) {
                    isFirstJinRu = false;
                }
                // Shows the empty image and a toast only when no collected rows have ever loaded.
                // Otherwise the rows already fetched stay visible.
                if (list2.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.VISIBLE);
                    Toast.makeText(MineForumActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.VISIBLE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.GONE);
                    adapter2.notifyDataSetChanged();
                    bingcheng_springview2.onFinishFreshAndLoad();
                }
                adapter2.notifyDataSetChanged();
                bingcheng_springview2.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object response) {
                // Rows are appended to list2, so a load-more page adds to the existing rows.
                CollectForumBean wenZhangBean = (CollectForumBean) response;
                list2.addAll(wenZhangBean.getResult());
                LogUtil.e("-----------------" + list.size());
                isFirstJinRu = false;
                // Every branch ends the refresh or load animation of the second container, so the
                // spinner stops whether or not rows arrived.
                if (list2.size() <= 0) {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.GONE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.VISIBLE);
                    Toast.makeText(MineForumActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    bingcheng_springview2.onFinishFreshAndLoad();
                } else {
                    wenzhang_recyc.setVisibility(View.GONE);
                    wenzhang_recyc2.setVisibility(View.VISIBLE);
                    mNomessage.setVisibility(View.GONE);
                    mNomessage2.setVisibility(View.GONE);
                    adapter2.notifyDataSetChanged();
                    bingcheng_springview2.onFinishFreshAndLoad();
                }
            }
        });
    }

    //删除帖子
    private void requestDanXueDel(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("bbsIdStr", str);
        DoctorNetService.requestDelCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=delMyBBsById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();//onError
                LogUtil.e("----------------" + e);
                // On failure the list is left as it was. Only the tab named by positionID leaves
                // edit mode: checkboxes hidden, popup dismissed, title label reset and its edit
                // flag set back to true.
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
                ToastUtils.showMessage(MineForumActivity2.this, "删除失败");
            }

            @Override
            public void onNext(Object response) {
                CodeBean codeBean = (CodeBean) response;
                // Codes "0" and "1" both count as success; any other code falls to the failure
                // branch, which leaves edit mode without reloading.
                if (codeBean.getCode().equals("0") || codeBean.getCode().equals("1")) {
                    ToastUtils.showMessage(MineForumActivity2.this, "删除成功");
                    if (positionID == 0) {
                        // Resets to page 1 and clears the list before requesting, so the reload
                        // shows only rows still on the server rather than appending them after the
                        // old ones.
                        pageNo = 1;
                        list.clear();
                        requestNewsCollect();
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        pageNo2 = 1;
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
                    ToastUtils.showMessage(MineForumActivity2.this, "删除失败");

                }
            }
        });
    }

    //删除收藏
    private void requestDel(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionIdStr", str);
        DoctorNetService.requestDelCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=batchCancellationCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();//onError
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
                    adapter2.setShowBox2();
                    gridGelPw.dismiss();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;
                }
                ToastUtils.showMessage(MineForumActivity2.this, "删除失败");
            }

            @Override
            public void onNext(Object response) {
                CodeBean codeBean = (CodeBean) response;
                // Same success rule: code "0" or "1" reloads the active tab from page 1, and any
                // other code only leaves edit mode.
                if (codeBean.getCode().equals("0") || codeBean.getCode().equals("1")) {
                    ToastUtils.showMessage(MineForumActivity2.this, "删除成功");
                    if (positionID == 0) {
                        pageNo = 1;
                        list.clear();
                        requestNewsCollect();
                        adapter.notifyDataSetChanged();
                        adapter.setShowBox2();
                        gridGelPw.dismiss();
                        title_right_tv.setText("编辑");
                        popShowBoolean = true;
                    }
                    if (positionID == 1) {
                        pageNo2 = 1;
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
                    ToastUtils.showMessage(MineForumActivity2.this, "删除失败");
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tab switches toggle which list and empty image are visible, and they leave a tab that is
        // still in edit mode in charge of the popup.
        mTab_id.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                positionID = tab.getPosition();
                //添加点击时的事件
                if (positionID == 0) {
                    // If the collected tab is still in edit mode, positionID is pushed back to 1
                    // and the views stay as they are. For example, after pressing edit on tab 1
                    // and tapping tab 0, the popup's delete still targets list2.
                    if (!popShowBoolean_TWO) {
                        positionID = 1;
                        LogUtil.e("-----------------------");
                    } else {
                        hideWaitDialog();
                        LogUtil.e("-----------------------");
                        // Chooses between the own-posts list and its empty image by what is
                        // already loaded, without a new request.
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
                    // The first visit to tab 1 starts the fetch, and its callback sets visibility
                    // itself. This runs even when the next check sends positionID back to 0
                    // because the own-posts tab is editing.
                    if (isFirstJinRu) {
                        requestShiPinCollect();
                    }
                    // Mirror of the check above: while the own-posts tab is editing, positionID is
                    // forced back to 0 so the popup keeps acting on list.
                    if (!popShowBoolean) {
                        positionID = 0;
                        LogUtil.e("-----------------------");
                    } else {
                        hideWaitDialog();
                        LogUtil.e("-----------------------");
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
                //取消选择是触发
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //再次选择时触发
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //删除帖子
        adapter.setonDeletePhotoClickener(new MineAddForumListAdapter.onDeletePhotoClickener() {
            @Override
            public void onDeletePhotoClick(final int position) {
                showAffirmDialog("提示", "确认删除该论坛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when the icon was tapped; the dialog's
                        // confirm click looks it up in list.
                        requestDanXueDel(list.get(position).getId() + "");
                    }
                });
            }
        });
        //跳转详情
        adapter.setSetOnClick(new MineAddForumListAdapter.setOnClick() {
            // Opens the post detail, passing the row bean, its index, its id and its poster id and
            // type as strings.
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MineForumActivity2.this, ForumInfoActivity.class);
                resultBean = list.get(position);
                intent.putExtra("resultBean", resultBean);
                intent.putExtra("position", position);
                intent.putExtra("id", resultBean.getId() + "");
                intent.putExtra("userID", resultBean.getPosterID() + "");
                intent.putExtra("userType", resultBean.getPosterType() + "");
                // Request code 200 marks own-post detail, while the collected-post detail uses
                // 300.
                startActivityForResult(intent, 200);
            }
        });
        //跳转详情
        adapter2.setSetOnClick(new CollectForumListAdapter.setOnClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MineForumActivity2.this, CollectForumInfoActivity.class);
                resultBean2 = list2.get(position);
                intent.putExtra("resultBean", resultBean2);
                intent.putExtra("position", position);
                intent.putExtra("id", resultBean2.getId() + "");
                intent.putExtra("userID", resultBean2.getPosterID() + "");
                intent.putExtra("userType", resultBean2.getPosterType() + "");
                startActivityForResult(intent, 300);
            }
        });
        //取消收藏帖子
        adapter2.setonDeletePhotoClickener(new CollectForumListAdapter.onDeletePhotoClickener() {
            @Override
            public void onDeletePhotoClick(final int position) {
                showAffirmDialog("提示", "确认删除该论坛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDel(list2.get(position).getInformationId() + "");
                    }
                });

            }
        });

        // Refresh resets to page 1 and clears list before loading. Load-more bumps the page and
        // appends, so two load-mores after a refresh request page 3.
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                list.clear();
                requestNewsCollect();
            }

            @Override
            public void onLoadmore() {
                pageNo += 1;
                requestNewsCollect();
            }
        });
        // Same paging rules for the collected tab, using pageNo2 and list2.
        bingcheng_springview2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo2 = 1;
                list2.clear();
                requestShiPinCollect();
            }

            @Override
            public void onLoadmore() {
                pageNo2 += 1;
                requestShiPinCollect();
            }
        });
        //编辑与取消
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionID == 0) {
                    // Entering edit mode on the own-posts tab: checkboxes shown, label switched to
                    // the cancel text, popup anchored at the bottom.
                    if (true == popShowBoolean) {
                        adapter.setShowBox();
                        adapter.notifyDataSetChanged();
                        popShowBoolean = false;
                        title_right_tv.setText("取消");
                        gridGelPw.showAtLocation(wenzhang_recyc, Gravity.BOTTOM, 0, 0);// 显示在底部
                    } else {
                        //恢复列表和右侧文字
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
                        // The layout manager and adapter are set again on the collected list
                        // before its checkboxes are turned on.
                        wenzhang_recyc2.setLayoutManager(gridLayoutManager2);
                        wenzhang_recyc2.setAdapter(adapter2);
                        adapter2.setShowBox();
                        adapter2.notifyDataSetChanged();
                        popShowBoolean_TWO = false;
                        title_right_tv.setText("取消");
                        gridGelPw.showAtLocation(wenzhang_recyc2, Gravity.BOTTOM, 0, 0);// 显示在底部
                    } else {
                        //恢复列表和右侧文字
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

        //取消
        grid_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionID == 0) {
                    gridGelPw.dismiss();//关闭弹窗
                    adapter.setShowBox2();
                    adapter.notifyDataSetChanged();
                    title_right_tv.setText("编辑");
                    popShowBoolean = true;
                }
                if (positionID == 1) {
                    gridGelPw.dismiss();//关闭弹窗
                    adapter2.setShowBox2();
                    adapter2.notifyDataSetChanged();
                    title_right_tv.setText("编辑");
                    popShowBoolean_TWO = true;

                }
            }
        });
        //删除
        grid_delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionID == 0) {
                    try {
                        String id = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCheck()) {
                                if (i == list.size() - 1) {
                                    id += list.get(i).getId();
                                } else {
                                    id += list.get(i).getId() + ",";
                                }
                            }
                        }
                        LogUtil.e("----------------" + id);
                        // The joined ids go to requestDanXueDel; an exception while building them
                        // is only printed, so edit mode stays on.
                        requestDanXueDel(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (positionID == 1) {
                    try {
                        String id = "";
                        // Collected rows are joined by getInformationId, the id the
                        // cancel-collection request expects.
                        for (int i = 0; i < list2.size(); i++) {
                            if (list2.get(i).isCheck()) {
                                if (i == list2.size() - 1) {
                                    id += list2.get(i).getInformationId();
                                } else {
                                    id += list2.get(i).getInformationId() + ",";
                                }
                            }
                        }
                        LogUtil.e("----------------" + id);
                        requestDel(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //全选
        grid_addseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionID == 0) {
                    try {
                        if (!grid_qxboolen) {
                            grid_qxboolen = true;
                            Map<Integer, Boolean> map1 = adapter.getMap();
                            // Entries are looked up by integer keys 0 through size minus 1, and
                            // the adapter is refreshed after each one.
                            for (int j = 0; j < map1.size(); j++) {
                                if (!map1.get(j)) {
                                    map1.put(j, true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else if (grid_qxboolen) {
                            grid_qxboolen = false;
                            Log.e("--------", "fdsfsdf");
                            Map<Integer, Boolean> map1 = adapter.getMap();
                            for (int j = 0; j < map1.size(); j++) {
                                map1.put(j, false);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same alternation applied to adapter2's selection map for the collected tab.
                if (positionID == 1) {
                    try {
                        if (!grid_qxboolen) {
                            grid_qxboolen = true;
                            Map<Integer, Boolean> map1 = adapter2.getMap();
                            for (int j = 0; j < map1.size(); j++) {
                                if (!map1.get(j)) {
                                    map1.put(j, true);
                                }
                                adapter2.notifyDataSetChanged();
                            }
                        } else if (grid_qxboolen) {
                            grid_qxboolen = false;
                            Log.e("--------", "fdsfsdf");
                            Map<Integer, Boolean> map1 = adapter2.getMap();
                            for (int j = 0; j < map1.size(); j++) {
                                map1.put(j, false);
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
}
