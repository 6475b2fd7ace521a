package com.sytavel.ui.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bottom sheet for choosing the avatar source. Button ids do not match their labels: cancleBtn
 * opens the gallery, sureBtn the camera, and appIdBtn only closes.
 */
public class SettingEditActivity$ImagePikerDialog extends DialogFragment implements View.OnClickListener{
		public static final String TAG = "ImagePikerDialog";
		
		/**
		 * kk gives hours 1 to 24, so a shot just after midnight is named with hour 24. The
		 * 14-digit stamp changes once per second, so two shots in the same second reuse one file
		 * name.
		 */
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
	  
			// The sheet is full screen width and anchored to the bottom; onActivityCreated applies
			// the width again with wrap-content height.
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
			// Dismissed first, so every button, including the close button, closes the sheet.
			dismiss();
			
			switch(v.getId()){
			case R.id.cancleBtn:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				getActivity().startActivityForResult(intent, 81);
				break;
			case R.id.sureBtn:
				 // The capture file lives on external storage, so without mounted media the camera
				 // is not started.
				 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				      try {
				        String imageCachePath;
				        // The camera runs in another app, which cannot write into this app's
				        // private /data/data folder. The path is therefore moved to the matching
				        // external folder, e.g. /data/data/x/cache becomes
				        // /sdcard/Android/data/x/cache.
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
				        // Must be set before launching, because the result under code 80 checks
				        // that this file exists.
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
