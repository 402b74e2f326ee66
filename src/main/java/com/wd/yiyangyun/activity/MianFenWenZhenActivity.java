/*
 * Builds a menu screen directly on AppCompatActivity, without the project's base class. onCreate
 * inflates the layout and shows the shared title bar with its own text. It wires two rows that
 * each open DianHuaWenZhen_Activity with a different integer "type" extra, and a back arrow that
 * finishes the activity.
 */
package com.wd.yiyangyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;

public class MianFenWenZhenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mian_fei_wen_zhen_);
        LinearLayout suifang_fangan_ll = (LinearLayout) findViewById(R.id.suifang_fangan_ll);
        LinearLayout suifang_guanli_ll = (LinearLayout) findViewById(R.id.suifang_guanli_ll);

        ImageView mBack = (ImageView) findViewById(R.id.title_back);
        TextView mName = (TextView) findViewById(R.id.title_name);
        mName.setText("免费问诊");
        mName.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        // Both rows launch the same activity and differ only in the "type" extra: this row sends 3
        // and the row below sends 8.
        suifang_guanli_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MianFenWenZhenActivity.this, DianHuaWenZhen_Activity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        suifang_fangan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MianFenWenZhenActivity.this, DianHuaWenZhen_Activity.class);
                intent.putExtra("type", 8);
                startActivity(intent);
            }
        });

        // finish() closes only this activity; a screen opened from one of the rows sits above it
        // in the back stack and is closed on its own.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
