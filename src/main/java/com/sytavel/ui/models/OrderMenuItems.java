/*
 * Models the menu-and-cart data of an ordering screen: OrderMenuItems wraps a DataContainer
 * holding shop fields, cuisine groups of CookbookItem, the cart, coupon results and a TakeOutData
 * with guest details, delivery options and payment types. TakeoutInfo turns an order total into a
 * discount factor through getDiscountNew and into a delivery fee through getTakeoutCarryfee,
 * testing upper, lower and closed ranges in a fixed order. isInnerTakeoutCarryfee reports whether
 * any of those ranges, or a set default, applies to a total. Most nested types are Serializable
 * holders, while PaymentType can also travel in a Parcel and compares by payId.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.simonvt.numberpicker.ValueItem;

/**
 * Its only state is the DataContainer held in data, read and replaced through the two accessors
 * below.
 */
public class OrderMenuItems extends ModelUtil implements Serializable {
	DataContainer data;

	public DataContainer getDataContainer() {
		return this.data;
	}
	
	public void setDataContainer(DataContainer data) {
		this.data = data;
	}
	

	public String toString() {
		return "OrderMenuNetBuilder [data=" + data + "]";
	}
	
	/**
	 * All fields are public; isSelected is the one that also has a getter and setter, for toggling
	 * the item's selected state.
	 */
	public static class EcounpItem implements Serializable , Cloneable {
		/** 电子优惠券ID */
		public String ecounpId;
		/** 电子优惠券状态 */
		public int ecounpStatus;
		/** 电子优惠券面额 */
		public String ecounpName;
		/** 店铺名称 */
		public String shopName;
		/** 店铺ID */
		public String shopId;
		/** 图片 */
		public String pic;
		/** 开始时间 */
		public String onTime;
		/** 结束时间 */
		public String offTime;
		/** 是否过期 1 是  0 否*/
		public int isExpiry;
		/** 是否可以点击使用按钮 1 是 0 否*/
		public int allowUseButton;
		/** 不可用原因 */
		public String description;
		/** 是否已经选中 */
		public boolean isSelected;
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}
	
	public static class CouponInfo implements Serializable {
		/** 优惠券使用结果提示 */
		public String couponMessage;
		/** 优惠券编号 */
		public String couponNumber; 
		/** 优惠券价值 */
		public double price;
		/** 是否登录 1 是 0 否*/
		public int isLogin;
		/** 优惠券使用结果状态 1 使用成功 0 使用失败*/
		public int couponStatus = 0;
		/** 登录时 的手机号 */
		public String mobile;
		/** 优惠券类型 */
		public int type; 
		
		/**
		 * Success needs all three at once: isLogin equal to 1, a mobile that is neither null nor
		 * empty, and couponStatus equal to 1. Because couponStatus starts at 0, a fresh object
		 * reports false.
		 */
		public boolean isUsesuccessful(){
			return isLogin == 1 && !TextUtils.isEmpty(mobile) && couponStatus == 1;
		}
		@Override
		public String toString() {
			return "CouponInfo [couponMessage=" + couponMessage
					+ ", couponNumber=" + couponNumber
					+  ", price=" + price 
					+ ", isLogin=" + isLogin + ", couponStatus="
					+ couponStatus + ", mobile=" + mobile +  "]";
		} 
	}
	public static class EcounpContainer implements Serializable , Cloneable {
		/** 优惠列表 */
		ArrayList<EcounpItem> isActiveList;
		ArrayList<EcounpItem> notActiveList;
		/**
		 * Never returns null, but when the field is unset the new empty list is not stored, so
		 * anything added to it is lost; the same holds for getNotActiveList.
		 */
		public ArrayList<EcounpItem> getIsActiveList() {
			return this.isActiveList == null ? new ArrayList<EcounpItem>() : isActiveList;
		}
		public ArrayList<EcounpItem> getNotActiveList() {
			return this.notActiveList == null ? new ArrayList<EcounpItem>() : notActiveList;
		}
	}
	/**
	 * One discount rule whose type is matched by TakeoutInfo.getDiscountNew as "upper", "lower" or
	 * "interval"; numbers are kept as strings and parsed on every getter call.
	 */
	public static class DiscountNew implements Serializable {
		public String key;
		public String type;
		String discount;
		String cost;
		String equal;
		String upperCost;
		String lowerCost;
		
