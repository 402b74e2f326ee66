/* Replacement for SearchFragment (com.wyt.searchbox), which no registry serves: a dialog with a
 * search box; 搜索 (or the keyboard's search key) hands the keyword to the listener and closes it.
 * An empty keyword is not searched. */
package com.wyt.searchbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wyt.searchbox.custom.IOnSearchClickListener;

public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener listener;
    private EditText input;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    public void showFragment(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        input = new EditText(getActivity());
        input.setHint("请输入搜索内容");
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        search();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * This stub keeps no record of past keywords, while the library lists and stores a search
     * history.
     */
    private void search() {
        String keyword = input.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && listener != null) {
            listener.OnSearchClick(keyword);
        }
        dismissAllowingStateLoss();
    }
}
