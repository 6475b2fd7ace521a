/*
 * Shows and edits the signed-in user's profile. loadAccountInfo requests the account from the
 * edit-user-info endpoint, and showAccountInfo fills the name, mobile, nickname, up to three
 * address rows and four picker buttons from that response. Avatar changes start in
 * ImagePikerDialog, which launches the camera (request 80) or the gallery (request 81) from the
 * host activity. onActivityResult sends the chosen file to ImageCutActivity (request 82) and keeps
 * the cropped path for encodeAvatar. The static imagePath carries the camera file path from the
 * dialog to result 80, and unusable images reach showInvalidImageDialog through handler message 1.
 */
package com.sytavel.ui.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.ImageCutActivity;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.AddressItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.ImageUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.view.AddressView;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingEditActivity extends BaseActivity{
	
	/**
	 * Address rows in the order they were added; its size enforces maxAddressCount and picks the
	 * number label given to each new row.
	 */
	List<AddressView> addressViews;
	/**
	 * Server response; showAccountInfo reads it, and each picker click checks it and its option
	 * lists before opening a dialog.
	 */
	AccountInfo accountInfo;
	
	private TextView userNameText;
	private TextView mobileText;
	TextView nicknameText;
	private LinearLayout addressContainer;
	private Button addAddressButton;
	private DisplayImageOptions imageOptions;
	private RoundedImageView userIconView;
	private ImageView defaultIconView;
	/**
	 * The four picker buttons; each pairs with the items array and value field of the same prefix
	 * below.
	 */
	Button sexButton, ageButton, educationButton, jobButton;
	/**
	 * Picker options built by showAccountInfo from the server's option lists, in server order.
	 */
	PickerItem[] sexItems, ageItems, educationItems, jobItems;
	/**
	 * The selected option's infoValue for each picker; it is passed as "sortID" when the picker
	 * dialog opens.
	 */
	String sexValue, ageValue, educationValue, jobValue;
	
	View headerView;
	private WhereForm whereForm;
	
	OrderMenuItems.TakeOutData takeOutData;
	
	/**
	 * Set to this in onCreate; used to start the cropper and to build the invalid-image dialog.
	 */
	SettingEditActivity activity;
	
	/**
	 * Once addressViews reaches this size, addAddressView does nothing.
	 */
	public final int maxAddressCount = 3;
	/**
	 * Path of the cropped image from result 82; encodeAvatar returns null while this is null or
	 * empty.
	 */
	String croppedImagePath =null;
	
	Handler handler = new RefreshHandler(this);
	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep it strongly
	 * reachable. Message 1 shows the invalid-image dialog.
	 */
	private static class RefreshHandler extends Handler{
		WeakReference<SettingEditActivity> antivityWR;
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				antivityWR.get().showInvalidImageDialog();
				break;
			}
		}
		
		RefreshHandler(SettingEditActivity orderActivity){
			antivityWR = new WeakReference<SettingEditActivity>(orderActivity);
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressViews = new ArrayList<AddressView>();
		activity = this;
		setContentView(R.layout.setting_edit);
		
		// The avatar is neither disk- nor memory-cached, and default_dish_small shows while
		// loading or when the URI is empty.
		imageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheOnDisc(false)
		.cacheInMemory(false)
		.showImageOnLoading(R.drawable.default_dish_small)
        .showImageForEmptyUri(R.drawable.default_dish_small)
        .showStubImage(R.drawable.default_dish_small)
        .build();
		
		takeOutData  = (OrderMenuItems.TakeOutData)getIntent().getSerializableExtra("TakeOutData");
		TextView headTile =(TextView)this.findViewById(R.id.headTile);
		// When this extra is present, updateTel passes an inventory marker on to UpdateTel, and
		// onStart hides rightBtn.
		whereForm = (WhereForm)getIntent().getSerializableExtra("WhereForm");
	    headTile.setText(localizeAll("settingEditKey","data"));
		headerView = this.findViewById(R.id.headerView);
		userNameText = (TextView)this.findViewById(R.id.userNameText);
		mobileText = (TextView)this.findViewById(R.id.mobileText);
		nicknameText = (TextView)this.findViewById(R.id.nicknameText);
		addressContainer = (LinearLayout)this.findViewById(R.id.addressContainer);
		addAddressButton = (Button)this.findViewById(R.id.addAddressButton);
		userIconView = (RoundedImageView)this.findViewById(R.id.usereIcon);
		defaultIconView = (ImageView)this.findViewById(R.id.default_usereIcon);
		addAddressButton.setOnClickListener(new EditClickListener(this));
		this.findViewById(R.id.rightBtn).setVisibility(View.GONE);
		
		sexButton = (Button)this.findViewById(R.id.sexButton);
		ageButton = (Button)this.findViewById(R.id.ageButton);
		educationButton = (Button)this.findViewById(R.id.educationButton);
		jobButton = (Button)this.findViewById(R.id.jobButton);
		
		// Each picker shows the localized settingOptional text in parentheses as its hint until
		// showAccountInfo sets a title.
		sexButton.setHint(localizeAll("(","settingOptional",")"));
		ageButton.setHint(localizeAll("(","settingOptional",")"));
		educationButton.setHint(localizeAll("(","settingOptional",")"));
		jobButton.setHint(localizeAll("(","settingOptional",")"));
		
		((TextView)this.findViewById(R.id.sexTextView)).setText(
				localize("prefectInformationSex"));
		((TextView)this.findViewById(R.id.ageTextView)).setText(
				localize("prefectInformationAges"));
		((TextView)this.findViewById(R.id.educationTextView)).setText(
				localize("prefectInformationEducation"));
		((TextView)this.findViewById(R.id.jobTextView)).setText(
				localize("prefectInformationJob"));
				
		// Called last, after every view field is bound, because the response path writes into
		// these views.
		loadAccountInfo();
	}

	/**
	 * Chooses between two avatar views: an empty userIcon URL shows the default drawable in the
	 * plain ImageView and hides the rounded one; otherwise the rounded view loads the URL through
	 * ImageLoader.
	 */
	public void showAccountInfo(){
		if(TextUtils.isEmpty(accountInfo.data.userIcon)){
			defaultIconView.setImageResource(R.drawable.default_dish_small);
			defaultIconView.setVisibility(View.VISIBLE);
			userIconView.setVisibility(View.INVISIBLE);
		}else{
			userIconView.setVisibility(View.VISIBLE);
			defaultIconView.setVisibility(View.GONE);
			userIconView.setBorderColor(getResources().getColor(R.color.user_icon_border));
			userIconView.setBorderWidth(0f);
			userIconView.setCornerRadius(6f);
			ImageLoader.getInstance().displayImage(accountInfo.data.userIcon, userIconView,imageOptions);
		}
		// Clears the address rows from the layout before they are added again from the response.
		addressContainer.removeAllViews();
		if(accountInfo!=null){
			com.sytavel.ui.models.AccountInfo.Data data = accountInfo.data;
			userNameText.setText(data.userName);
			mobileText.setText(data.mobile);
			mobileText.setText(UserPrefs.isPhoneBound()?data.mobile: getString(R.string.empty_str));
			nicknameText.setText(data.nickname);
			// With no saved addresses, one blank row is added; addAddressView turns that null into
			// a default-marked item only when it is the first row.
			if(data.orderAddress!=null&&data.orderAddress.size()>0){
				for(int i=0;i<data.orderAddress.size();i++){
						AddressItem item = data.orderAddress.get(i);
						addAddressView(item);
				}
			}else{
				addAddressView(null);
			}
		}
		
		((TextView)this.findViewById(R.id.userNameTextKey)).setText(
				localize("kTakeAwaySubmitOrderCellUserNameKey"));
		((TextView)this.findViewById(R.id.mobileTextKey)).setText(
				localizeAll("settingBingPhoneKey","："));
		((TextView)this.findViewById(R.id.updateTel)).setText(
				localize("settingBingPhoneViewControllerChangePhoneKey"));
		
		((TextView)this.findViewById(R.id.sureTextKey)).setText(
				localize("kTakeAwayTrueBtnKey"));
		((TextView)this.findViewById(R.id.uploadTextKey)).setText(
				localize("settingMainViewControllerClickToEdit"));
		nicknameText.setHint(localize("settingNickNameKey"));
		addAddressButton.setHint(localize("settingEditAccountInfoViewControllerNewAdressKey"));
		
		// Each loop builds its picker array in server order. When the account's stored value
		// equals an option's infoValue, the option's title goes on the button and its value is
		// stored.
		AccountInfo.DefaultInfos defaultInfos = accountInfo.getDate().getDefaultInfos();
		if(accountInfo.getDate()!=null&&defaultInfos!=null){
			sexItems = new PickerItem[defaultInfos.getSex().length];
			ageItems = new PickerItem[defaultInfos.getAge().length];
			educationItems = new PickerItem[defaultInfos.getEducation().length];
			jobItems = new PickerItem[defaultInfos.getJob().length];
			
			for(int i = 0;i<defaultInfos.getSex().length;i++){
				AccountInfo.InfoItem	infoItem = defaultInfos.getSex()[i];
				sexItems[i] = new PickerItem(infoItem.infoValue, infoItem.infoTitle);
				// Sex goes through String.valueOf, so a stored 2 matches an option whose infoValue
				// is "2"; age, education and job are compared as strings and skipped when null.
				if(String.valueOf(accountInfo.getDate().getSex()).equals(infoItem.infoValue)){
					sexButton.setText(infoItem.infoTitle);
					sexValue = infoItem.infoValue;
				}
			}
			
			for(int i = 0;i<defaultInfos.getAge().length;i++){
				AccountInfo.InfoItem	infoItem = defaultInfos.getAge()[i];
				ageItems[i] = new PickerItem(infoItem.infoValue, infoItem.infoTitle);
				if(accountInfo.getDate().getAge()!=null&&accountInfo.getDate().getAge().equals(infoItem.infoValue )){
					ageValue = infoItem.infoValue;
					ageButton.setText(infoItem.infoTitle);
				}
			}
			for(int i = 0;i<defaultInfos.getEducation().length;i++){
				AccountInfo.InfoItem	infoItem = defaultInfos.getEducation()[i];
				educationItems[i] = new PickerItem(infoItem.infoValue, infoItem.infoTitle);
				if(accountInfo.getDate().getEducation()!=null&&accountInfo.getDate().getEducation().equals(infoItem.infoValue)){
					educationValue = infoItem.infoValue;
					educationButton.setText(infoItem.infoTitle);
				}
			}
			for(int i = 0;i<defaultInfos.getJob().length;i++){
				AccountInfo.InfoItem	infoItem = defaultInfos.getJob()[i];
				jobItems[i] = new PickerItem(infoItem.infoValue, infoItem.infoTitle);
				if(accountInfo.getDate().getJob()!=null&&accountInfo.getDate().getJob().equals(infoItem.infoValue)){
					jobButton.setText(infoItem.infoTitle);
					jobValue = infoItem.infoValue;
				}
			}
			
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(whereForm!=null){
			this.findViewById(R.id.rightBtn).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dispatches by view id: back closes the screen, uploadTextKey opens the avatar source dialog,
	 * and each picker button opens a ShowPickDialog.
	 */
	public void onClick(android.view.View view){
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.uploadTextKey:
			Fragment  fragment;
			fragment = this.getSupportFragmentManager().findFragmentByTag(SettingEditActivity.ImagePikerDialog.TAG);
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
	        if (fragment != null) {
	            ft.remove(fragment);
	        }
			// The dialog starts the camera or gallery from this activity, so their results arrive
			// in this class's onActivityResult as 80 or 81.
			SettingEditActivity.ImagePikerDialog dialog = new SettingEditActivity.ImagePikerDialog();
	        dialog.show(getSupportFragmentManager(), SettingEditActivity.ImagePikerDialog.TAG);
			break;
		case R.id.sexButton:
			// Pickers open only after account info with option lists has loaded; before that the
			// click does nothing. The dialog receives the options under "pick", the current value
			// under "sortID", a localized title and a listener for the choice.
			if(accountInfo!=null&&accountInfo.getDate()!=null&&accountInfo.getDate().getDefaultInfos()!=null){
				ShowPickDialog shopTypePickDialog = new ShowPickDialog();
				shopTypePickDialog.setPickListener(new SexPickerListener(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", sexItems);
				bundle.putString("sortID", sexValue);
				bundle.putString("title", localize("prefectInformationSex"));
				shopTypePickDialog.setArguments(bundle);
				shopTypePickDialog.show(getSupportFragmentManager(), "ShowShopType");
			}
			break;
		case R.id.ageButton:
			if(accountInfo!=null&&accountInfo.getDate()!=null&&accountInfo.getDate().getDefaultInfos()!=null){
				ShowPickDialog shopTypePickDialog = new ShowPickDialog();
				shopTypePickDialog.setPickListener(new AgePickerListener(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", ageItems);
				bundle.putString("sortID", ageValue);
				bundle.putString("title", localize("prefectInformationAges"));
				shopTypePickDialog.setArguments(bundle);
				shopTypePickDialog.show(getSupportFragmentManager(), "ShowShopType");
			}
			break;
		case R.id.educationButton:
			if(accountInfo!=null&&accountInfo.getDate()!=null&&accountInfo.getDate().getDefaultInfos()!=null){
				ShowPickDialog shopTypePickDialog = new ShowPickDialog();
				shopTypePickDialog.setPickListener(new EducationPickerListener(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", educationItems);
				bundle.putString("sortID", educationValue);
				bundle.putString("title", localize("prefectInformationEducation"));
				shopTypePickDialog.setArguments(bundle);
				shopTypePickDialog.show(getSupportFragmentManager(), "ShowShopType");
			}
			break;
		case R.id.jobButton:
			if(accountInfo!=null&&accountInfo.getDate()!=null&&accountInfo.getDate().getDefaultInfos()!=null){
				ShowPickDialog shopTypePickDialog = new ShowPickDialog();
				shopTypePickDialog.setPickListener(new JobPickerListener(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", jobItems);
				bundle.putString("sortID", jobValue);
				bundle.putString("title", localize("prefectInformationJob"));
				shopTypePickDialog.setArguments(bundle);
				shopTypePickDialog.show(getSupportFragmentManager(), "ShowShopType");
			}
			break;
		}
	}
	
	/**
	 * Adds at most maxAddressCount rows. Only the first row, when given null, gets a fresh item
	 * with defaultStatus 1; a later null item goes to AddressView unchanged.
	 */
	public void addAddressView(AddressItem item){
		if(addressViews.size()<maxAddressCount){
			if(item==null&&addressViews.size()==0){
				item  = new AddressItem();
				item.defaultStatus = 1;
			}
			AddressView addressView =  new AddressView(this,item);
			addressView.setDefaultChange(new AddressSelectListener(this));
			addressContainer.addView(addressView.rootView);
			addressViews.add(addressView);
			// When the row count reaches the cap, the add button's text turns delete_color.
			if(addressViews.size()==maxAddressCount){
				addAddressButton.setTextColor(getResources().getColor(R.color.delete_color));
			}
			// The label is the localized address key plus the new row's position, so the second
			// row added gets the key followed by "2".
			switch(addressViews.size()){
			case 1:
				addressView.setAddressCount(localizeAll("settingEditAccountInfoViewControllerAddressKey","1"));
				break;
			case 2:
				addressView.setAddressCount(localizeAll("settingEditAccountInfoViewControllerAddressKey","2"));
				break;
			case 3:
				addressView.setAddressCount(localizeAll("settingEditAccountInfoViewControllerAddressKey","3"));
				break;
			}
		}
	}
	
	/**
	 * Static so the path written by ImagePikerDialog just before the camera starts can be read
	 * here when result 80 arrives.
	 */
	static String imagePath;
	
	/**
	 * Results other than RESULT_OK are ignored. 73 refreshes the bound phone, 80 and 81 check the
	 * image and forward it to the cropper as 82, and 82 shows the cropped bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode== RESULT_OK){
			 switch(requestCode){ 
			case 73:
				mobileText.setText(UserPrefs.getBindingPhone());
				break;
			case 80:
				// The camera's output counts as valid only if the file at imagePath now exists;
				// otherwise message 1 shows the invalid-image dialog.
				if ( !TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
					Intent intent = new Intent(activity, ImageCutActivity.class);
			        intent.putExtra("imageUrl", imagePath);
			        activity.startActivityForResult(intent, 82);
				} else {
					handler.sendEmptyMessage(1);
				}
				break;
			case 81:
				try {
					String imgPath = ImageUtils.getRealPathFromUri(this,data.getData());
					// The extension test is case-sensitive, so "photo.jpg" passes while
					// "photo.JPG" and paths with no extension post message 1.
					if (!TextUtils.isEmpty(imgPath) && (imgPath.endsWith("jpeg") || imgPath.endsWith("jpg") || 
							imgPath.endsWith("gif") || imgPath.endsWith("bmp") || imgPath.endsWith("png"))) {
						Intent intent = new Intent(activity, ImageCutActivity.class);
				        intent.putExtra("imageUrl", imgPath);
				        activity.startActivityForResult(intent, 82);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// the picked image is ignored when its path cannot be read
				}
				break;
			// The cropper returns the bitmap bytes under "bitmap" and the file path under "path".
			// The bytes are shown at once; the path is kept for encodeAvatar.
			case 82:
				Bitmap bitmap = null;
				if (data != null) {
		            byte[] bytes = data.getByteArrayExtra("bitmap");
		            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		            croppedImagePath = data.getExtras().getString("path");
				}
				if (bitmap != null) {
					userIconView.setVisibility(View.VISIBLE);
					defaultIconView.setVisibility(View.GONE);
		            userIconView.setImageBitmap(bitmap);
		            userIconView.setScaleType(ScaleType.FIT_XY);
					userIconView.setEnabled(true);
					userIconView.setClickable(true);
				}
				break;
			}
		}
	}
	/**
	 * Decodes the cropped file through ImageUtils.decodeScaledBitmap with 250 and 250 and returns
	 * it as Base64. Returns null when nothing was cropped or the decode yields no bitmap.
	 */
	public String encodeAvatar(){
	  String avatar = null;
	  if (!TextUtils.isEmpty(croppedImagePath)) {
		  Bitmap bitmap = ImageUtils.decodeScaledBitmap(croppedImagePath, 250, 250);
		  if (bitmap != null) {
			  avatar = ImageUtils.bitmapToBase64(bitmap);
		  }
	  }
	  return avatar;
    }
	
	/**
	 * Reached through handler message 1 when a captured or picked image cannot be used.
	 */
	final void showInvalidImageDialog() {
		CheckAlterDialog.createAlterDialog(activity, 6, null).show(getSupportFragmentManager() , "INVALID_IMAGE_ALTER_DIALOG");
	}
	
	/**
	 * Result 73 from UpdateTel makes onActivityResult show UserPrefs' bound phone.
	 */
	public void updateTel(View view){
		Intent intent  = new  Intent(this,UpdateTel.class);
		if(whereForm!=null){
			intent.putExtra("WhereForm",WhereForm.Where_Form_Inventory);
		}
		
		this.startActivityForResult(intent, 73);
	}
	
	/**
	 * The same list instance goes to both the params builder and the result callback, so both work
	 * on one object. send gets null for its JSON argument.
	 */
	public void sure(View view){
		ArrayList itemslList = new ArrayList();
		ApiRequest apiRequest = new ApiRequest(this);
		apiRequest.setParamsBuilder(new SettingJsonBuilder(this,itemslList));
		apiRequest.send(ApiUrls.editUserInfoUrl,null, AccountInfo.class);
		apiRequest.setCallback(new AlertMsgListener(this,itemslList));
	}
	
	/**
	 * Posts email, type 1, userName and mobile from UserPrefs to the same URL that sure() uses, on
	 * the application's shared request queue. The parsed AccountInfo goes to AccountInfoCallback.
	 */
	public void loadAccountInfo(){
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("email", UserPrefs.getEmail());
			jsonObj.put("type", 1);
			jsonObj.put("userName",UserPrefs.getUserName());
			jsonObj.put("mobile", UserPrefs.getMobile());
			GsonRequest<AccountInfo> request = new GsonRequest<AccountInfo>(ApiUrls.editUserInfoUrl, jsonObj, AccountInfo.class, new AccountInfoCallback(this));
			UIApplication.getInstance().addToRequestQueue(request);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Bottom dialog with three buttons. appIdBtn carries the cancel text and only dismisses,
	 * sureBtn takes a photo, and cancleBtn browses the library. It is public and static, as a
	 * fragment the framework can re-create must be.
	 */
	public static class ImagePikerDialog extends DialogFragment implements View.OnClickListener{
		public static final String TAG = "ImagePikerDialog";
		
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss");
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NO_TITLE, R.style.viewcontrolerDialog);
		}
		public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
			View	view= inflater.inflate(R.layout.image_piker, container ,false);
			Button btn1 =( Button) view.findViewById(R.id.appIdBtn);
			btn1.setText(LanguageManager.getText("kTakeAwayCancleBtnKey"));
			btn1.setOnClickListener(this);
			Button btn2 = (Button) view.findViewById(R.id.sureBtn);
			btn2.setText(LanguageManager.getText("detailViewControlerTakePhoto"));
			btn2.setOnClickListener(this);
			Button btn3 = (Button) view.findViewById(R.id.cancleBtn);
			btn3.setText(LanguageManager.getText("detailViewControlerBrowseFromLibrary"));
			btn3.setOnClickListener(this);
	  
			// Bottom gravity and a width of the full screen make the dialog span the bottom edge;
			// onActivityCreated sets the same width again through setLayout.
			getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			LayoutParams param = getDialog().getWindow()
					.getAttributes();
			param.width = UIApplication.getInstance().getScreenWidth();
			getDialog().getWindow().setAttributes(param);
			return view;
		};
		
		
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        getDialog().setCanceledOnTouchOutside(true);
	        getDialog().getWindow().setLayout(UIApplication.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT);
	    }

		@Override
		public void onClick(View v) {
			// Dismisses first, then starts the intent through getActivity(), so request codes 80
			// and 81 return to the host activity rather than this fragment.
			dismiss();
			
			switch(v.getId()){
			case R.id.cancleBtn:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				getActivity().startActivityForResult(intent, 81);
				break;
			case R.id.sureBtn:
				 // The camera path is used only while external storage is mounted; otherwise a
				 // retry alert is shown.
				 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				      try {
				        String imageCachePath;
				        // A camera app cannot write into this app's internal /data/data directory,
				        // so that prefix is swapped, turning "/data/data/x/cache" into
				        // "/sdcard/Android/data/x/cache".
				        if(UIApplication.imageCachePath.contains("/data/data")){
				          imageCachePath = UIApplication.imageCachePath.replace("/data/data", "/sdcard/Android/data");
				        }else{
				          imageCachePath = UIApplication.imageCachePath;
				        }
				        
				        File p = new File(imageCachePath);
				        if(!p.exists()){
				        	p.mkdirs();
				        }
				      
				        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        // The path is written to the static field before launch, because result 80
				        // reads it to find the captured file.
				        SettingEditActivity.imagePath = p + "/" + dateFormat.format(new Date()) + ".jpg";
					    Uri uri = Uri.fromFile(new File(SettingEditActivity.imagePath));
						
					   intent2.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
					   intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					   getActivity().startActivityForResult(intent2, 80);
				      }catch (ActivityNotFoundException e) {
				    	  CheckAlterDialog.showAlterDialog(getActivity(),getChildFragmentManager(),getString(R.string.sorry_please_retry));
				      }
					}else{
						CheckAlterDialog.showAlterDialog(getActivity(),getChildFragmentManager(),getString(R.string.sorry_please_retry));
					}
				break;
			case R.id.appIdBtn:
				break;
			}
		}
	}
}
