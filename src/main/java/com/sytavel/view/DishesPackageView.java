/*
 * Builds a vertical list of package groups for one dish. Each PackageItem gets a title TextView
 * followed by one CheckBox per sub-item: a single sub-item is added on its own, while larger
 * groups are laid out two per row. The group's isChoose mode sets the title suffix and decides
 * whether extra charges are shown. It also decides whether the boxes are locked as checked or get
 * a check listener. Every group's boxes and mode are recorded in itemMaps so setCheckBoxeEnabled
 * can toggle the selectable groups later, and showMustSelectDialog raises a CheckAlterDialog
 * through the stored FragmentManager.
 */
package com.sytavel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜品套餐View
 */
@SuppressLint("ViewConstructor")
public class DishesPackageView extends LinearLayout {

	private Context context;

	private ArrayList<PackageItem> packageItems;
	/**
	 * One map per addPackage call, in call order: "List" holds that group's CheckBoxes in sub-item
	 * order and "isChoose" holds its mode boxed as an Integer.
	 */
	ArrayList<HashMap<String, Object>> itemMaps = new ArrayList<HashMap<String, Object>>();

	private FragmentManager fragmentManager;

	private CookbookItem cookbookItem;

	private LayoutInflater inflater;

	private String priceUnit;

	/**
	 * Package-private so classes in this package can reach it; it is set through
	 * setOnCheckBoxClickListener.
	 */
	ChangeListener checkBoxClickListener;

	

	/**
	 * Set as this view's tag in the constructor, so a parent can locate the view with
	 * findViewWithTag.
	 */
	public static String packageViewTag = "DISHES_PACKAGE_VIEW_TAG";

	/**
	 * @param context
	 *            : activity
	 * @param fragmentManager
	 * 
	 * @param packageItems
	 *            : 包子项集合
	 * @param priceUnit
	 *            : 货币单位
	 */
	public DishesPackageView(Context context, FragmentManager fragmentManager,
			ArrayList<PackageItem> packageItems, String priceUnit,
			CookbookItem cookbookItem) {
		super(context,null);
		this.setId(R.id.dishes_package_root_view_id);
		this.setTag(packageViewTag);
		this.priceUnit = priceUnit;
		this.fragmentManager = fragmentManager;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.setOrientation(VERTICAL);
		this.packageItems = packageItems;
		this.cookbookItem = cookbookItem;
		// The fields above must be assigned before this loop, because addPackage reads inflater,
		// context and priceUnit; groups are appended in list order.
		for (PackageItem item : packageItems) {
			addPackage(item);
		}
	}

	/**
	 * Groups with isChoose 0 are skipped, so their boxes stay disabled and unclickable as
	 * addPackage left them; only groups in modes 1 and 2 follow the flag.
	 */
	public void setCheckBoxeEnabled(Boolean enabled) {
		if (itemMaps != null) {
			for (HashMap<String, Object> map : itemMaps) {
				ArrayList<CheckBox> list = (ArrayList<CheckBox>) map
						.get("List");
				// The mode was stored as an Integer, so toString followed by parseInt recovers it.
				int choose = Integer.parseInt(map.get("isChoose").toString());
				if (choose !=0) {
					for (CheckBox checkBox : list) {
						checkBox.setEnabled(enabled);
						checkBox.setClickable(enabled);
					}
				}
			}
		}
	}

	/**
	 * 添加一个包子项
	 * 
	 * @param item
	 */
	public void addPackage(PackageItem item) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		ArrayList<CheckBox> list = new ArrayList<CheckBox>();

