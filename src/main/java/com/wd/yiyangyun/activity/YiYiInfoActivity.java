/*
 * Shows one record passed in as the serializable extra "dessentsBean": the patient name after a
 * label, the message text, and any attached photo URLs in a three-column vertical grid. The back
 * button closes the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ShowImageRecycAdapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.Diagonsis_Bean;

import java.util.ArrayList;

public class YiYiInfoActivity extends BaseActivity {
    private TextView title_et;
    private TextView content_ed;
    private Diagonsis_Bean.ResultBean.DessentsBean dessentsBean;
    private ImageView title_back;
    private TextView title_name;
    private RecyclerView album_list;
    private ShowImageRecycAdapter albumAdapter;
    private ArrayList< String > mNewPic;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yiyi_info;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews ();
        title_et = ( TextView ) findViewById ( R.id.title_et );
        content_ed = ( TextView ) findViewById ( R.id.content_ed );
        title_back = ( ImageView ) findViewById ( R.id.title_back );
        title_name = ( TextView ) findViewById ( R.id.title_name );
        title_back.setVisibility ( View.VISIBLE );
        title_name.setVisibility ( View.VISIBLE );
        title_name.setText ( "记录详情" );
        album_list = ( RecyclerView ) findViewById ( R.id.album_list );
        // Without the extra the bean is null: both texts keep their layout defaults and the photo
        // list stays empty.
        dessentsBean = ( Diagonsis_Bean.ResultBean.DessentsBean ) getIntent ().getSerializableExtra ( "dessentsBean" );
        mNewPic = new ArrayList<> ();

        if (dessentsBean != null) {
            // Copies every photo URL into mNewPic. getPhoto() is called on each pass and must
            // return a list whenever the bean is present.
            for (int j = 0; j < dessentsBean.getPhoto ().size (); j++) {
                mNewPic.add ( dessentsBean.getPhoto ().get ( j ) );
            }
            title_et.setText ( "患者：" + dessentsBean.getPatientName () );
            content_ed.setText ( dessentsBean.getMessage () );
        }

        // The adapter and grid layout manager are attached only when at least one photo exists;
        // with zero photos the RecyclerView has neither.
        if (mNewPic.size () > 0) {
            albumAdapter = new ShowImageRecycAdapter ( mContext, mNewPic );
            album_list.setAdapter ( albumAdapter );
            GridLayoutManager gridLayoutManager = new GridLayoutManager ( this, 3 );
            gridLayoutManager.setOrientation ( GridLayoutManager.VERTICAL );//设置为一个垂直滑动的列表
            album_list.setLayoutManager ( gridLayoutManager );
            albumAdapter.notifyDataSetChanged ();
        }

    }

    @Override
    protected void initListener() {
        super.initListener ();
        title_back.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                finish ();
            }
        } );
    }

    @Override
    public Context context() {
        return null;
    }
}
