/* Stand-in for Android-PickerView (com.lvfq.pickerview): told when a picker closes, chosen or not; o is the picker. */
package com.lvfq.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
