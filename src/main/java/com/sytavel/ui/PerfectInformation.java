/*
 * Lets the user optionally fill in sex, age, education and job from option lists sent by the
 * server, then posts them to the edit-user-info endpoint. onCreate takes the option lists (an
 * AccountInfo.DefaultInfos extra) and an optional preselected job value from the launching Intent.
 * initViews then turns the lists into PickerItem arrays. Each of the four buttons opens a
 * ShowPickDialog seeded with its array and the field's current value, and the submit button packs
 * the four values into a JSON body. The system back key ends the screen with RESULT_CANCELED.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.widget.ShowPickDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息类，实现基本个人信息完善功能
 *
 */
public class PerfectInformation extends BaseActivity implements View.OnClickListener{
	/**
	 * Buttons for the four fields, in layout order first_item to fourth_item; onClick tells them
	 * apart by view id.
	 */
	Button sexButton;
	Button ageButton;
	Button educationButton;
	Button jobButton;
	
	//选择性别
    PickerItem[] sexItems;
    
    //选择年龄
    PickerItem[] agesItems;
    
    //选择学历
    PickerItem[] educationItems;
    
    //选择职业
    PickerItem[] jobItems;
    
    	/**
    	 * Currently chosen values, passed to each dialog as "sortID" and posted by submit. Only
    	 * jobValue has a starting value, taken from the Intent; the other three start null.
    	 */
    	String sexValue;
    	String agesValue;
    	String educationValue;
    	String jobValue;
    	