		TextView textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.light_dark));

		int chooseNum = item.getChooseNum();
		final int choose = item.isChoose();
		// Mode 0 shows the bare name, while modes 1 and 2 append a bracketed count with the
		// required or optional text. For example, name "Drink", mode 1 and chooseNum 2 give
		// "Drink(" + required text + "2" + item text + ")"; any other mode leaves the title empty.
		if (0 == item.isChoose()) {
			textView.setText(item.getPname());
		} else if (1 == item.isChoose()) {
			StringBuffer buffer = new StringBuffer("(");
			buffer.append(LanguageManager.getText("kTakeAwayMenuCellRequiredKey"));
			buffer.append(chooseNum);
			buffer.append(LanguageManager.getText("kTakeAwayMenuCellItemKey"));
			buffer.append(")");
			textView.setText(item.getPname() + buffer);
		} else if (2 == item.isChoose()) {
			StringBuffer buffer = new StringBuffer("(");
			buffer.append(LanguageManager.getText("kTakeAwayMenuCellOptionalKey"));
			buffer.append(chooseNum);
			buffer.append(LanguageManager.getText("kTakeAwayMenuCellItemKey"));
			buffer.append(")");
			textView.setText(item.getPname() + buffer);
		}
		addView(textView);

		if (item.getSubList().size() == 1) {

			View view = inflater
					.inflate(R.layout.activity_package_item, this, false);
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.checkBox_item);

			// The extra charge appears only for a positive sprice in a selectable group (mode 1 or
			// 2); fixed groups show just the name.
			if (item.getSubList().get(0).getSprice() > 0
					&& (1 == choose || 2 == choose)) {// 如果额外加收金额
				String nameAndPrice = context.getString(
						R.string.menu_plus_price,
						item.getSubList().get(0).getSname(),
						priceUnit
								+ PriceFormatter.format(item.getSubList()
										.get(0).getSprice()));
				checkBox.setText(nameAndPrice);
			} else {
				checkBox.setText(item.getSubList().get(0).getSname());
			}
			list.add(checkBox);

			addView(view);
			// Fixed groups are checked and locked, and the sub-item is marked checked so the model
			// matches the screen.
			if (choose == 0) {// 刚进来时打钩,不能填，点击无响应效果
				checkBox.setChecked(true);
				checkBox.setClickable(false);
				checkBox.setEnabled(false);
				item.getSubList().get(0).setChecked(1);
			} else {
				// The listener is attached before the state restore below, so restoring a checked
				// sub-item fires it.
				checkBox.setOnCheckedChangeListener(
						new PackageCheckListener(this, checkBox, item));
			}
			// Restores the box from the model; for mode 0 this is always checked because of
			// setChecked(1) just above.
			if (item.getSubList().get(0).isChecked()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

		} else {
			final int size = item.getSubList().size();

			// 每行放两个子项，不足时用不可见的占位补齐
			for (int i = 0; i < size; i = (i + 1)) {
				LinearLayout line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setLayoutParams(new LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// The second element assigns i = i + 1, so together with the loop's own increment
				// i advances by two per row. With 3 sub-items the rows hold {0,1} and {2,3}, and
				// index 3 becomes a placeholder.
				int temp[] = new int[] { i, i = i + 1 };
				for (int j = 0; j < temp.length; j++) {
					int index = temp[j];
					if (index < size) {
						SubMenuItem subItemTemp = item.getSubList().get(index);
						View view = inflater.inflate(
								R.layout.activity_package_item, this, false);
						CheckBox checkBoxView = (CheckBox) view
								.findViewById(R.id.checkBox_item);

						if (subItemTemp.getSprice() > 0
								&& (1 == choose || 2 == choose)) {// 如果额外加收金额
							String nameAndPrice = context
									.getString(R.string.menu_plus_price,
											subItemTemp.getSname(), priceUnit
													+ PriceFormatter
															.format(subItemTemp
																	.getSprice()));
							checkBoxView.setText(nameAndPrice);
						} else {
							checkBoxView.setText(subItemTemp.getSname());
						}
						list.add(checkBoxView);
						// MATCH_PARENT width with weight 1 splits the row into two equal cells, so
						// a lone last item stays at half width.
						line.addView(view, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					} else {
						// The placeholder is INVISIBLE rather than GONE so it still takes its half
						// of the row; with a null root its LayoutParams come from the addView call
						// below.
						View view = inflater.inflate(
								R.layout.activity_package_item, null);
						view.setVisibility(View.INVISIBLE);
						line.addView(view, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					}
				}
				addView(line);
			}
			if (choose == 0) {// 刚进来时打钩,不能填
				// list was filled in sub-item order, so list index i matches getSubList() index i
				// when the model is marked checked.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setChecked(true);
					list.get(i).setEnabled(false);
					Resources system = Resources.getSystem();
					// The drawable is looked up by name in the platform "android" package rather
					// than through the app's R class.
					int resourceId = system.getIdentifier(
							"custom_checkbox_style05", "drawable", "android");
					list.get(i).setButtonDrawable(resourceId);
					list.get(i).setClickable(false);// 设置false后，点击事件无效，后不去除效果
					item.getSubList().get(i).setChecked(1);
				}

			} else {
				for (int i = 0; i < list.size(); i++) {
					CheckBox checkBox = list.get(i);
					// Each listener gets the whole group list, chooseNum and its own index. As in
					// the single case, it is attached before the saved state is restored.
					checkBox.setOnCheckedChangeListener(new DishCheckListener(
							this, list, chooseNum, item, i));
					if (item.getSubList().get(i).isChecked()) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
			}
		}
		// The map is recorded even when the group has no sub-items, in which case its list is
		// empty.
		map.put("List", list);
		map.put("isChoose", choose);
		itemMaps.add(map);
	}

	/**
	 * Returns the list given to the constructor, so callers see the checked states that addPackage
	 * wrote into its sub-items.
	 */
	public List<PackageItem> getitemList() {
		return packageItems;
	}

	public void setOnCheckBoxClickListener(ChangeListener onCheckBoxClickListener) {
		this.checkBoxClickListener = onCheckBoxClickListener;
	}


	// 弹出必选项提示框
	final void showMustSelectDialog(String packageName, int chooseNum) {
		String content;
		if (TextUtils.isEmpty(packageName)) {
			content = LanguageManager.getText("this1") + chooseNum
					+ LanguageManager.getText("kTakeAwayItemMustSelected");
		} else {
			content = packageName
					+ LanguageManager.getText("kTakeAwayItemMustSelected")
					+ chooseNum
					+ LanguageManager.getText("kTakeAwayMenuCellItemKey");
		}
		CheckAlterDialog alter = CheckAlterDialog.createAlterDialog(context,
				67, content);
		alter.setClickListener(new PackageDismissListener(this));
		alter.show(fragmentManager, "ORDER_CHECK_ALTER_DIALOG");// 显示出来
	}

}