		/**
		 * A null or empty string gives 0; other text goes through Double.valueOf, which throws
		 * NumberFormatException if it is not a number. The other getters below work the same way.
		 */
		public double getCost() {
			return TextUtils.isEmpty(cost) ? 0 : Double.valueOf(cost);
		}
		
		public double getDiscount() {
			return TextUtils.isEmpty(discount) ? 0 : Double.valueOf(discount);
		}
		
		/**
		 * Parsed with Integer.valueOf, so text such as "1.0" throws; getDiscountNew treats 1 as an
		 * inclusive bound and any other value as exclusive.
		 */
		public int isEqual() {
			return TextUtils.isEmpty(equal) ? 0 : Integer.valueOf(equal);
		}
		
		public double getUpperCost() {
			return TextUtils.isEmpty(upperCost) ? 0 : Double.valueOf(upperCost);
		}
		
		public double getLowerCost() {
			return TextUtils.isEmpty(lowerCost) ? 0 : Double.valueOf(lowerCost);
		}
	}
	public static class GuestInfo implements Serializable{
		/** 客人性别 */
		public int guestSex;
		/** 客人姓名 */
		public String guestName;
		/** 客人电话 */
		public String guestPhone;
		/** 客人地址 */
		public String guestAddress;
		/** 电子优惠券信息 */
		public EcounpContainer ecounps;
		public int getGuestSex() {
			return guestSex;
		}
		
		public String getGuestName() {
			return guestName;
		}
		
		public String getGuestPhone() {
			return guestPhone;
		}
		
		public String getGuestAddress() {
			return guestAddress;
		}
		
		public EcounpContainer getEcounps() {
			return ecounps;
		}
		
		/**
		 * getIsActiveList never returns null, so its null test always passes; the result is true
		 * only when the container exists and holds at least one active item.
		 */
		public boolean isEcounponActive() {
			return getEcounps() != null && getEcounps().getIsActiveList() != null && getEcounps().getIsActiveList().size() >0 ;
		}
		@Override
		public String toString() {
			return "GuestInfo [guestSex=" + guestSex + ", guestName="
					+ guestName + ", guestPhone=" + guestPhone
					+ ", guestAddress=" + guestAddress  + "]";
		}
	}

	public static class DataContainer implements Serializable {
		private String shopId;
		private String shopName;
		private ArrayList<OrderMenuItem> cookbooks;
		private TakeOutData takeoutStatus;
		private String moneyType;//货币类型
		private ArrayList<CookbookItem> orderCart;
		private String notOnLineTakeoutMsg;
		private String notOnlineMsg;
		private String notOnLineTakeoutSelftMsg;
		public int isSpyTakeout;
		public int	isPromote;
		/** 优惠券使用结果 **/
		private CouponInfo couponInfo;
		private CouponInfo[] couponInfos;
		public String couponInMessageInfo;
		private OrderCartInfo orderCartInfo;
		private OrderCartDishesInfo[] orderCartDishesInfo;
		/**
		 * The only way to set takeoutStatus, which isEcounponActive and getTakeoutStatus then
		 * read.
		 */
		public void setTakeOutData(TakeOutData data) {
			takeoutStatus = data;
		}
		//判断是否有优惠券
		public boolean isEcounponActive() {
			// Follows takeoutStatus, then the guest info, the coupon container and the active
			// list, stopping at the first null so missing parts give false instead of throwing. It
			// is true only when at least one active coupon exists.
			return takeoutStatus != null && takeoutStatus.getGuestInfo() != null && takeoutStatus.getGuestInfo().getEcounps() != null && takeoutStatus.getGuestInfo().getEcounps().getIsActiveList() != null && takeoutStatus.getGuestInfo().getEcounps().getIsActiveList().size() >0 ;
		}
		
		
		public OrderCartDishesInfo[] getOrderCartDishesInfo() {
			return orderCartDishesInfo;
		}
		public CouponInfo[] getCouponInfoList() {
			return couponInfos;
		}
		/**
		 * Joins the couponNumber values in array order with commas between them and none at the
		 * end. For example, numbers "A1" and "B2" give "A1,B2"; a null or empty array gives "",
		 * and a null couponNumber is appended as "null".
		 */
		public String getCouponInfoIdList() {
			final StringBuffer sb = new StringBuffer();
			if(couponInfos != null){
				final int length = couponInfos.length;
				for (int i = 0; i < length ; i++) {
					sb.append(couponInfos[i].couponNumber);
					if(i != length - 1){
						sb.append(",");
					}
				}
			}
			return sb.toString();
		}
		
