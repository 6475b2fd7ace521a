/*
 * Receives the reply to an order delete request. A response with key 200 removes the order from
 * the adapter's orders list and refreshes the list. Otherwise, a non-empty alert message is shown
 * in a CheckAlterDialog over the adapter's fragment.
 */
package com.sytavel.ui.shoppingcart;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class DeleteOrderResponseListener implements ResponseListener<ModelUtil> {
    final OrderRecordAdapter cart;
    
    final MyOrderedInfo orderInfo;
    
    DeleteOrderResponseListener(OrderRecordAdapter cart1, MyOrderedInfo info) {
        super();
        this.cart = cart1;
        this.orderInfo = info;
    }

    @Override
    public void onResponse(final ModelUtil response, VolleyError error) {
        if (response != null && response.getKey() == 200) {
            //删除成功
            this.cart.orders.remove(this.orderInfo);
            this.cart.notifyDataSetChanged();
        }else{
            // A null response, as when only a VolleyError arrives, shows nothing; the error
            // argument is never read.
            if (response != null && !TextUtils.isEmpty((response.alertMsg))) {
                CheckAlterDialog.showAlterDialog(this.cart.fragment.getActivity(), this.cart.fragmentManager, response.getAlertMsg());
            }
        }
    }

}
