/*
 * Gives each remark tag a background type from its place in the laid-out rows, then has the single
 * view apply that background. Every view in the rows must be a TextView whose tag is a checked
 * model.
 */
package com.sytavel.view;

import com.sytavel.widget.LinesCallback;

class RemarkBackgroundAssigner implements LinesCallback {
    final OrderSingleView singleView;

    RemarkBackgroundAssigner(OrderSingleView outer) {
        singleView = outer;
    }

    @Override
    public void onLinesChanged(java.util.List<java.util.List<android.view.View>> rows) {
        for (int i = 0; i < rows.size(); i++) {
            java.util.List<android.view.View> row = rows.get(i);
            int rowSize = row.size();
            for (int j = 0; j < row.size(); j++) {
                android.widget.TextView tv = (android.widget.TextView) row.get(j);
                com.sytavel.ui.models.CheckedModel cm = (com.sytavel.ui.models.CheckedModel) tv.getTag();
                // Background type by position in the row: 3 alone, 0 first, 2 last, 1 middle
                if (rowSize == 1) {
                    cm.type = 3;
                } else if (j == 0) {
                    cm.type = 0;
                } else if (j == rowSize - 1) {
                    cm.type = 2;
                } else {
                    cm.type = 1;
                }
                singleView.setViewBackground(tv);
            }
        }
    }
}
