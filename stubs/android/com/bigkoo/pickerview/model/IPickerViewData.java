/* Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves. */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
