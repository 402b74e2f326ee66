/* Replacement for SpringView (com.liaoinstan.springview), which no registry serves: the text shown
 * below the list while it loads more. */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载...");
    }
}
