/* Replacement for SpringView (com.liaoinstan.springview), which no registry serves: the text shown
 * above the list while it refreshes. */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新...");
    }
}
