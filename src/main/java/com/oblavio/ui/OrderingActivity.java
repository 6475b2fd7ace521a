/*
 * Runs a restaurant's ordering screen. It resolves the shop from the launching intent, attaches
 * the tagged OrderMenuList fragment and starts a MenuLoader with id 1 or 2. On completion,
 * applyLoadResult either hands the categories to that fragment and refreshes the side drawer, or
 * shows the server message and closes. Nine ORMLite DAOs for the menu, option, remark and cart
 * tables are fetched together by initDaos and exposed through lazy getters; initTables and
 * saveMenuData work through them. updateCartSummary records the cart count and total that gate
 * submission, and take-out settings come back through handleTakeOutResult.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.markupartist.android.widget.ScrollingTextView;
import com.oblavio.UIApplication;
import com.oblavio.a.DishCategory;
import com.oblavio.a.LoadResult;
import com.oblavio.a.TakeOutOrder;
import com.oblavio.ui.a.DrawerAdapter;
import com.oblavio.ui.c.DatabaseHelper;
import com.oblavio.ui.model.CartRecord;
import com.oblavio.ui.model.CategoryRecord;
import com.oblavio.ui.model.CookbookListInfo;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishItem;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.DishSpecModel;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.MenuCategory;
import com.oblavio.ui.model.OptionItemRecord;
import com.oblavio.ui.model.OptionModel;
import com.oblavio.ui.model.OptionRecord;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.ui.ordering.OrderMenuList;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 手机自己订餐详情 (订餐二级界面)
 *
 */