		public CouponInfo getCouponInfo() {
			return couponInfo;
		}
		public void setCouponInfo(CouponInfo couponInfo) {
			this.couponInfo = couponInfo;
		}
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getShopName() {
			return shopName;
		}
		public ArrayList<OrderMenuItem> getCookbooks() {
			return cookbooks;
		}
		public TakeOutData getTakeoutStatus() {
			return takeoutStatus;
		}
		public String getMoneyType() {
			return moneyType;
		}
		public ArrayList<CookbookItem> getOrderCart() {
			return this.orderCart;
		}
		public String getNotOnLineTakeoutMsg() { return notOnLineTakeoutMsg ;	}
		public String getNotOnlineMsg(){
			return this.notOnlineMsg;
		}
		public String getNotOnLineTakeoutSelftMsg(){
			return this.notOnLineTakeoutSelftMsg;
		}
		public OrderCartInfo getOrderCartInfo() {
			return orderCartInfo;
		}
	} 
	public static class TakeOutData implements Serializable {
		private GuestInfo guestInfo;
		private ArrayList<AddressItem> orderAddress;//外卖的地址列表 
		private TakeoutInfo takeout;
		private TakeoutInfo takeoutSelf;
		public PaymentType[] paymentType;
		public String paymentDesc;
		/**
		 * Set only through setTakeoutSelf and false until then; isTakeoutSelf combines it with
		 * takeoutSelf.isOpen.
		 */
		boolean isTakeoutSelf = false;
		public GuestInfo getGuestInfo() {
			return guestInfo;
		}
		public void setGuestInfo(GuestInfo guestInfo) {
			this.guestInfo = guestInfo;
		}
		public ArrayList<AddressItem> getOrderAddress() {
			return orderAddress;
		}
		public TakeoutInfo getTakeout() {
			return takeout;
		}
		public TakeoutInfo getTakeoutSelf() {
			return takeoutSelf;
		}
		/**
		 * The Open checks test isOpen alone, and the Able checks also need status equal to 1. A
		 * null TakeoutInfo makes each of these four return false.
		 */
		public boolean isTakeoutOpen() {
			return takeout != null ? takeout.isOpen == 1 : false;
		}
		public boolean isTakeoutAble() {
			return takeout != null ? takeout.isOpen == 1 && takeout.status == 1 : false;
		}
		public boolean isTakeoutSelfAble() {
			return takeoutSelf != null ? takeoutSelf.isOpen == 1 && takeoutSelf.status == 1 : false;
		}
		public boolean isTakeoutSelfOpen() {
			return takeoutSelf != null ? takeoutSelf.isOpen == 1 : false;
		}
		public void setTakeoutSelf(boolean b) {
			isTakeoutSelf = b;
		}
		/**
		 * Needs both the flag from setTakeoutSelf and takeoutSelf.isOpen equal to 1. Unlike the
		 * checks above it reads takeoutSelf without a null test, so takeoutSelf must be present
		 * before this is called.
		 */
		public boolean isTakeoutSelf() {
			return isTakeoutSelf && takeoutSelf.isOpen == 1;
		}
		/**
		 * True when both infos exist and their isOpen values are both 1 or both 0. For example, 1
		 * and 0 give false, and any other value such as 2 never matches.
		 */
		public boolean isBothWay() {
			return takeout != null && takeoutSelf != null && (takeout.isOpen == 1 && takeoutSelf.isOpen == 1 || takeout.isOpen == 0 && takeoutSelf.isOpen == 0);
		}
		public void setOrderAddress(ArrayList<AddressItem> orderAddress){
			this.orderAddress = orderAddress;
		}
		
	}
	
	public static class TakeoutCarryfee implements Serializable {
		/**
		 * -1 marks an unset default: getDefaultCarryfee turns it into 0, while
		 * isInnerTakeoutCarryfee counts a default only if it is 0 or more.
		 */
		public double defaultCarryfee = -1;
		public OpenInterval openInterval;
		public ClosedIntervalInfo[] closedInterval;
		public double getDefaultCarryfee() {
			return defaultCarryfee == -1 ? 0 : defaultCarryfee;
		}
	}
	
