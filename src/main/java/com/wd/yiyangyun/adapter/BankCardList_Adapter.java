/*
 * Lists bound bank cards in a RecyclerView. Each row shows the opening bank, a card number masked
 * down to its last four characters, the holder and a default marker. Whether a card is the default
 * decides which is visible: the default label or the set-default button. Both buttons report
 * through one onButtonClickListener with a type code, 1 for unbinding and 2 for set-default, plus
 * the holder's current adapter position. The caller decides what each action does to the list it
 * passed in.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.BankCardBindingList_Bean;

import java.util.ArrayList;

/**
 * 银行卡列表：开户行、尾号、持卡人、是否默认；按钮 1 解除绑定，2 设为默认
 */
public class BankCardList_Adapter extends RecyclerView.Adapter<BankCardList_Adapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<BankCardBindingList_Bean.ResultBean> mList;
    private onButtonClickListener mListener;

    public BankCardList_Adapter(Context context, ArrayList<BankCardBindingList_Bean.ResultBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public interface onButtonClickListener {
        void onButtonClick(int type, int pos);
    }

    public void setOnButtonClickListener(onButtonClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bankcard_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        BankCardBindingList_Bean.ResultBean bean = mList.get(position);
        String account = bean.getBank_account();
        holder.mBank_tv.setText(bean.getOpening_bank());
        // The substring start is clamped at zero so short account strings show whole. For example,
        // "1234567890123456" (16 chars) starts at 12 and gives "**** **** **** 3456", while "12"
        // starts at max(0, -2) = 0 and gives "**** **** **** 12".
        holder.mCard_tv.setText("**** **** **** " + account.substring(Math.max(0, account.length() - 4)));
        holder.mHolder_tv.setText("持卡人：" + bean.getAccount_holder());
        // Only typeFlag 1 counts as default; any other value shows the card as not default.
        boolean isDefault = bean.getTypeFlag() == 1;
        // The label and the button are exclusive and both are set on every bind, because a reused
        // holder still carries the previous card's visibility.
        holder.mDefault_tv.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        holder.mSetDefault_btn.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        holder.mDelete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the index reflects inserts and
                // removals since binding; RecyclerView returns NO_POSITION (-1) for a holder whose
                // item is already being removed.
                mListener.onButtonClick(1, holder.getAdapterPosition());
            }
        });
        holder.mSetDefault_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 asks the caller to make this card the default; the button is only visible
                // on non-default cards.
                mListener.onButtonClick(2, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mBank_tv, mCard_tv, mHolder_tv, mDefault_tv;
        private final Button mDelete_btn, mSetDefault_btn;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBank_tv = itemView.findViewById(R.id.bank_tv);
            mCard_tv = itemView.findViewById(R.id.card_tv);
            mHolder_tv = itemView.findViewById(R.id.holder_tv);
            mDefault_tv = itemView.findViewById(R.id.default_tv);
            mDelete_btn = itemView.findViewById(R.id.jiechu_btn);
            mSetDefault_btn = itemView.findViewById(R.id.moren_btn);
        }
    }
}
