/*
 * Paged list of a user's takeout orders. data holds the paging counters and a list of
 * MyOrderedInfo. getMyOrderInfo fills in each order's dish count and total price on the list in
 * place, then returns that same list.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import com.sytavel.util.PriceFormatter;
import java.util.ArrayList;

public class TakeoutInfos extends ModelUtil implements Serializable {
	
	public TakeoutInfos.TakeoutInfoData data;
	
	public TakeoutInfos.TakeoutInfoData getData() {
		return data;
	}
	

	public static class TakeoutInfoData extends ModelUtil {
	    public int totalRow;
	    public int totalPage;
	    public int pageSize;
	    public int currentPage;
	    public ArrayList<MyOrderedInfo> data;

	    public TakeoutInfoData() {
	    }

	    // 提前计算每个订单的菜品数量和总价
	    public ArrayList<MyOrderedInfo> getMyOrderInfo() {
	        // When data is null the loop is skipped and null is returned. Each call recomputes and
	        // overwrites the quantity and total on every order that has dishes.
	        if(this.data != null) {
	            int len = this.data.size();

	            for(int i = 0; i < len; ++i) {
	                // Orders with a null or empty dish list are skipped and keep whatever quantity
	                // and total price they already had.
	                if(this.data.get(i).getOrderDishes() != null && this.data.get(i).getOrderDishes().size() > 0) {
	                    int dishesSize = this.data.get(i).getOrderDishes().size();
	                    double totalPrice = 0.0D;
	                    int quantity = 0;

	                    for(int j = 0; j < dishesSize; ++j) {
	                        OrderDisheItem dishesItem = (OrderDisheItem) this.data.get(i).getOrderDishes().get(j);
	                        // The running sum is cast back to int after each add, so any
	                        // fractional part of a dish quantity is dropped at that step.
	                        quantity = (int)((double)quantity + dishesItem.getQuantity());
	                        totalPrice = PriceFormatter.multiply(dishesItem.getCurrentPrice(), dishesItem.getQuantity()) + totalPrice;
	                    }

	                    // The dish subtotal is combined with the takeout discount through
	                    // PriceFormatter.multiply. The carry fee is added only when
	                    // getOrderDeliveryWay is 0, and the coupon amount is then subtracted.
	                    totalPrice = PriceFormatter.multiply(totalPrice, ((MyOrderedInfo)this.data.get(i)).getTakeoutDiscount()) + (((MyOrderedInfo)this.data.get(i)).getOrderDeliveryWay() == 0?((MyOrderedInfo)this.data.get(i)).getTakeoutCarryfee():0.0D) - ((MyOrderedInfo)this.data.get(i)).getOrderCouponAmount();
	                    this.data.get(i).setQuantity(quantity);
	                    MyOrderedInfo orderedInfo = this.data.get(i);
	                    // Written as !(x > 0), so both negative totals and NaN become 0; for
	                    // example, a total of -2 after the coupon is stored as 0.
	                    if(!(totalPrice > 0.0D)) {
	                        totalPrice = 0.0D;
	                    }

	                    orderedInfo.setTotalPrice(totalPrice);
	                }
	            }
	        }

	        return this.data;
	    }

	    @Override
	    public String toString() {
	        return "TakeoutInfoData [totalRow=" + this.totalRow + ", totalPage=" + this.totalPage + ", pageSize=" + this.pageSize + ", currentPage=" + this.currentPage + ", data=" + this.data + "]";
	    }
	}
}