	/**
	 * lower and upper are the two open-ended ranges that TakeoutInfo tests before any closed
	 * range.
	 */
	public static class OpenInterval implements Serializable {
		double defaultCarryfee;
		OpenIntervalInfo lower;
		OpenIntervalInfo upper;
	}
	
	public static class OpenIntervalInfo implements Serializable {
		double carryfee;
		/**
		 * An equal value of 1 makes the cost bound inclusive; any other value makes it strict.
		 */
		int equal;
		double cost;
		private double discount ;
		/**
		 * A stored 0 reads as a factor of 1.0, so 0 gives 1.0 while 0.9 stays 0.9.
		 */
		public double getDiscount() {
			return discount == 0 ? 1.0 : discount ;
		}
	}
	
	/**
	 * A range from lowerCost to upperCost with both ends inclusive, tested in array order by the
	 * fee methods.
	 */
	public static class ClosedIntervalInfo implements Serializable {
		double carryfee;
		double upperCost;
		double lowerCost;
		private double discount ;
		public double getDiscount() {
			return discount == 0 ? 1.0 : discount ;
		}
	}
	
	
	 public static class TakeoutInfo implements Serializable {
		private ArrayList<String> businessHours;
		private ArrayList<String> discountPics;
		private ArrayList<String> takeoutInstruction;
		private orderFormInfo.Datetime[] dateTime;
		private String currentDay;
		/**
		 * Package-private flags that TakeOutData compares against 1.
		 */
		int isOpen;
		int status;
		/** 运费 */
		private TakeoutCarryfee takeoutCarryfee;
		/** 外卖折扣 */
		private double takeoutDiscount = 0 ;
		/** 起送费 */
		private double takeoutMinimumConsumption;
		/** 外卖折扣提示 */
		private String discountMsg;
		/** 外卖折扣描述 **/
		private String discountTakeoutMsg ;
		public String[] discountNewInfo;
		private DiscountNew[] discountNew;
		public String[] takeoutCarryfeeInfo;
		public String getDiscountTakeoutMsg() {
			return discountTakeoutMsg;
		}
		public String getCurrentDay(){ return currentDay;}
		/**
		 * Returns the discount of the first rule in array order that matches, so the order decides
		 * overlaps and unknown types are skipped. An "upper" rule matches above cost (or at cost
		 * when isEqual is 1), "lower" below it, and a negative cost disables both; "interval"
		 * matches within lowerCost and upperCost inclusive. A null array, a total of 0 or less, or
		 * no match gives 1.0. For example, an upper rule with cost 100, equal 1 and discount 0.8
		 * gives 0.8 at total 100 but 1.0 at 99.9.
		 */
		public double getDiscountNew(double total){
			if(discountNew != null && total > 0){
				for  (DiscountNew dn : discountNew) {
					if(dn.type.equals("upper")){
						boolean cund = dn.getCost() >= 0 && (dn.isEqual() == 1 ? total >= dn.getCost(): total > dn.getCost());
						if(cund){
							return dn.getDiscount();
						}
					//下限折扣
					} else if(dn.type.equals("lower")){
						boolean cund = dn.getCost() >= 0 && (dn.isEqual() == 1 ? total <= dn.getCost(): total < dn.getCost());
						if(cund){
							return dn.getDiscount();
						}
					} else if(dn.type.equals("interval")){
						boolean cund = total <= dn.getUpperCost() && total >= dn.getLowerCost();
						if(cund){ return dn.getDiscount(); }
					}
				}		
			}
			return 1.0;
		}
		/**
		 * 根据金额获得对应的运费
		 */
		public double getTakeoutCarryfee(double total){
			// Uses the first hit in a fixed order: the upper open range, the lower open range,
			// each closed range, then the default; a null takeoutCarryfee gives 0. For example,
			// with upper cost 200, equal 0 and fee 0, lower cost 50, equal 1 and fee 8, and
			// default 5, a total of 250 gives 0, 30 gives 8, and 200 fails both open ranges and
			// gives 5.
			boolean cund = false; 
			double carryfee = 0;
			if(takeoutCarryfee != null){
				cund = takeoutCarryfee.openInterval != null && takeoutCarryfee.openInterval.upper != null 
				&& takeoutCarryfee.openInterval.upper.cost >= 0 && (takeoutCarryfee.openInterval.upper.equal == 1 ? total >= takeoutCarryfee.openInterval.upper.cost : total > takeoutCarryfee.openInterval.upper.cost);   		
				if(cund){
					carryfee = takeoutCarryfee.openInterval.upper.carryfee;  
				} else{
					//下限开区间运费
					cund = takeoutCarryfee.openInterval != null && takeoutCarryfee.openInterval.lower != null
					&& takeoutCarryfee.openInterval.lower.cost >= 0 && (takeoutCarryfee.openInterval.lower.equal == 1 ? total <= takeoutCarryfee.openInterval.lower.cost : total < takeoutCarryfee.openInterval.lower.cost);
					if(cund){ 
						carryfee = takeoutCarryfee.openInterval.lower.carryfee;  
					} else {
						//闭区间
						if(takeoutCarryfee.closedInterval != null){
							for (ClosedIntervalInfo ci : takeoutCarryfee.closedInterval) {
								cund = total <= ci.upperCost && total >= ci.lowerCost;
								// A closed-range hit returns at once and skips the default below.
								if(cund){ return ci.carryfee; }
							}
						}
						//默认
						carryfee = takeoutCarryfee.getDefaultCarryfee();
					}
				}
				
			}
			
			return carryfee;
		} 
		
