/*
 * Fills the preorder form screen from the form-info response. A null result or a key other than
 * 200 finishes the screen, with a toast when the server sent a message. Key 200 shows the shop
 * name, hides the date row and stores the response and its alert message. It then fills two text
 * panels, the instruction lines and the shop-info title/value pairs, and hides each panel with its
 * label when it is empty.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.CommonUtils;

import java.util.HashMap;

class WantOrderFormLoadCallback implements ResponseListener<orderFormInfo> {
    final WantOrder wantOrder;


    WantOrderFormLoadCallback(WantOrder wantOrder) {
        this.wantOrder = wantOrder;

    }

    @Override
    public void onResponse(orderFormInfo result, VolleyError error) {
        if (result == null) {
            wantOrder.finish();

        } else if (result.getKey() == 200) {
            wantOrder.shopNameView.setText(wantOrder.shopName);
            wantOrder.errorMessage = result.getAlertMsg();
            wantOrder.dateRow.setVisibility(View.GONE);
            wantOrder.orderFormData = result;

            // A null or empty datetime array means there is no slot to book. The time and people
            // rows hide, the localized no-date texts fill the people label and date value, and
            // submit is disabled.
            if (result.getorderFormInfoData().getDatetime() == null
                    || result.getorderFormInfoData().getDatetime().length == 0) {
                wantOrder.timeRow.setVisibility(View.GONE);
                wantOrder.peopleRow.setVisibility(View.GONE);
                wantOrder.peopleLabel.setText(wantOrder.localize("preorderNoPreorderDate"));
                wantOrder.dateValueView.setText(wantOrder.localize("preorderNoPreorderTime"));
                wantOrder.submitButton.setEnabled(false);
            }


            // The instruction panel shows only when the first line is non-empty; later empty lines
            // are still joined.
            if (result.getorderFormInfoData().getInstruction() != null
                    && result.getorderFormInfoData().getInstruction().size() > 0
                    && !TextUtils.isEmpty(result.getorderFormInfoData().getInstruction().get(0))) {
                StringBuffer buffer = new StringBuffer();
                int counter = result.getorderFormInfoData().getInstruction().size();
                String line = null;
                for (int i = 0; i < counter; i++) {
                    line = result.getorderFormInfoData().getInstruction().get(i);
                    buffer.append(line);


                    // A newline goes between entries but not after the last, so [a, b] becomes
                    // "a\nb".
                    if (i != counter - 1) {
                        buffer.append("\n");
                    }
                }
                wantOrder.noticeView.setText(buffer.toString());
            } else {
                // Empty instructions hide dateLabel together with the notice panel.
                wantOrder.noticeView.setVisibility(View.GONE);
                wantOrder.dateLabel.setVisibility(View.GONE);
            }


            if (result.getorderFormInfoData().getShopInfoData() != null
                    && result.getorderFormInfoData().getShopInfoData().length > 0) {
                StringBuffer buffer = new StringBuffer();
                HashMap<String, String>[] source = result.getorderFormInfoData().getShopInfoData();
                HashMap<String, String> map = null;
                int counter = source.length;
                for (int i = 0; i < counter; i++) {
                    map = source[i];
                    String line = map.get("title") + "\uff1a" + map.get("value");
                    buffer.append(line);

                    if (i != counter - 1) {
                        buffer.append("\n");
                    }

                }

                wantOrder.detailView.setText(buffer.toString());

            } else {
                // Empty shop info hides timeLabel together with the detail panel.
                wantOrder.detailView.setVisibility(View.GONE);
                wantOrder.timeLabel.setVisibility(View.GONE);
            }
        } else {
            // The toast shows only for a non-empty message; the screen finishes either way.
            if (result != null && !TextUtils.isEmpty(result.getAlertMsg())) {
                CommonUtils.showToast(result.getAlertMsg(), Toast.LENGTH_SHORT);
            }

            wantOrder.finish();

        }

    }
}
