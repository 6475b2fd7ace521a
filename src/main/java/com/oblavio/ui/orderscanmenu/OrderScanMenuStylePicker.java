/*
 * A dialog that shows a dish's photo, name, description and its price options, all taken from a
 * CookbookListInfo argument. bindHeader fills the top part and showStyles then lists the prices.
 * When the price mode is 1, every price type is listed; otherwise only the first one is. Tapping
 * the outer area or outside the dialog closes it.
 */
package com.oblavio.ui.orderscanmenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.Constants;
import com.oblavio.UIApplication;
import com.oblavio.ui.R;
import com.oblavio.ui.model.CookbookListInfo;
import com.oblavio.ui.model.DishSpecModel;
import com.oblavio.util.PriceFormatter;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class OrderScanMenuStylePicker extends RoboDialogFragment {

	@InjectView(R.id.id_ordering_DiaologCustom_image_photo)
	ImageView photoView;

	@InjectView(R.id.id_ordering_DiaologCustom_textView_content)
	private TextView contentText;

	@InjectView(R.id.id_ordering_tv_dishesDescription)
	private TextView descriptionText;

	@InjectView(R.id.id_ordering_DiaologCustom_container_styles)
	private LinearLayout stylesContainer;

	@InjectView(R.id.relativeLayout_01)
	private RelativeLayout clickArea;
	
	/**
	 * Hidden and shown together with the description, so no divider appears above an empty
	 * description.
	 */
	@InjectView(R.id.id_View_divide01)
	private View divider;

	CookbookListInfo cookInfo;
	/**
	 * A default dish picture for empty URLs and while loading, with memory and disk caching.
	 */
	DisplayImageOptions imageOptions;

	public static OrderScanMenuStylePicker newInstance(
			CookbookListInfo cookbookInfo) {
		OrderScanMenuStylePicker fragment = new OrderScanMenuStylePicker();
		Bundle args = new Bundle();
		args.putSerializable("CookbookListInfo", cookbookInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_dishes_default)
				.showStubImage(R.drawable.ic_dishes_default).cacheInMemory()
				.cacheOnDisc().build();

		/**
		 * 把Dialogfragment的样式设置为dialog02
		 */
		setStyle(R.style.dialog02, R.style.dialog02);
		// Unlike the set-meal picker, this reads no price here, so an empty price list only leaves
		// the price area blank.
		cookInfo = (CookbookListInfo) getArguments().getSerializable(
				"CookbookListInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View dialogView = inflater.inflate(
				R.layout.fragment_scan_menu_style_picker, container, false);

		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header is filled before the price rows are built; the two steps share no state apart
		// from cookInfo.
		bindHeader();

		showStyles();

		clickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getDialog().setCanceledOnTouchOutside(true);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void bindHeader() {
		contentText.setText(cookInfo.getName());
		
		if (TextUtils.isEmpty(cookInfo.getImageUrl())) {
			photoView.setVisibility(View.GONE);
		} else {
			// The photo box is the scaled screen width times 470/640; for example a width of 640
			// at scale 1 gives 470 pixels.
			int height = (int) (UIApplication.getInstance().getScreenWidth()
					* Constants.screenScale * 470f / 640f);
			photoView.getLayoutParams().height = height;
			ViewTreeObserver vto = photoView.getViewTreeObserver();
			// load the photo once the view has been laid out
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Removes itself on the first layout so the image is requested only once; the
					// API 16 check picks the method name that the running platform has.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						photoView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					} else {
						photoView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}

					ImageLoader.getInstance().displayImage(cookInfo.getImageUrl(),
							photoView, imageOptions);
				}
			});
		}
		
		if (TextUtils.isEmpty(cookInfo.getDescription())) {
			descriptionText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			descriptionText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			descriptionText.setText(cookInfo.getDescription());
			// Lets a long description scroll inside its own view.
			descriptionText.setMovementMethod(new ScrollingMovementMethod());
		}
	}

	@SuppressWarnings("deprecation")
	private void showStyles() {
		// Cleared first so that calling this again does not add duplicate rows.
		stylesContainer.removeAllViews();

		if ((cookInfo.getPriceTypes() != null) && (cookInfo.getPriceTypes().size() > 0)) {
			// Price mode 1 lists every price type in order, using string 22, which takes the spec
			// name and then the price; other modes show only the first price type, using string
			// 23, which takes the price and then the spec name.
			if (cookInfo.getPriceMode() == 1) {
				int size = cookInfo.getPriceTypes().size();

				for (int i = 0; i < size; i++) {
					DishSpecModel price = (DishSpecModel) cookInfo.getPriceTypes().get(i);

					TextView textView = new TextView(getActivity());
					textView.setTextColor(getResources().getColor(
							R.color.color_all_text01));
					// The size is a plain float, which TextView treats as scaled pixels (sp).
					textView.setTextSize(16);
					// Price type 1 shows the given price text without formatting.
					textView.setText(price.getPriceType() == 1 ? price.getPriceText() : Html
							.fromHtml(getString(R.string.str_lable_ordering_22,
									price.getSpecName(),
									PriceFormatter.format(price.getPrice()))));

					stylesContainer.addView(textView);
				}
			} else {
				DishSpecModel price = (DishSpecModel) cookInfo.getPriceTypes().get(0);

				TextView textView = new TextView(getActivity());
				textView.setTextColor(getResources().getColor(
						R.color.color_all_text01));
				textView.setTextSize(16);
				textView.setText(price.getPriceType() == 1 ? price.getPriceText() : Html
						.fromHtml(getString(R.string.str_lable_ordering_23,
								PriceFormatter.format(price.getPrice()), price.getSpecName())));

				stylesContainer.addView(textView);
			}
		}
	}

}
