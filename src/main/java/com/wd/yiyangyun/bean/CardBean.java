/*
 * One selectable picker entry: an id and a display name, with an optional parent id.
 */
package com.wd.yiyangyun.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的一项：id、名称（科室还带上级 pid）
 */
public class CardBean implements IPickerViewData {

    public String cardItemId;
    public String pid;
    public String cardItemName;

    public CardBean(String cardItemId, String cardItemName) {
        this.cardItemId = cardItemId;
        this.cardItemName = cardItemName;
    }

    public CardBean(String cardItemId, String pid, String cardItemName) {
        // Chains to the two-argument constructor and then sets pid; the two-argument form leaves
        // pid null.
        this(cardItemId, cardItemName);
        this.pid = pid;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows cardItemName as the row text.
        return cardItemName;
    }
}
