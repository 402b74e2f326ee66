/*
 * Builds a referral: the doctor picks a patient, a target hospital and a receiving doctor at that
 * hospital, then saves. The patient list is fetched in initViews and the hospital list in
 * initData, each kept in a field; the doctor list is fetched only after a hospital is picked. Each
 * selector click rebuilds the shared pvOptions picker with its own callback, fills the shared
 * mCardItem list from the matching data and shows it; the callback maps the chosen index back
 * through mCardItem to an id. Saving posts the chosen ids with the current doctor's id and closes
 * on code "1".
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.SelectDoctor_Bean;
import com.wd.yiyangyun.bean.SelectHospital_Bean;
import com.wd.yiyangyun.bean.SelectPatient_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddZhuanZhen_Activity extends BaseActivity {


	private TextView mTitle_right_tv;
	private ImageView mBack;
	private TextView mName;
	private TextView mSelect_keshi_tv;
	private TextView mSelect_patient_tv;
	private SelectPatient_Bean mPatient_bean;
	private TextView mSelect_hospital_tv;
	/**
	 * Replaced as a whole when the hospital response has code "1". Otherwise it stays empty, and
	 * the hospital selector then shows a toast instead of a picker.
	 */
	private ArrayList<SelectHospital_Bean.ResultBean> mSelectHospital_bean = new ArrayList<>();
	private String selecthospitalid;
	private TextView mSelect_doctor_tv;
	/**
	 * Emptied each time a hospital is picked and refilled asynchronously by requestDoctor. Until
	 * that reply arrives, the doctor selector reports that no doctor is available.
	 */
	private ArrayList<SelectDoctor_Bean.ResultBean> mSelectDoctor_bean = new ArrayList<>();
	/**
	 * The three selected ids are set only by picker callbacks and are read by requestAddZhuanZhen.
	 */
	private String selectpatientid;
	private String selectdoctorid;

	@Override
	protected Activity provideBindView() {
		return this;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.activity_add_zhuan_zhen_;
	}


	@Override
	protected void initViews() {
		super.initViews();
		// 返回按钮
		mBack = (ImageView) findViewById(R.id.title_back);
		// 这个页面的名字
		mName = (TextView) findViewById(R.id.title_name);
		// 头部文字按钮
		mTitle_right_tv = (TextView) findViewById(R.id.title_right_tv);

		mBack.setVisibility(View.VISIBLE);
		mName.setVisibility(View.VISIBLE);
		mTitle_right_tv.setVisibility(View.VISIBLE);
		mName.setText("添加转诊");
		mTitle_right_tv.setText("保存");
		mSelect_keshi_tv = (TextView) findViewById(R.id.select_keshi_tv);
		mSelect_patient_tv = (TextView) findViewById(R.id.select_patient_tv);
		mSelect_hospital_tv = (TextView) findViewById(R.id.select_hospital_tv);
		mSelect_doctor_tv = (TextView) findViewById(R.id.select_doctor_tv);

		// The patient list is loaded once here and reused on every patient click rather than
		// fetched again.
		mPatient_bean = SynchniceUtil.requestPatient(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
	}

	@Override
	protected void initData() {
		super.initData();

		// Created before requestHospital, and shared by all three pickers as their option list.
		mCardItem = new ArrayList<>();
		requestHospital();

	}

	/**
	 * 根据医院ID获取用户信息
	 */
	private void requestDoctor(String id){
		Map<String, Object> map = new HashMap<>();
		map.put("hospitalID", id);
		DoctorNetService.requestselectDoctor("http://203.0.113.10:801/"+"doctorOnlineApp/Api/DoctorAppServlet?act=getUserByHospitalID&data=", map, new NetWorkRequestInterface() {
			@Override
			public void onError(Throwable throwable) {
				LogUtil.e(throwable.getMessage());
			}

			@Override
			public void onNext(Object info) {

				SelectDoctor_Bean bean = (SelectDoctor_Bean) info;
				// Only code "1" stores the list. Other codes leave mSelectDoctor_bean as it was,
				// which after a hospital pick is the empty list set there.
				if (bean.getCode().equals("1")){//表示有请求的数据    getUserByHospitalID
					mSelectDoctor_bean = (ArrayList<SelectDoctor_Bean.ResultBean>) bean.getResult();
				}
			}
		});

	}

	@Override
	protected void initListener() {
		super.initListener();
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		/**
		 * 选择患者
		 */
		mSelect_patient_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toasts and returns when the list is empty, so no picker opens with zero options.
				if (mPatient_bean.getResult().isEmpty() || mPatient_bean.getResult().size() == 0) {
					Toast.makeText(mContext, "暂无可转诊患者信息", Toast.LENGTH_SHORT).show();
					return;
				}
				HcUtils.hideKeyboard(AddZhuanZhen_Activity.this);
				// Building must come before showing, because showSelectDialog calls setPicker and
				// show on pvOptions, which this call has just replaced.
				initOptionAgePicker(mSelect_patient_tv);
				showSelectDialog();
			}
		});
		/**
		 * 选择医院
		 */
		mSelect_hospital_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectHospital_bean.isEmpty() || mSelectHospital_bean.size() == 0) {
					Toast.makeText(mContext, "暂无可转诊医院信息", Toast.LENGTH_SHORT).show();
					return;
				}
				HcUtils.hideKeyboard(AddZhuanZhen_Activity.this);
				initOptionAgePickerHospital(mSelect_hospital_tv);
				showSelectHospitalDialog();

			}
		});
		/**
		 * 选择医生
		 */
		mSelect_doctor_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectDoctor_bean.isEmpty() || mSelectDoctor_bean.size() == 0) {
					Toast.makeText(mContext, "暂无可接收医生信息", Toast.LENGTH_SHORT).show();
					return;
				}
				HcUtils.hideKeyboard(AddZhuanZhen_Activity.this);
				initOptionAgePickerDoctor(mSelect_doctor_tv);
				showSelectDoctorDialog();
			}
		});
		mTitle_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAddZhuanZhen();

			}
		});

	}

	/**
	 * 提交转诊
	 */
	private void requestAddZhuanZhen() {
		// Sends whatever ids the pickers last set; fromUserID is the logged-in doctor id read from
		// spUtil with an empty-string default.
		Map<String, Object> map = new HashMap<>();
		map.put("patientID",selectpatientid);
		map.put("toHospitalID",selecthospitalid);
		map.put("fromUserID",DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
		map.put("toUserID",selectdoctorid);
		DoctorNetService.requestAddZhuanZhen("http://203.0.113.10:801/"+"doctorOnlineApp/Api/DoctorAppServlet?act=insertZhuanZhen&data=", map, new NetWorkRequestInterface() {
			@Override
			public void onError(Throwable throwable) {
				LogUtil.e(throwable.getMessage());
			}

			@Override
			public void onNext(Object info) {
				YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
				// Success here is code "1", unlike the practice-place endpoints that use "0". Any
				// other code, or an error, leaves the screen open with no message.
				if (bean.getCode().equals("1")) {
					Toast.makeText(mContext, "添加成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});

	}

	/**
	 * 获取可转诊医院列表
	 */
	private void requestHospital() {

		// The hospital request carries no parameters.
		Map<String, Object> map = new HashMap<>();
		DoctorNetService.requestselectHospital("http://203.0.113.10:801/"+"doctorOnlineApp/Api/DoctorAppServlet?act=getHospitalByRelation&data=", map, new NetWorkRequestInterface() {
			@Override
			public void onError(Throwable throwable) {
				LogUtil.e(throwable.getMessage());
			}

			@Override
			public void onNext(Object info) {

				SelectHospital_Bean bean = (SelectHospital_Bean) info;
				if (bean.getCode().equals("1")){//表示有请求的数据  getHospitalByRelation
					mSelectHospital_bean = (ArrayList<SelectHospital_Bean.ResultBean>) bean.getResult();
				}
			}
		});
	}


	@Override
	public Context context() {
		return null;
	}

	//选择器解析与使用

	private OptionsPickerView pvOptions;
	private OptionsPickerView pvOptions2;
	/**
	 * Holds id and name pairs for whichever picker was opened last. A picker callback reads its
	 * index options1 against this list, so the list must not be refilled between show and
	 * selection.
	 */
	private List<CardBean> mCardItem;

	/**
	 * 选择患者
	 */
	private void initOptionAgePicker(final TextView view) {
		pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Example: if the second listed patient is chosen, options1 is 1, and both the
				// shown name and selectpatientid come from mCardItem.get(1).
				String tx = mCardItem.get(options1).cardItemName;
				selectpatientid = mCardItem.get(options1).cardItemId;
				LogUtil.e("------------------" + tx+selectpatientid);
				view.setText(tx);
			}
		})
				.setContentTextSize(20)
				.setSelectOptions(0, 1)
				.setBgColor(Color.WHITE)
				.setCancelColor(getResources().getColor(R.color.main_text))
				.setSubmitColor(getResources().getColor(R.color.main_text))
				.setLineSpacingMultiplier(2.0f)
				.setBackgroundId(0x66000000)
				.build();
	}

	/**
	 * 选择医院
	 */

	private void initOptionAgePickerHospital(final TextView view) {
		pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				String tx = mCardItem.get(options1).cardItemName;
				selecthospitalid = mCardItem.get(options1).cardItemId;
				LogUtil.e("------------------" + tx+selectpatientid);
				view.setText(tx);
				// Changing the hospital drops any earlier doctor choice, the doctor list and the
				// doctor label before fetching doctors for the new hospital, so a doctor from the
				// previous hospital cannot be submitted.
				selectdoctorid = null;
				mSelectDoctor_bean = new ArrayList<>();
				mSelect_doctor_tv.setText("");
				requestDoctor(selecthospitalid);
			}
		})
				.setContentTextSize(20)
				.setSelectOptions(0, 1)
				.setBgColor(Color.WHITE)
				.setCancelColor(getResources().getColor(R.color.main_text))
				.setSubmitColor(getResources().getColor(R.color.main_text))
				.setLineSpacingMultiplier(2.0f)
				.setBackgroundId(0x66000000)
				.build();
	}
	/**
	 * 转诊患者选择
	 */
	private void showSelectDialog() {
		// Clears the shared list before refilling it, so the indexes line up with the patients in
		// result order.
		mCardItem.clear();
		List<SelectPatient_Bean.ResultBean> resultBean = mPatient_bean.getResult();
		for (int i = 0; i < resultBean.size(); i++) {
			// Ids and names are joined with an empty string so that numeric or null values become
			// strings; a null becomes the text "null".
			CardBean cardBean = new CardBean("" + resultBean.get(i).getPatientId(), "" + resultBean.get(i).getName());
			LogUtil.e("" + resultBean.get(i).getPatientId());
			mCardItem.add(cardBean);
			LogUtil.e(cardBean.toString());
		}

		// Hands the new list to the picker that initOptionAgePicker built just before.
		pvOptions.setPicker(mCardItem);
		pvOptions.show();

	}
	/**
	 * 选择医生
	 */
	private void initOptionAgePickerDoctor(final TextView view) {
		pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				String tx = mCardItem.get(options1).cardItemName;
				selectdoctorid = mCardItem.get(options1).cardItemId;
				LogUtil.e("------------------" + tx+selectdoctorid);
				view.setText(tx);
			}
		})
				.setContentTextSize(20)
				.setSelectOptions(0, 1)
				.setBgColor(Color.WHITE)
				.setCancelColor(getResources().getColor(R.color.main_text))
				.setSubmitColor(getResources().getColor(R.color.main_text))
				.setLineSpacingMultiplier(2.0f)
				.setBackgroundId(0x66000000)
				.build();
	}

	/**
	 * 转诊医院选择
	 */
	private void showSelectHospitalDialog() {
		// Same rebuild as for patients, here from the hospital list held in mSelectHospital_bean.
		mCardItem.clear();
		List<SelectHospital_Bean.ResultBean> resultBean = mSelectHospital_bean;
		for (int i = 0; i < resultBean.size(); i++) {
			// The hospital id becomes the card id, which the hospital callback then passes to
			// requestDoctor.
			CardBean cardBean = new CardBean("" + resultBean.get(i).getHospitalID(), "" + resultBean.get(i).getHospitalName());
			LogUtil.e("" + resultBean.get(i).getHospitalID());
			LogUtil.e("" + resultBean.get(i).getHospitalName());
			mCardItem.add(cardBean);
			LogUtil.e(cardBean.toString());
		}

		pvOptions.setPicker(mCardItem);
		pvOptions.show();

	}

	/**
	 * 接收医生选择
	 */
	private void showSelectDoctorDialog() {
		// Uses the doctor list from the latest requestDoctor reply for the selected hospital.
		mCardItem.clear();
		List<SelectDoctor_Bean.ResultBean> resultBean = mSelectDoctor_bean;
		for (int i = 0; i < resultBean.size(); i++) {
			// When chosen, the doctor's id becomes selectdoctorid, which is sent later as
			// toUserID.
			CardBean cardBean = new CardBean("" + resultBean.get(i).getId(), "" + resultBean.get(i).getName());
			LogUtil.e("" + resultBean.get(i).getId());
			LogUtil.e("" + resultBean.get(i).getName());
			mCardItem.add(cardBean);
			LogUtil.e(cardBean.toString());
		}

		pvOptions.setPicker(mCardItem);
		pvOptions.show();

	}

}
