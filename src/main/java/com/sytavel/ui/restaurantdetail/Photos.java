/*
 * Shows the shop's comment photos in a multi-column grid and lets a signed-in user add a new one.
 * onAttach takes the photo list from the host RestaurantDetail, and onActivityCreated shows either
 * the grid or an empty view. The share button opens ImagePikerDialog, sending the user to
 * LoginActivity first if they are not signed in. The dialog starts the camera or the gallery
 * through its parent fragment, so the result comes back to this fragment's onActivityResult. That
 * method settles the image path in the static lastPhotoPath and calls uploadPhoto.
 */
package com.sytavel.ui.restaurantdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.huewu.pla.lib.MultiColumnListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.ImageUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Photos extends Fragment implements View.OnClickListener {
	

	private MultiColumnListView photoGrid;
	private PhotoAdapter photoAdapter;
	ArrayList<HashMap<String, Object>> photoList;
	Intent resultIntent;
    String shopId;	
	private View emptyView;
	/**
	 * Static path of the image to upload, shared between the dialog and the fragment. The camera
	 * branch sets it before launching, and a gallery result overwrites it.
	 */
	public static String lastPhotoPath = "";

	/**
	 * Static nested class, so the framework can recreate it without an outer instance. It calls
	 * getParentFragment, so it must be shown through a Photos child fragment manager, as
	 * showImagePicker does.
	 */
	public static class ImagePikerDialog extends DialogFragment implements View.OnClickListener {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmmss");

		public void onCreate(Bundle savedInstanceState) {			
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PickDialog);
		}

		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.dialog_picker, container,
					false);
			Button cancle = (Button) view.findViewById(R.id.cancle_button);
			cancle.setText(LanguageManager
					.getText("kTakeAwayCancleBtnKey"));
			cancle.setOnClickListener(this);
			Button photograph = (Button) view
					.findViewById(R.id.photograph_button);
			photograph.setText(LanguageManager
					.getText("detailViewControlerTakePhoto"));
			photograph.setOnClickListener(this);
			Button photo = (Button) view.findViewById(R.id.photo_button);
			photo.setText(LanguageManager.getText("detailViewControlerBrowseFromLibrary"));
			photo.setOnClickListener(this);
			// Places the dialog at the bottom of the screen and stretches it to the full screen
			// width.
			getDialog().getWindow().setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL);
			WindowManager.LayoutParams lp =getDialog().getWindow().getAttributes();
			lp.width=UIApplication.getInstance().getScreenWidth();
			getDialog().getWindow().setAttributes(lp);
			return view;
		}

		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setLayout(UIApplication.getInstance().getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		}

		public void onClick(View view) {
			// Dismisses the dialog first in every branch, including cancel.
			dismiss();
			String path;
			Intent intent;
			switch (view.getId()) {
			case R.id.cancle_button:
				break;
			case R.id.photograph_button:
				// Only works with mounted external storage; otherwise the same no-camera toast is
				// shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						path = UIApplication.imageCachePath;
						// Rewrites an internal "/data/data" cache path to the matching
						// "/sdcard/Android/data" path, so the photo file lands on external
						// storage.
						if (path.contains("/data/data")) {
							path = path.replace("/data/data", "/sdcard/Android/data"); 
						}
						File cache = new File(path);
						if (!cache.exists()) {	
							cache.mkdirs();
						}
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The path is saved before launching because the camera result is expected
						// to write to this file. onActivityResult then uploads whatever
						// lastPhotoPath holds.
						lastPhotoPath = cache + "/" + format.format(new Date()) + ".jpg";
						Uri uri = Uri.fromFile(new File(lastPhotoPath));
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);	
						// Started from the parent fragment with request code 9, so
						// Photos.onActivityResult receives the capture.
						getParentFragment().startActivityForResult(intent, 9);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this.getActivity(),
								R.string.no_camera_permissions, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this.getActivity(),
							R.string.no_camera_permissions, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.photo_button:
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setType("image/*");
				// Gallery pick with request code 16; the chosen content Uri comes back in the
				// result intent.
				getParentFragment().startActivityForResult(innerIntent, 16);
				break;
			}
		}
	}
		

	 @Override
	public void onAttach(Activity activity) {	
        super.onAttach(activity);
        // Any failure here, such as a host of another type, leaves photoList null, and the empty
        // view is shown.
        try {
        	RestaurantDetail mainActivity = ((RestaurantDetail) activity);
        	if(mainActivity.detailInfo != null){
        		if(mainActivity.detailInfo.getDetailInfo() != null){
        			photoList = mainActivity.detailInfo.getDetailInfo().shopCommentPics;
        		}
        	}
        } catch (Exception e) {
        }
     }
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		shopId = getArguments().getString("shopId");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restaurant_detail_photos,
				container, false);
		photoGrid = (MultiColumnListView) view.findViewById(R.id.photo_list);
		emptyView = view.findViewById(R.id.empty_view);
		Button shareButton = (Button) view.findViewById(R.id.share_button);
		shareButton.setOnClickListener(this);
		shareButton.setText(LanguageManager
				.getText("detailViewControlerSharePhoto"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		// Clears the image loader's in-memory bitmap cache before the grid is built.
		ImageLoader.getInstance().clearMemoryCache();		
		// The adapter is created once; on later calls it is only told that the data changed. With
		// no photo list, no adapter is made.
		if (photoAdapter == null && photoList != null) {
			photoAdapter = new PhotoAdapter(this,this.getActivity());
		} else if (photoList != null) {
			photoAdapter.notifyDataSetChanged();
		}
		if (photoAdapter != null && !photoAdapter.isEmpty()) {
			photoGrid.setAdapter(photoAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View view) {
		// Signed-in users go straight to the picker. Others go to login with request code 105, and
		// the picker opens after they return signed in.
		if (UserPrefs.isLoggedIn()) {
			showImagePicker();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("FromWhereType", FromWhereType.FROM_RESTAURANT_DETAIL);
			startActivityForResult(intent, 105);
		}
	}

	private void showImagePicker() {		
		// Looks up any earlier picker dialog by its tag before showing a new one under the same
		// tag.
		Fragment prev = getChildFragmentManager().findFragmentByTag("ImagePikerDialog");
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if(prev != null){
			ft.remove(prev);
		}	
		ImagePikerDialog dialog = new ImagePikerDialog();
		dialog.show(getChildFragmentManager(), "ImagePikerDialog");
	}
	
	/**
	 * Builds the upload request: PhotoUploadParams supplies the parameters and
	 * PhotoUploadResponseListener parses the reply. It is sent to the upload URL, and
	 * PhotoErrorListener is set as the callback.
	 */
	private void uploadPhoto() {
		ApiRequest<ModelUtil> apiRequest = new ApiRequest<ModelUtil>(this);
		apiRequest.setParamsBuilder(new PhotoUploadParams(this));
		apiRequest.setParseCallback(new PhotoUploadResponseListener(this));
		apiRequest.send(ApiUrls.uploadUrl, null, ModelUtil.class);
		apiRequest.setCallback(new PhotoErrorListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		// 105: back from login; 16: picked from gallery; otherwise taken with the camera
		if (requestCode == 105) {
			// The login result is also forwarded to the host activity before the picker opens.
			if (UserPrefs.isLoggedIn()) {
				((RestaurantDetail)this.getActivity()).onActivityResult(requestCode, resultCode, data);
				showImagePicker();
			}
			return;
		}
		
		// A camera result keeps the path set by the dialog. A gallery result replaces it with the
		// file path resolved from the returned Uri.
		resultIntent = data;
		try {
			if (requestCode == 16) {
				Uri mImageCaptureUri = resultIntent.getData();
				lastPhotoPath = ImageUtils.getRealPathFromUri(getActivity(), mImageCaptureUri);
			}
			uploadPhoto();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
