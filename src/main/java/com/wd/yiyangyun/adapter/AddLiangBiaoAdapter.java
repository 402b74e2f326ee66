/*
 * ListView adapter for a question's answer rows: each row shows a 1-based label and the score,
 * answer text and remark from a FieldListBean. The delete button reports (position, 0) to the
 * listener set with setOnButtonClick. The adapter removes nothing itself, so the caller must
 * change the list and refresh it.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.AddLiangBiaoBean;

import java.util.List;

/**
 * 添加题目时的答案行：编号、分数、答案、备注；删除（type 0）交给调用者
 */
public class AddLiangBiaoAdapter extends BaseAdapter {

    private final List<AddLiangBiaoBean.FieldListBean> mData;
    private final Context mContext;
    /**
     * Must be set before any delete button is tapped, because the click calls it directly.
     */
    private onButtonClick onButtonClick;

    public AddLiangBiaoAdapter(List<AddLiangBiaoBean.FieldListBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    public interface onButtonClick {
        void onButtonClick(int position, int type);
    }

    public void setOnButtonClick(onButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Row views are recycled, so every field is set again on each call, overwriting values
        // from the row's previous position.
        if (view == null) {
            view = View.inflate(mContext, R.layout.add_liangbiao_item, null);
        }
        // The label is the fixed prefix plus position + 1, so the row at position 0 reads answer
        // 1.
        AddLiangBiaoBean.FieldListBean bean = mData.get(position);
        ((TextView) view.findViewById(R.id.danan_num1)).setText("答案" + (position + 1));
        ((EditText) view.findViewById(R.id.danan_fenshu1)).setText(bean.getScores());
        ((EditText) view.findViewById(R.id.daan_et1)).setText(bean.getFieldName());
        ((EditText) view.findViewById(R.id.daan_beizhu1)).setText(bean.getRemark());
        view.findViewById(R.id.daan_del1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 means delete; the position is the one captured when this view was last
                // bound.
                onButtonClick.onButtonClick(position, 0);
            }
        });
        return view;
    }
}
