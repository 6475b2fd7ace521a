/*
 * A dialog that shows a set meal: photo, name, description, the first price type and one package
 * view per dish package. All data comes from the CookbookListInfo argument, which the dialog also
 * updates with a total price and a quantity of 1. The total starts from the first price type's
 * price, and in the unselected mode it adds the price of each selected item. Tapping the outer
 * area or outside the dialog closes it.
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
import com.oblavio.ui.model.DishItem;
import com.oblavio.ui.model.DishPackage;
import com.oblavio.ui.model.DishSpecModel;
import com.oblavio.ui.ordering.DataMode;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;
import com.oblavio.view.DishesPackageView;

import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class OrderScanMenuSetMealPicker extends RoboDialogFragment {

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_image_photo)
	ImageView photoView;

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_textView_tatal_price)
	private TextView priceText;

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_textView_content)
	private TextView contentText;

	@InjectView(R.id.id_ordering_tv_dishesDescription)
	private TextView descriptionText;

	@InjectView(R.id.dishes_package_layout_menu)
	private LinearLayout menuContainer;

	@InjectView(R.id.relativeLayout_01)
	private RelativeLayout clickArea;

	/**
	 * One view per package, kept in package order so the prices can be summed after they are
	 * built.
	 */
	private DishesPackageView[] packageViews;

	CookbookListInfo cookInfo;

	/**
	 * The set-meal price as computed in showPackages, and also written to cookInfo.
	 */
	private float totalPrice = 0;
	/**
	 * The price of the first price type, read in onCreate; the argument must have at least one
	 * price type or that read throws.
	 */
	private float basePrice = 0;
	/**
	 * Decides both how the package views are built and whether selected item prices are added to
	 * the total.
	 */
	private DataMode scanType = DataMode.DATA_SCAN_TYPE;
	DisplayImageOptions imageOptions;

	public static OrderScanMenuSetMealPicker newInstance(CookbookListInfo cookbookInfo) {
		OrderScanMenuSetMealPicker fragment = new OrderScanMenuSetMealPicker();
		Bundle args = new Bundle();
		args.putSerializable("CookbookListInfo", cookbookInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows a default dish picture while loading or when the URL is empty, and caches images
		// in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_dishes_default)
				.showStubImage(R.drawable.ic_dishes_default).cacheInMemory()
				.cacheOnDisc().build();

		/**
		 * 把Dialogfragment的样式设置为dialog02
		 */
		setStyle(R.style.dialog02, R.style.dialog02);
		cookInfo = (CookbookListInfo) getArguments().getSerializable(
				"CookbookListInfo");
		basePrice = ((DishSpecModel) cookInfo.getPriceTypes().get(0)).getPrice();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View dialogView = inflater.inflate(
				R.layout.fragment_scan_menu_set_meal_info, null);

		return dialogView;
	}

	/**
	 * Rebuilds the package list from scratch on each call, so repeated calls do not stack views.
	 */
	void showPackages() {
		menuContainer.removeAllViews();
		int count = cookInfo.getPackages().size();
		packageViews = new DishesPackageView[count];
		for (int i = 0; i < count; i++) {
			DishesPackageView dishesPackageView = new DishesPackageView(
					getActivity(), (DishPackage) cookInfo.getPackages().get(i), scanType);
			menuContainer.addView(dishesPackageView);
			packageViews[i] = dishesPackageView;
		}
		// The total always starts at the base price, so repeated calls do not add to a previous
		// total.
		totalPrice = basePrice;

		// Only in the unselected mode are item prices added; for example a base of 30 with
		// selected items of 5 and 8 gives 43. In the scan mode set above, the total stays equal to
		// the base price.
		if (scanType == DataMode.DATA_UNSELECTED_TYPE) {
			for (int i = 0; i < count; i++) {
				List<DishItem> dishes = packageViews[i].getitemList();
				for (DishItem iterable_element : dishes) {
					if (iterable_element.isSelected()) {
						totalPrice += iterable_element.getPrice();
					}
				}
			}
		}
		// Passes the computed total back into the shared argument object.
		cookInfo.setTotalPrice(totalPrice);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		// Each time the dialog opens, the meal's quantity is reset to 1.
		cookInfo.setQuantity(1);
		getDialog().setCanceledOnTouchOutside(true);

		clickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void bindViews() {
		descriptionText.setText(cookInfo.getDescription());
		descriptionText.setMovementMethod(new ScrollingMovementMethod());
		contentText.setText(cookInfo.getName());
		
		if (TextUtils.isEmpty(cookInfo.getImageUrl())) {
			photoView.setVisibility(View.GONE);
		} else {
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The photo height is the scaled screen width times 470/640, and FIT_XY stretches the
			// image to fill that box.
			int height = (int) (UIApplication.getInstance().getScreenWidth()
					* Constants.screenScale * 470f / 640f);
			photoView.getLayoutParams().height = height;
			ViewTreeObserver vto = photoView.getViewTreeObserver();
			// load the photo once the view has been laid out
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener removes itself after the first layout pass, so the image loads
					// once; API 16 renamed the removal method.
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
		
		// The description view is hidden when there is no text, so no blank area is left.
		if (TextUtils.isEmpty(cookInfo.getDescription())) {
			descriptionText.setVisibility(View.GONE);
		} else {
			descriptionText.setVisibility(View.VISIBLE);
		}

		showPackages();
		LogUtil.info("cookInfo.getPriceTypes()",
				((DishSpecModel) cookInfo.getPriceTypes().get(0)).toString());
		if ((cookInfo.getPriceTypes() != null) && (cookInfo.getPriceTypes().size() > 0)) {

			// Price type 1 shows the given price text as it is; any other type shows the formatted
			// price and spec name through an HTML string resource.
			priceText.setText(((DishSpecModel) cookInfo.getPriceTypes().get(0)).getPriceType() == 1
					? ((DishSpecModel) cookInfo.getPriceTypes().get(0)).getPriceText()
					: Html.fromHtml(getString(
					R.string.str_lable_ordering_23,
					PriceFormatter.format(((DishSpecModel) cookInfo.getPriceTypes()
							.get(0)).getPrice()), ((DishSpecModel) cookInfo.getPriceTypes()
							.get(0)).getSpecName())));
		}

	}
}