		/**
		 * 根据金额判断是否有对应的运费
		 */
		public boolean isInnerTakeoutCarryfee(double total) {
			// Applies the same range tests as getTakeoutCarryfee but only reports whether one
			// matches; a null takeoutCarryfee gives false. When no range matches, a default counts
			// only if it is 0 or more, so the starting -1 gives false.
			boolean cund = false; 
			if(takeoutCarryfee != null){
				// The && groups bind tighter than ||, so this reads as "the upper range matches"
				// or "the lower range matches", each with its own null checks.
				cund = takeoutCarryfee.openInterval != null && takeoutCarryfee.openInterval.upper != null 
						&& takeoutCarryfee.openInterval.upper.cost >= 0 && (takeoutCarryfee.openInterval.upper.equal == 1 ? total >= takeoutCarryfee.openInterval.upper.cost : total > takeoutCarryfee.openInterval.upper.cost)
						||
						takeoutCarryfee.openInterval != null && takeoutCarryfee.openInterval.lower != null
						&& takeoutCarryfee.openInterval.lower.cost >= 0 && (takeoutCarryfee.openInterval.lower.equal == 1 ? total <= takeoutCarryfee.openInterval.lower.cost : total < takeoutCarryfee.openInterval.lower.cost);
				if(!cund){
					if(takeoutCarryfee.closedInterval != null){
						for (ClosedIntervalInfo ci : takeoutCarryfee.closedInterval) {
							cund = total <= ci.upperCost && total >= ci.lowerCost;
							if(cund){ break; }
						}
					}
					if(!cund){
						cund = takeoutCarryfee.defaultCarryfee >= 0;
					}
				}
			}
			return cund;
		}
		
		public ArrayList<String> getBusinessHours() {
			return businessHours;
		}
		
		public ArrayList<String> getDiscountPics() {
			return discountPics;
		}
		

		/**
		 * Exposes the dateTime array under the name getTimeList.
		 */
		public orderFormInfo.Datetime[] getTimeList() {
			return dateTime;
		}
		
		public ArrayList<String> getTakeoutInstruction() {
			return takeoutInstruction;
		}
		
		public double getTakeoutMinimumConsumption() {
			return takeoutMinimumConsumption;
		}
		public String getDiscountMsg() {
			return discountMsg;
		}
		public int getIsOpen() {
			return isOpen;
		}
		@Override
		public String toString() {
			return "TakeoutInfo [businessHours=" + businessHours
					+ ", discountPics=" + discountPics
					+ ", takeoutInstruction=" + takeoutInstruction
					+ ", timeList=" + dateTime + ", isOpen=" + isOpen
					+ ", status=" + status + ", takeoutCarryfee="
					+ takeoutCarryfee + ", takeoutDiscount=" + takeoutDiscount
					+ ", takeoutMinimumConsumption=" + takeoutMinimumConsumption
					+ ", discountMsg=" + discountMsg + ", discountTakeoutMsg="
					+ discountTakeoutMsg + "]";
		}
		
	 }
	 
