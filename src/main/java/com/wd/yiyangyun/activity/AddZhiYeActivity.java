/*
 * Lets a doctor add a new practice place or edit an existing one, with the boolean isAdd intent
 * extra choosing the mode. initViews reads the extras and, in edit mode, fills both text fields
 * and keeps the place id. The title-bar save button checks the two fields and then calls
 * requestAdd or requestUpdate. Both requests show a wait dialog, post hospital and department
 * names, toast the returned message, and close the screen only when the returned code is "0".
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 为医生新增或修改执业地点，通过hospitalname 和 departmentname
 */

public class AddZhiYeActivity extends BaseActivity {


	private ImageView mBack;
	private TextView mName;
	private TextView title_right_tv;
	private EditText keshi_name_et;
	private EditText hosital_name_et;
	/**
	 * Field texts are copied here when save is clicked. requestAdd and requestUpdate read these
	 * copies rather than the views, so the copies must be set before either call.
	 */
	private String hosital_nameString;
	private String keshi_nameString;
	private boolean isAdd;
	private String hospitalName;
	private String departmentName;
	/**
	 * Set only in edit mode, and sent as the key of the record to update.
	 */
	private String practionPlaceId;

	@Override
	protected Activity provideBindView() {
		return this;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.activity_add_zhi_ye;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mBack = (ImageView) findViewById(R.id.title_back);
		mName = (TextView) findViewById(R.id.title_name);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		hosital_name_et = findViewById(R.id.hosital_name_et);
		keshi_name_et = findViewById(R.id.keshi_name_et);

		mBack.setVisibility(View.VISIBLE);
		mName.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setVisibility(View.VISIBLE);
		HcUtils.alignRightEdit(hosital_name_et);
		HcUtils.alignRightEdit(keshi_name_et);

		// Defaults to false, so an intent without this extra opens in edit mode and reads the
		// other three extras, which getStringExtra returns as null if they are absent.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (isAdd) {
			mName.setText("新增执业地点");
		} else {
			hospitalName = getIntent().getStringExtra("hospitalName");
			departmentName = getIntent().getStringExtra("departmentName");
			practionPlaceId = getIntent().getStringExtra("practionPlaceId");
			mName.setText("修改执业地点");
			hosital_name_et.setText(hospitalName);
			keshi_name_et.setText(departmentName);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hosital_nameString = hosital_name_et.getText().toString();
				keshi_nameString = keshi_name_et.getText().toString();
				// Hospital is checked before department, so when both are empty only the hospital
				// prompt shows and nothing is sent.
				if (TextUtils.isEmpty(hosital_nameString)){
					ToastUtils.showMessage(mContext, "请输入医院名称");
				}else if (TextUtils.isEmpty(keshi_nameString)){
					ToastUtils.showMessage(mContext, "请输入科室名称");
				}else {
					if (isAdd){
						requestAdd();
					} else {
						requestUpdate();
					}
				}

			}
		});
	}

	private void requestAdd() {
		showWaitDialog();
		Map<String, Object> map = new HashMap<>();
		// The doctor id is read from DoctorBaseAppliction.spUtil under the key DoctorId, with an
		// empty string when none is stored.
		map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
		map.put("hospitalName", hosital_nameString);
		map.put("departmentName", keshi_nameString);
		DoctorNetService.requestCodeMsg("http://203.0.113.10:801/" + "doctorOnlineApp/Api/DoctorAppServlet?act=" + "insertPractionPlace" + "&data=", map, new NetWorkRequestInterface() {
			@Override
			public void onError(Throwable throwable) {
				// The dialog is hidden on failure too, and the screen stays open for another try
				// with no message shown.
				hideWaitDialog();
			}
			@Override
			public void onNext(Object info) {//接收的object是解析过后的
				hideWaitDialog();
				CodeMsgBean resultBean = (CodeMsgBean)info;
				ToastUtils.showMessage(AddZhiYeActivity.this, resultBean.getMsg());
				// Any code other than "0" leaves the screen open after the message toast.
				if (resultBean.getCode().equals("0")) {
					finish();
				}
			}
		});
	}

	private void requestUpdate() {
		showWaitDialog();
		Map<String, Object> map = new HashMap<>();
		map.put("practionPlaceId", practionPlaceId);
		map.put("hospitalName", hosital_nameString);
		map.put("departmentName", keshi_nameString);
		DoctorNetService.requestCodeMsg("http://203.0.113.10:801/" + "doctorOnlineApp/Api/DoctorAppServlet?act=" + "updatePracPlaceListById" + "&data=", map, new NetWorkRequestInterface() {
			@Override
			public void onError(Throwable throwable) {
				hideWaitDialog();
			}
			@Override
			public void onNext(Object info) {//接收的object是解析过后的
				hideWaitDialog();
				CodeMsgBean resultBean = (CodeMsgBean)info;
				ToastUtils.showMessage(AddZhiYeActivity.this, resultBean.getMsg());
				if (resultBean.getCode().equals("0")) {
					// Only an update logs a record entry after success; an add does not.
					RecordUtil.requestRecord(5, "修改职业地点", "");
					finish();
				}
			}
		});
	}

	@Override
	public Context context() {
		return null;
	}
}
