// Stand-in for Android-PickerView's item interface (that library is not served here).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
