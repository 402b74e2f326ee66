/*
 * Builds a tab strip and a page set from the news types returned by SynchniceUtil.requestNewsType.
 * Each type gets a RadioButton whose id is its index, the first checked; each of the first five
 * types also gets a NewsFragment built from its valueId and added to frame_id. Fragments the child
 * manager already held are removed in the same transaction that adds the new ones, shows the first
 * and hides the rest. The check listener, attached last, then shows the fragment whose index
 * equals the checked id and hides the others, picking a branch by the list size.
 */
package com.wd.yiyangyun.fragment;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.NewsTypeBean;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.view.ImageViewAnimationHelper;

import java.util.List;

public class InformationFragment2 extends BaseFragment {
    private RadioGroup group_id;
    private TextView zhamwei_iv;
    private NewsTypeBean videoTypeBean;
    private FragmentManager mManager;
    /**
     * Pages for the first five types, index i going to field i; a sixth or later type gets a
     * button but no page.
     */
    private NewsFragment HealthVideo_Fragment0;
    private NewsFragment HealthVideo_Fragment1;
    private NewsFragment HealthVideo_Fragment2;
    private NewsFragment HealthVideo_Fragment3;
    private NewsFragment HealthVideo_Fragment4;
    /**
     * Types from the response; its size selects every show/hide branch below.
     */
    private List<NewsTypeBean.ResultBean> resultBeanList;
    private ImageViewAnimationHelper helper;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.information_fragment2;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        group_id = view.findViewById(R.id.group_id);
        zhamwei_iv = view.findViewById(R.id.zhamwei_iv);
        try {
            // The bean is used as soon as the call returns; on null the method returns at once,
            // leaving the group with no buttons, no pages and no listener.
            videoTypeBean = SynchniceUtil.requestNewsType();
            if (videoTypeBean == null) {
                return;
            }
            resultBeanList = videoTypeBean.getResult();
            // With an empty list no helper is made, and the loops below add nothing.
            if (resultBeanList.size() > 0) {
                WindowManager wm1 = getActivity().getWindowManager();
                int width1 = wm1.getDefaultDisplay().getWidth();
                // Integer division: a 1080-pixel-wide display with 5 types gives 1080 / (5 + 4) =
                // 120, passed to the helper together with the count 5.
                LogUtil.e("=================" + width1 / (resultBeanList.size() + 4));
                helper = new ImageViewAnimationHelper(getActivity(), zhamwei_iv, resultBeanList.size(), width1 / (resultBeanList.size() + 4));
            }
            for (int i = 0; i < resultBeanList.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setPadding(10, 0, 0, 0);
                radioButton.setText(resultBeanList.get(i).getValueName());
                // Passing null drops the round radio mark, so each button shows text only.
                radioButton.setButtonDrawable(null);
                radioButton.setTextColor(getResources().getColor(R.color.text_color));
                // Ids start at 0 and equal the list index, so the listener's checkedId maps
                // straight to a page: checking the third button gives id 2 and shows
                // HealthVideo_Fragment2.
                radioButton.setId(i);
                if (i == 0) {
                    // The first button is checked before the listener exists, so this starts no
                    // switch; the commit below shows page 0 instead.
                    radioButton.setChecked(true);

                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(10, 0, 0, 0);
                group_id.addView(radioButton, params);
            }
            // Removing every fragment the child manager already holds, such as ones restored after
            // recreation, in the same transaction as the adds leaves the container with only the
            // fresh set.
            mManager = getChildFragmentManager();
            FragmentTransaction transaction = mManager.beginTransaction();
            if (mManager.getFragments() != null) {
                for (Fragment restored : mManager.getFragments()) {
                    if (restored != null) {
                        transaction.remove(restored);
                    }
                }
            }
            // Only indexes 0 to 4 have a branch, so at most five pages are added in index order.
            for (int i = 0; i < resultBeanList.size(); i++) {
                /*第一个页面*/
                if (i == 0) {
                    HealthVideo_Fragment0 = new NewsFragment(resultBeanList.get(i).getValueId() + "");
                    transaction.add(R.id.frame_id, HealthVideo_Fragment0);
                }
                /*第二个页面*/
                if (i == 1) {
                    HealthVideo_Fragment1 = new NewsFragment(resultBeanList.get(i).getValueId() + "");
                    transaction.add(R.id.frame_id, HealthVideo_Fragment1);
                }
                /*第三个页面*/
                if (i == 2) {
                    HealthVideo_Fragment2 = new NewsFragment(resultBeanList.get(i).getValueId() + "");
                    transaction.add(R.id.frame_id, HealthVideo_Fragment2);
                }
                /*第四个页面*/
                if (i == 3) {
                    HealthVideo_Fragment3 = new NewsFragment(resultBeanList.get(i).getValueId() + "");
                    transaction.add(R.id.frame_id, HealthVideo_Fragment3);
                }
                /*第五个页面*/
                if (i == 4) {
                    HealthVideo_Fragment4 = new NewsFragment(resultBeanList.get(i).getValueId() + "");
                    transaction.add(R.id.frame_id, HealthVideo_Fragment4);
                }
            }
            // The transaction is committed for any size of 1 or more, the last branch covering 5 or
            // more types.
            if (resultBeanList.size() == 1) {
                transaction.show(HealthVideo_Fragment0);
                transaction.commit();
            }
            if (resultBeanList.size() == 2) {
                transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1);
                transaction.commit();
            }
            if (resultBeanList.size() == 3) {
                transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2);
                transaction.commit();
            }
            if (resultBeanList.size() == 4) {
                transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3);
                transaction.commit();
            }
            if (resultBeanList.size() >= 5) {
                transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4);
                transaction.commit();
            }
            // The switch picks the checked index and, inside it, the list size: with 4 types and
            // checkedId 2 it shows page 2 and hides 0, 1 and 3. Each branch names only pages that
            // exist for that size; a size with no branch in the chosen case commits nothing and
            // the current page stays.
            group_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case 0:
                            // An exception from a transaction is printed and dropped, so a failed
                            // switch leaves the previous page visible.
                            try {
                                if (resultBeanList.size() == 1) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 2) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).commit();
                                }
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                if (resultBeanList.size() == 2) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment3).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment3).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment4).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                                    fragmentTransaction0.show(HealthVideo_Fragment4).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment0).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        super.initData();


    }
}
