/*
 * Handles the reply to a dish delete request. Any non-empty alert message is toasted, and only key
 * 200 changes state. A whole-restaurant delete, or a partial one that leaves no dishes, removes
 * the restaurant from the activity's list, returns that list as the result and finishes the
 * activity. Otherwise the adapter is given the remaining dishes.
 */
package com.sytavel.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.Dishes;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

import java.util.ArrayList;

class DeleteDishesCallback implements ResponseListener<ModelUtil> {

    final CollectDishActivity activity;
    final boolean deleteAll;

    DeleteDishesCallback(CollectDishActivity activity, boolean deleteAll) {
        this.activity = activity;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onResponse(ModelUtil response, VolleyError error) {
        if (response != null && !TextUtils.isEmpty(response.alertMsg)) {
            CommonUtils.showToast(response.alertMsg, Toast.LENGTH_SHORT);
        }
        if (response != null && response.getKey() == 200) {
            if (deleteAll) {
                activity.restaurantInfos.getItenList().remove(activity.restaurantInfo);
                // The later setResult call, which carries restaurantInfos under
                // singleRestaurantInfos, is the one that takes effect.
                activity.setResult(Activity.RESULT_OK);
                Intent finishIntent = new Intent();
                finishIntent.putExtra("singleRestaurantInfos", activity.restaurantInfos);
                activity.setResult(Activity.RESULT_OK, finishIntent);
                activity.finish();
            } else {
                ArrayList<Dishes> dishesArr = activity.dishAdapter.restaurantInfo.dishes;
                // Marked dishes are gathered first and then removed with one removeAll, so the
                // index loop never walks a list that is shrinking.
                ArrayList<Dishes> deleteList = new ArrayList<Dishes>();
                for (int i = 0; i < dishesArr.size(); i++) {
                    Dishes dishes = dishesArr.get(i);
                    if (dishes.isdelete == -1) {
                        deleteList.add(dishes);
                    }
                }
                dishesArr.removeAll(deleteList);
                // Example: with three dishes and two marked -1, one dish is left and the adapter
                // refreshes; if all three are marked, the list empties and the activity takes the
                // finish path.
                if (dishesArr.size() == 0) {
                    activity.restaurantInfos.getItenList().remove(activity.restaurantInfo);
                    activity.setResult(Activity.RESULT_OK);
                    Intent finishIntent = new Intent();
                    finishIntent.putExtra("singleRestaurantInfos", activity.restaurantInfos);
                    activity.setResult(Activity.RESULT_OK, finishIntent);
                    activity.finish();
                } else {
                    activity.dishAdapter.setDishes(dishesArr);
                }
            }
        }
    }
}
