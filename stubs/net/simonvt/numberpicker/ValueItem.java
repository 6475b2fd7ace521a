// Stand-in for the picker-item interface of the generic net.simonvt.numberpicker fork used by
// com.sytavel (not served; the served android-numberpicker 1.0.0 shows plain strings). Its
// implementers (AreaItem, SubLandmark, LandmarkItem, PickerItem, NummberPickerItem,
// orderFormInfo.Datetime, OrderMenuItems.PaymentType) give the text a NumberPicker shows and
// the id ShowPickDialog matches.
package net.simonvt.numberpicker;

public interface ValueItem {

    /** Text shown for the item in a NumberPicker. */
    String getValue();

    String getId();
}
