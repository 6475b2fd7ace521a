/*
 * Holds the four TextViews of one points row so that MemberIntegralAdapter.getView can skip
 * findViewById on recycled rows.
 */
package com.sytavel.ui.member;

import android.widget.TextView;

class MemberIntegralViewHolder {
  final MemberIntegralAdapter adapter;
  TextView actionView;
  TextView dateView;
  TextView integralCountView;
  TextView typeNameView;

  MemberIntegralViewHolder(MemberIntegralAdapter adapter) {
    this.adapter = adapter;
  }
}