	 public static class OrderCartDishesInfo implements Serializable{
		public String title;
		/** 订单商品信息 */
		public OrderCarDishesItem[] dishes;
		public int dishesStatus;
	 }
	 
	 public static class OrderCarDishesItem implements Serializable {
		 public String dishesName;
		 public String currentStyle;
		 public int isMoreStyle;
		 public int quantity;
		 public double currentPrice;
		 public double originalPrice;
		 
		 /**
		  * Unlike OrderDisheItem.hasPromote, any difference counts here, including a current price
		  * above the original.
		  */
		 public boolean hasPromote() {
				return currentPrice != originalPrice  ;
			}
	 }
	 
	 public static class OrderCartInfo implements Serializable {
		  /** 是否需要发票 1 需要 0 不需要 */
		public int isInvoicing = 0;
		 /** 配送方式 0 外卖 1自取*/
		public int deliveryWay = -1;
		/** 跟厨房交代信息 */
		public String remark;
	 }

	public static class OrderMenuItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private ArrayList<CookbookItem> cookbookList;
		private ArrayList<CookbookItem> cookbookList_;
		private ArrayList<CheckedModel> cookbookRemaks;
		private String cuisineId;
		private String cuisineName;
		public int rowCount;
		public int selection = 0;
		public ArrayList<CookbookItem> getCookbookList() {
			return cookbookList;
		}
		
		/**
		 * Creates and stores an empty list on first access, so the result is never null and
		 * additions to it persist.
		 */
		public ArrayList<CookbookItem> getCookbookList_() {
			return (cookbookList_ == null) ? (cookbookList_ = new ArrayList<CookbookItem>()) : cookbookList_;
		}
		public void setCookbookList_(ArrayList<CookbookItem> cookbookList_) {
			this.cookbookList_ = cookbookList_;
		}
		
		public String getCuisineId() {
			return cuisineId;
		}
		/**
		 * Reads and writes the cookbookRemaks field under the RemakItems name.
		 */
		public ArrayList<CheckedModel> getRemakItems(){
			return this.cookbookRemaks;
		}
		public void setRemakItems(ArrayList<CheckedModel> cookbooksRemak){
			this.cookbookRemaks = cookbooksRemak;
		}

		public String getCuisineName() {
			return cuisineName;
		}

		@Override
		public String toString() {
			return "MenuGroup [cookbookList="
					+  ", cuisineId=" + cuisineId
					+ ", cuisineName=" + cuisineName + "]";
		}
		
	}
	
	public static class PaymentType implements Parcelable, Serializable , Cloneable, ValueItem {
		String payId;
		String payName;
		public double money;
		@Override
		public String getValue() {
			return payName;
		}
		@Override
		public String getId() {
			return payId;
		}
		public void setValue(String position) { 
		}
		public void setId(String position) { 
		}

		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Writes payId and then payName; money is not written, so a copy rebuilt from a Parcel has
		 * money 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(payId);
			dest.writeString(payName);
		}

		/**
		 * Equal for the same reference or for another PaymentType with the same payId; payName and
		 * money are ignored. This object's payId must not be null when compared against another
		 * PaymentType.
		 */
		@Override
		public boolean equals(Object o) {
			boolean bool;
			if(this == o){
				bool = true;
			} else if(!(o instanceof PaymentType)){
				bool = false;
			} else {
				PaymentType po = (PaymentType)o; 
				bool = this.payId.equals(po.payId) ;
			}
			return bool;
		}
		/**
		 * Parcelable factory that rebuilds items with the Parcel constructor and sizes arrays for
		 * newArray.
		 */
		public static final Creator<PaymentType> CREATOR = new Creator<OrderMenuItems.PaymentType>() {
			@Override
			public PaymentType[] newArray(int size) {
				return new PaymentType[size];
			}

			@Override
			public PaymentType createFromParcel(Parcel source) {
				return new PaymentType(source);
			}
		};

		/**
		 * Must read in the same order that writeToParcel wrote; money keeps its default of 0.
		 */
		public PaymentType(Parcel p) {
			payId = p.readString();
			payName = p.readString();
		}

		@Override
		public PaymentType clone() throws CloneNotSupportedException {
			return (PaymentType) super.clone();
		}
	}

}