public class OrderingActivity extends DbBaseActivity<DatabaseHelper> implements LoaderManager.LoaderCallbacks<LoadResult> {
    // 头部组件
    @InjectView(R.id.id_home_tv_title)
    private ScrollingTextView titleText;
    // 购物车组件
    @InjectView(R.id.id_home_tv_total_price)
    private TextView totalPriceText;
    /**
     * Shows the raw quantity string given to updateCartSummary; it is hidden together with
     * imageView when that string is empty.
     */
    @InjectView(R.id.id_order_menu_tv_count)
    private TextView countText;
    @InjectView(R.id.login_status)
    private View loginStatusView;
    // 侧滑菜单
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.left_drawer)
    ListView leftDrawer;
    @InjectView(R.id.id_ImageView)
    private View imageView;
    /**
     * Read from the "WhereFrom" extra; FROM_WHERELOGO makes onCreate clear the login flag and take
     * the shop id from the application instead of the intent.
     */
    EntryPoint entryPoint;
    /**
     * Set to this in onCreate and passed to the loader, the drawer adapter, the dialog builder and
     * intents.
     */
    OrderingActivity activity;
    String shopId;
    /**
     * 订餐列表
     * menuTotalList 有数据时使用 2 号加载器, 否则使用 1 号加载器获取菜品详情
     */
    private ArrayList<DishCategory> menuTotalList;
    private DrawerAdapter drawerAdapter;
    /**
     * Created empty in setupContent, so applyLoadResult finds it non-null; the drawer adapter is
     * built around this list.
     */
    ArrayList<MenuCategory> menuCategories;
    private Dao<CategoryRecord, String> categoryDao;// 列出一个所有类别
    // 商品列表
    private Dao<DishRecord, String> dishDao;
    // 商品规格列表
    private Dao<DishSpecRecord, String> dishSpecDao;
    // 所有商品属性的所有类别
    private Dao<OptionRecord, String> optionDao;
    // 商品属性子选项的列表
    private Dao<OptionItemRecord, Integer> optionItemDao;
    // 选择菜品 备注
    private Dao<RemarkItem, Integer> remarkDao;
    // 选择的菜品属性 可以定制的 菜品列表
    private Dao<DishInCart, Integer> dishInCartDao;
    private Dao<OrderItemRecord, String> orderItemDao;
    private Dao<CartRecord, Integer> cartDao;
    private String shopName;
    /**
     * Parsed copies of the strings last passed to updateCartSummary, reset to 0 together when
     * either fails to parse; submission refuses to open the cart while quantity is 0 and forwards
     * both values as extras.
     */
    private int quantity = 0;// 总数量
    private float totalPrice = 0;// 总价格
    /**
     * Holds the take-out and booking settings; submission needs at least one with enabled == 1.
     * Within this class it is assigned only by handleTakeOutResult, so until then the submit
     * button does nothing.
     */
    TakeOutOrder takeOutOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);
        entryPoint = (EntryPoint) getIntent().getSerializableExtra("WhereFrom");
        activity = this;
        // This branch leaves shopName null, so the title starts blank until applyLoadResult writes
        // the shop name from the load result.
        if (entryPoint == EntryPoint.FROM_WHERELOGO) {
            UserSession.setLoggedIn(false);
            shopId = UIApplication.getInstance().getRestaurantId();
        } else {
            shopId = getIntent().getStringExtra("shopId");
            shopName = getIntent().getStringExtra("shopName");
        }
        titleText.setText(shopName);
        setupContent(savedInstanceState);
    }

    /**
     * 内容
     *
     * @param savedInstanceState
     */
    private void setupContent(Bundle savedInstanceState) {
        // The intent's menu list only chooses the loader id below; applyLoadResult later replaces
        // it with the loaded categories.
        menuTotalList = (ArrayList<DishCategory>) getIntent().getSerializableExtra("menuTotalList");
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it under the same "OrderMenuList" tag, which applyLoadResult and
        // onClickListener use to find it. It receives the shop id under the key "ShopId".
        if (savedInstanceState == null) {
            OrderMenuList fragment = new OrderMenuList();
            Bundle arg = new Bundle();
            arg.putString("ShopId", shopId);
            fragment.setArguments(arg);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_layout_fragment_container1, fragment, "OrderMenuList");
            transaction.commit();
        }
        menuCategories = new ArrayList<>();
        initDaos();
        titleText.requestFocus();
        // 获取餐厅菜单
        int loaderId = (menuTotalList != null) ? 2 : 1;
        // MenuLoader gets this id through onCreateLoader, and applyLoadResult treats results from
        // ids 1 and 2 alike.
        getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    /**
     * Fetches all nine DAOs from the helper in one pass; an exception is only printed, leaving the
     * field that failed and those after it null, so each getter calls this again while its own
     * field is null.
     */
    private void initDaos() {
        try {
            categoryDao = getHelper().getDao(CategoryRecord.class);
            dishDao = getHelper().getDao(DishRecord.class);
            dishSpecDao = getHelper().getDao(DishSpecRecord.class);
            optionDao = getHelper().getDao(OptionRecord.class);
            optionItemDao = getHelper().getDao(OptionItemRecord.class);
            remarkDao = getHelper().getDao(RemarkItem.class);
            dishInCartDao = getHelper().getDao(DishInCart.class);
            orderItemDao = getHelper().getDao(OrderItemRecord.class);
            cartDao = getHelper().getDao(CartRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader receives the context, this activity and the id chosen in setupContent.
     */
    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        return new MenuLoader(this, activity, id);
    }

    /**
     * Prepares the local menu tables for a fresh import. It checks only the category table: if
     * that is missing, all nine tables are created; otherwise all nine are emptied with an
     * unconditioned delete. The DAOs must already be set by initDaos. The logged duration is in
     * whole seconds because the millisecond difference is integer-divided by 1000, so 1999 ms logs
     * as 1.
     */
    final void initTables() throws java.sql.SQLException {
        long time = System.currentTimeMillis();
        LogUtil.log("dev", "Create--->>start-->>");
        if (!categoryDao.isTableExists()) {
            getHelper().createTable(CategoryRecord.class, true);
            getHelper().createTable(DishRecord.class, true);
            getHelper().createTable(DishSpecRecord.class, true);
            getHelper().createTable(OptionRecord.class, true);
            getHelper().createTable(OptionItemRecord.class, true);
            getHelper().createTable(RemarkItem.class, true);
            getHelper().createTable(DishInCart.class, true);
            getHelper().createTable(OrderItemRecord.class, true);
            getHelper().createTable(CartRecord.class, true);
        } else {
            categoryDao.delete(categoryDao.deleteBuilder().prepare());
            dishDao.delete(dishDao.deleteBuilder().prepare());
            dishSpecDao.delete(dishSpecDao.deleteBuilder().prepare());
            optionDao.delete(optionDao.deleteBuilder().prepare());
            optionItemDao.delete(optionItemDao.deleteBuilder().prepare());
            remarkDao.delete(remarkDao.deleteBuilder().prepare());
            dishInCartDao.delete(dishInCartDao.deleteBuilder().prepare());
            orderItemDao.delete(orderItemDao.deleteBuilder().prepare());
            cartDao.delete(cartDao.deleteBuilder().prepare());
        }
        long time2 = System.currentTimeMillis();
        LogUtil.log("dev", "Create--->>end-->>" + ((time2 - time) / 1000));
    }

    /**
     * 将加载到的菜单数据写入本地数据库
     *
     * @param result
     * @throws java.sql.SQLException
     */
    private void saveMenuData(LoadResult result) throws java.sql.SQLException {
        long time = System.currentTimeMillis();
        LogUtil.log("dev", "time--->>start-->>" + time);
        // Nothing is written unless the result, its data and its category list are all present;
        // remarks are stored first, one row per string.
        if (result != null && result.getData() != null && result.getData().getCategories() != null) {
            // 添加备注信息 一行一个
            if (result.getData().getRemarks() != null && result.getData().getRemarks().size() > 0) {
                for (String item : result.getData().getRemarks()) {
                    remarkDao.create(new RemarkItem(item));
                }
            }
            for (DishCategory category : result.getData().getCategories()) {
                categoryDao.create(new CategoryRecord(category.getCategoryId(), category.getCategoryName()));
                for (CookbookListInfo info : category.getDishes()) {
                    // The list price comes from the first spec only: "￥" plus its price text when
                    // priceType is non-zero, otherwise the formatted sum of its price and the
                    // dish's priceOffset (price 10 with offset 2 formats 12). A dish with no specs
                    // keeps just "￥".
                    String sellPrice = "￥";
                    ArrayList<DishSpecModel> specs = info.getSpecs();
                    if (specs != null && !specs.isEmpty()) {
                        if (specs.get(0).getPriceType() != 0) {
                            sellPrice += specs.get(0).getPriceText();
                        } else {
                            sellPrice += PriceFormatter.format(specs.get(0).getPrice() + info.getPriceOffset());
                        }
                    }
                    // 菜品列表
                    DishRecord record = new DishRecord(info.getDishId(), category.getCategoryId(), info.getName(),
                            info.getImage(), info.getDescription(), info.getUnit(), info.getCustomizable(),
                            info.getSalesCount(), info.getRecommend(), info.getSpicy(), info.getRemark(), "", sellPrice);
                    dishDao.create(record);
                    // 向规格添加数据
                    if (specs != null) {
                        for (DishSpecModel specModel : specs) {
                            DishSpecRecord specRecord = new DishSpecRecord(info.getDishId(), specModel.getPriceText(),
                                    specModel.getSpecName(), specModel.getPriceType(),
                                    specModel.getPrice() + info.getPriceOffset());
                            dishSpecDao.create(specRecord);
                        }
                    }
                    // 只有在菜品存在可定制属性的时候写入本地数据库
                    if (info.getCustomizable() == 1) {
                        // Each option row is linked to its dish, and each item row holds the
                        // created OptionRecord as its parent option.
                        for (OptionModel option : info.getOptions()) {
                            OptionRecord optionRecord = new OptionRecord(option.getOptionId(), info.getDishId(),
                                    option.getOptionName(), option.getSelectType(), option.getSortOrder());
                            optionDao.create(optionRecord);
                            for (DishItem item : option.getItems()) {
                                optionItemDao.create(new OptionItemRecord(item.getItemId(), item.getItemName(),
                                        item.getItemPrice(), optionRecord));
                            }
                        }
                    }
                }
            }
        }
        long time2 = System.currentTimeMillis();
        LogUtil.log("dev", "time--->>end-->>" + ((time2 - time) / 1000));
    }

    @Override
    public void onLoadFinished(Loader<LoadResult> loader, LoadResult result) {
        applyLoadResult(loader, result);
    }

    /**
     * 处理加载结果
     *
     * @param loader
     * @param result
     */
    public void applyLoadResult(Loader<LoadResult> loader, LoadResult result) {
        // The progress view is hidden first, whatever the outcome; a null result closes the screen
        // without a message.
        loginStatusView.setVisibility(View.GONE);
        if (result == null) {
            finish();
        } else {
            if (result != null && result.getData() != null) {
                titleText.setText(result.getData().getShopName());
            }
            // Only code 200 with at least one category, from either loader, keeps the screen open
            // and binds the fragment. Every other result shows its message, if there is one, and
            // closes the activity.
            if ((loader.getId() == 1 || loader.getId() == 2) && result != null && result.getCode() == 200 && result.getData().getCategories() != null && result.getData().getCategories().size() > 0) {// 获取数据后  返回
                // The loaded categories replace whatever the intent supplied. The fragment is
                // found by tag and bound to this activity; if it is absent, nothing is bound.
                menuTotalList = result.getData().getCategories();
                OrderMenuList orderMenuList = (OrderMenuList) getSupportFragmentManager()
                        .findFragmentByTag("OrderMenuList");
                if (orderMenuList != null) {
                    orderMenuList.bindActivity(this,result.getData().getCategories());
                }
            } else {
                // A failed result with an empty message closes silently.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage(), 0);
                }
                finish();
            }
            // This block runs even right after finish(). The first pass builds the adapter, its
            // click listener and the drawer shadow; later passes only hand the same list back
            // through setData.
            if (menuCategories != null && drawerAdapter == null) {
                drawerAdapter = new DrawerAdapter(activity, menuCategories);
                drawerAdapter.setOnItemClickListener(new DrawerItemClickListener(this));
                drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
                leftDrawer.setAdapter(drawerAdapter);
            } else if (menuCategories != null) {
                drawerAdapter.setData(menuCategories);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<LoadResult> loader) {
    }

    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.id_order_menu_iBtn_back:// 返回
                showQuitDialog();
                break;
            case R.id.id_order_menu_btn_submit:// 去下单
                // Submission is allowed when either take-out or booking is enabled (value 1). With
                // both off, the tap does nothing; with a zero quantity, a toast asks the user to
                // pick dishes.
                boolean cansubmit = takeOutOrder != null && takeOutOrder.getTakeOutSetting() != null && takeOutOrder.getTakeOutSetting().getEnabled() == 1;
                boolean isbooking = takeOutOrder != null && takeOutOrder.getBookingSetting() != null && takeOutOrder.getBookingSetting().getEnabled() == 1;
                if (cansubmit || isbooking) {
                    if (quantity == 0) {
                        ToastUtils.showToast(R.string.str_wantToTakeOut_selected_dishes, 0);
                    } else {
                        // The cart is started through the fragment with request code 38, so its
                        // result is delivered to the fragment. Quantity, total, shop and take-out
                        // settings travel as extras, the count under the key "quanlity".
                        Intent shoppingCart = new Intent();
                        shoppingCart.setClass(activity, ShoppingCart.class);
                        shoppingCart.putExtra("quanlity", quantity);
                        shoppingCart.putExtra("totalPrice", totalPrice);
                        shoppingCart.putExtra("shopName", shopName);
                        shoppingCart.putExtra("shopId", shopId);
                        // 外卖的 数据
                        shoppingCart.putExtra("TakeOutData", takeOutOrder);
                        OrderMenuList orderMenuList = (OrderMenuList) getSupportFragmentManager()
                                .findFragmentByTag("OrderMenuList");
                        if (orderMenuList != null)
                            orderMenuList.startActivityForResult(shoppingCart, 38);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 按下键盘上返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted and answered with the quit dialog; repeats from
        // a held key get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showQuitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both dialog buttons share one MyOnClickListener built around this activity.
     */
    private void showQuitDialog() {
        MyOnClickListener listener = new MyOnClickListener(this);
        // 友好提示
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.str_logo_prompt);
        builder.setMessage(R.string.str_order_quit_prompt_);
        builder.setNegativeButton(R.string.str_logo_cancle, listener);
        builder.setPositiveButton(R.string.str_public_ok, listener);
        builder.create().show();
    }

    /**
     * Shows the cart count and total, both given as strings, and keeps numeric copies. An empty
     * total collapses the price view to zero height, skipping that when it is already zero; a
     * non-empty total restores wrap-content height and formats the text. An empty count hides the
     * count and the image. The count is parsed first: "3" and "12.5" give 3 and 12.5, while "3"
     * and "" make the float parse throw, and the catch resets both to 0.
     */
    public void updateCartSummary(String quantity, String totalPrice) {
        if (TextUtils.isEmpty(totalPrice)) {
            if (totalPriceText.getHeight() != 0) {
                ViewGroup.LayoutParams params = totalPriceText.getLayoutParams();
                params.height = 0;// 收起就隐藏
                totalPriceText.setLayoutParams(params);
            }
        } else {
            ViewGroup.LayoutParams params = totalPriceText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 显示Wrap_Content
            totalPriceText.setLayoutParams(params);
            totalPriceText.setText(getString(R.string.str_lable_takeOut_24, totalPrice));
        }
        countText.setText(quantity);
        if (TextUtils.isEmpty(quantity)) {
            imageView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
        try {
            this.quantity = Integer.valueOf(quantity);
            this.totalPrice = Float.valueOf(totalPrice);
        } catch (Exception e) {
            this.quantity = 0;
            this.totalPrice = 0;
        }
    }

    /**
     * Each getter re-runs initDaos when its field is null, which refetches all nine DAOs, not just
     * the one requested.
     */
    public Dao<CategoryRecord, String> getCategoryDao() {
        if (categoryDao == null) {
            initDaos();
        }
        return categoryDao;
    }

    public Dao<DishRecord, String> getDishDao() {
        if (dishDao == null) {
            initDaos();
        }
        return dishDao;
    }

    public Dao<DishSpecRecord, String> getDishSpecDao() {
        if (dishSpecDao == null) {
            initDaos();
        }
        return dishSpecDao;
    }

    public Dao<OptionRecord, String> getOptionDao() {
        if (optionDao == null) {
            initDaos();
        }
        return optionDao;
    }

    public Dao<DishInCart, Integer> getDishInCartDao() {
        if (dishInCartDao == null) {
            initDaos();
        }
        return dishInCartDao;
    }

    public Dao<OrderItemRecord, String> getOrderItemDao() {
        if (orderItemDao == null) {
            initDaos();
        }
        return orderItemDao;
    }

    public Dao<CartRecord, Integer> getCartDao() {
        if (cartDao == null) {
            initDaos();
        }
        return cartDao;
    }

    public Dao<RemarkItem, Integer> getRemarkDao() {
        if (remarkDao == null) {
            initDaos();
        }
        return remarkDao;
    }

    /**
     * Handles request code 38, the cart opened from onClickListener. With result code 0,
     * takeOutOrder is replaced by the "TakeoutData" extra, which then decides whether submission
     * is allowed.
     */
    public void handleTakeOutResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 38) {// 外卖返回的信息
            if (resultCode == 0) {// 外卖下单后 设置的全局信息改变
                takeOutOrder = (TakeOutOrder) data.getSerializableExtra("TakeoutData");
            }
        }
    }
}
