/* Replacement for Matisse (com.zhihu.matisse), which no registry serves: lists the files of the
 * chosen types under the public DCIM, Movies and Pictures folders, each row a thumbnail (drawn by the
 * caller's ImageEngine) and the file name; the user ticks up to the maximum and taps 完成. */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    /** set by SelectionCreator.forResult, as Matisse keeps its settings in one place */
    public static ImageEngine sImageEngine;
    public static Set<MimeType> sMimeTypes;

    private final ArrayList<File> mFiles = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(max > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new FileAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.getCheckedItemCount() > max) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(MatisseActivity.this, "最多选择" + max + "个文件", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> result = new ArrayList<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    if (mListView.isItemChecked(i)) {
                        result.add(Uri.fromFile(mFiles.get(i)));
                    }
                }
                // Only the Uri list is returned; Matisse also puts the picked files' paths under
                // extra_result_selection_path, which this stub does not set.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", result));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (matches(file.getName())) {
                mFiles.add(file);
            }
        }
    }

    private static boolean matches(String name) {
        if (sMimeTypes == null) {
            return true;
        }
        for (MimeType type : sMimeTypes) {
            if (type.matches(name)) {
                return true;
            }
        }
        return false;
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(MatisseActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView thumbnail = new ImageView(MatisseActivity.this);
            row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
            CheckedTextView name = new CheckedTextView(MatisseActivity.this);
            name.setChecked(mListView.isItemChecked(position));
            name.setCheckMarkDrawable(name.isChecked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            name.setText(mFiles.get(position).getName());
            name.setPadding(size / 4, 0, size / 4, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (sImageEngine != null) {
                // The placeholder passed here is always null, so no placeholder is shown, while
                // Matisse passes a placeholder drawable from its theme.
                sImageEngine.loadThumbnail(MatisseActivity.this, size, null, thumbnail, Uri.fromFile(mFiles.get(position)));
            }
            return row;
        }
    }
}
