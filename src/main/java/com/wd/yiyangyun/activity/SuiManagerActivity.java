/*
 * Builds the follow-up home screen: it shows the shared title bar with its label and back arrow,
 * and wires two entry rows to open the plan list screen and the follow-up management screen. The
 * back arrow closes this screen.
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

//随访首页
public class SuiManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below. Otherwise they return null
        // and the text and click setup would fail.
        setContentView(R.layout.activity_sui_manager);


        //计划
        LinearLayout suifang_fangan_ll = (LinearLayout) findViewById(R.id.suifang_fangan_ll);
        //随访管理
        LinearLayout suifang_guanli_ll = (LinearLayout) findViewById(R.id.suifang_guanli_ll);

        ImageView mBack=findViewById(R.id.title_back);
        TextView  mName=findViewById(R.id.title_name);
        //初始化名称
        mName.setText("随访");
        // Both title views are made visible here rather than relying on the layout's own
        // visibility.
        mName.setVisibility(View.VISIBLE); //显示名称
        mBack.setVisibility(View.VISIBLE);


        // Each row starts a new activity with no extras and does not finish this one, so pressing
        // back returns here.
        suifang_fangan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SuiManagerActivity.this, MyPlanListActivity.class);
                startActivity(intent);
            }
        });
        suifang_guanli_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SuiManagerActivity.this,SuiFangManageActivity.class);
                startActivity(intent);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen is closed, and no result is set for the caller.
                finish();
            }
        });
    }
}
