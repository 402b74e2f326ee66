/* Replacement for the CircleDialog library (com.mylhyl.circledialog), which no registry serves:
 * only the members this app calls. */
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {

    void onClick(String text, View v);
}