    	/**
    	 * Option lists from the launching Intent; must be non-null, because initPickerItems
    	 * dereferences it without a check.
    	 */
    	AccountInfo.DefaultInfos defaultInfos;
    	
    	
    	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_infomation);
		defaultInfos=(AccountInfo.DefaultInfos) getIntent().getSerializableExtra("DefaultInfos");
		jobValue=getIntent().getStringExtra("jobValue");
		initViews();
	}

	@Override
	public void initViews(){
		
		super.initViews();
		initPickerItems();
		TextView title=(TextView) findViewById(R.id.title_text);
		TextView skipbtn=(TextView) findViewById(R.id.skip_btn);
		skipbtn.setText(localize("settingUserLoginViewControllerRegistrationSuccessfulKey"));
		
		TextView submitbtn=(TextView) findViewById(R.id.submit_btn);
		submitbtn.setText(localize("settingSureKey"));
		title.setText(localize("perfectInformation"));
		// Both buttons are hidden on this screen, so going back is handled by onBackPressed.
		findViewById(R.id.refresh_btn).setVisibility(View.GONE);
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		
		sexButton=(Button) findViewById(R.id.first_item);
		ageButton=(Button) findViewById(R.id.second_item);
		educationButton=(Button) findViewById(R.id.third_item);
		jobButton=(Button) findViewById(R.id.fourth_item);
		// Each hint is built from the field's label key, a parenthesis pair and the
		// "settingOptional" key, marking the field as optional.
		sexButton.setHint(localizeAll("prefectInformationSex" ,"(", "settingOptional",")"));
		ageButton.setHint(localizeAll("prefectInformationAges" ,"(", "settingOptional",")"));
		educationButton.setHint(localizeAll("prefectInformationEducation" ,"(", "settingOptional",")"));
		jobButton.setHint(localizeAll("prefectInformationJob" ,"(", "settingOptional",")"));
	}


	/**
	 * Copies each DefaultInfos list into a PickerItem array of the same length and order, built
	 * from infoValue then infoTitle; an empty list gives an empty array.
	 */
	void initPickerItems(){
		
		sexItems=new PickerItem[defaultInfos.getSex().length];
		agesItems=new PickerItem[defaultInfos.getAge().length];
		educationItems=new PickerItem[defaultInfos.getEducation().length];
		jobItems=new PickerItem[defaultInfos.getJob().length];
		
		for(int i=0;i<defaultInfos.getSex().length;i++) {
    		AccountInfo.InfoItem item=defaultInfos.getSex()[i];
    		sexItems[i]=new PickerItem(item.infoValue,item.infoTitle);
    		
    	}
		
		for(int i=0;i<defaultInfos.getAge().length;i++) {
    		AccountInfo.InfoItem item=defaultInfos.getAge()[i];
    		agesItems[i]=new PickerItem(item.infoValue,item.infoTitle);
    		
    	}
		for(int i=0;i<defaultInfos.getEducation().length;i++) {
    		AccountInfo.InfoItem item=defaultInfos.getEducation()[i];
    		educationItems[i]=new PickerItem(item.infoValue,item.infoTitle);
    		
    	}
		for(int i=0;i<defaultInfos.getJob().length;i++) {
    		AccountInfo.InfoItem item=defaultInfos.getJob()[i];
    		jobItems[i]=new PickerItem(item.infoValue,item.infoTitle);
    		
    	}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id; clicks from any other id do nothing.
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.first_item:
				
				// A new dialog per click. It gets the option array under "pick", the current
				// selection under "sortID" (null if nothing was chosen yet) and a localized title,
				// and its listener object is handed this activity. All four dialogs share the tag
				// "ShowShopType".
				ShowPickDialog<PickerItem> FirstDialog=new ShowPickDialog<PickerItem>();
				FirstDialog.setPickListener(new PerfectInfoFirstPickerListener(this));
				Bundle FirstArgs=new Bundle();
			FirstArgs.putParcelableArray("pick", sexItems);
			FirstArgs.putString("sortID", sexValue);
			FirstArgs.putString("title", localize("prefectInformationSex"));

				FirstDialog.setArguments(FirstArgs);
				FirstDialog.show(getSupportFragmentManager(),"ShowShopType");
				break;
			case R.id.second_item:
				
				ShowPickDialog<PickerItem> secondDialog=new ShowPickDialog<PickerItem>();
				secondDialog.setPickListener(new PerfectInfoSecondPickerListener(this));
				Bundle secondArgs=new Bundle();
				secondArgs.putParcelableArray("pick", agesItems);
				secondArgs.putString("sortID", agesValue);
				secondArgs.putString("title", localize("prefectInformationAges"));

				secondDialog.setArguments(secondArgs);
				secondDialog.show(getSupportFragmentManager(),"ShowShopType");
				break;
			case R.id.third_item:
				
				ShowPickDialog<PickerItem> thirdDialog=new ShowPickDialog<PickerItem>();
				thirdDialog.setPickListener(new PerfectInfoThirdPickerListener(this));
				Bundle thirdArgs=new Bundle();
				thirdArgs.putParcelableArray("pick", educationItems);
				thirdArgs.putString("sortID", educationValue);
				thirdArgs.putString("title", localize("prefectInformationEducation"));

				thirdDialog.setArguments(thirdArgs);
				thirdDialog.show(getSupportFragmentManager(),"ShowShopType");
				break;
			case R.id.fourth_item:
				
				ShowPickDialog<PickerItem> fourthDialog=new ShowPickDialog<PickerItem>();
				fourthDialog.setPickListener(new PerfectInfoFourthPickerListener(this));
				Bundle fourthArgs=new Bundle();
			fourthArgs.putParcelableArray("pick", jobItems);
			fourthArgs.putString("sortID", jobValue);
			fourthArgs.putString("title", localize("prefectInformationJob"));

			fourthDialog.setArguments(fourthArgs);
			fourthDialog.show(getSupportFragmentManager(), "ShowShopType");
				break;
			
			case R.id.submit_btn:
			    try {
			        // A JSONException from building the body is only printed; no request goes out
			        // and the user is not told.
			        submit();
			    } catch (JSONException e) {
			        e.printStackTrace();
			    }
				break;
		}
	}
	
	/**
	 * 提交个人信息完善情况，调用接口
	 * @throws JSONException
	 */
	public void submit() throws JSONException {
		
			// org.json drops a key whose value is null, so a field the user never chose is left
			// out of the body. For example, only "job" is sent when just a job is set.
			ApiRequest request = new ApiRequest<AccountInfo>(this);
			JSONObject params = new JSONObject();
		
			params.put("sex",sexValue);
			params.put("job",jobValue);
			params.put("education",educationValue);
			params.put("age",agesValue);

			// The request names AccountInfo.class as the response type; PerfectInfoSaveCallback is
			// attached after send.
			request.send(ApiUrls.editUserInfoUrl, params, AccountInfo.class);
			request.setCallback(new PerfectInfoSaveCallback(this));
		
		}

	@Override 
	public void onBackPressed()
	{
	    // Reports RESULT_CANCELED to the caller before closing, so the caller sees a cancel rather
	    // than a result.
	    setResult(RESULT_CANCELED);
	    self.finish();
	}
	
}
