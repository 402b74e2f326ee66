/* Replacement for the CircleDialog library (com.mylhyl.circledialog), which no registry serves:
 * only the members this app calls, shown as a plain AlertDialog. */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleDialog {

    public static class Builder {
        private final FragmentActivity activity;
        private String title;
        private String text;
        private String positive;
        private View.OnClickListener positiveListener;
        private String negative;
        private View.OnClickListener negativeListener;
        private String inputHint;
        private String inputText;
        private OnInputClickListener inputListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The text colour is accepted and ignored here, as are the width and maximum height below,
         * while the library applies them to the dialog's text and size.
         */
        public Builder setTextColor(int textColor) {
            return this;
        }

        public Builder setWidth(float width) {
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            return this;
        }

        public Builder setInputHint(String hint) {
            this.inputHint = hint;
            return this;
        }

        public Builder setInputText(String text) {
            this.inputText = text;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            this.positive = text;
            this.inputListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(text);
            final EditText input = inputListener == null ? null : new EditText(activity);
            if (input != null) {
                input.setHint(inputHint);
                input.setText(inputText);
                builder.setView(input);
            }
            final AlertDialog dialog = builder.create();
            if (positive != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        View button = dialog.getButton(which);
                        if (input != null) {
                            inputListener.onClick(input.getText().toString(), button);
                        } else if (positiveListener != null) {
                            positiveListener.onClick(button);
                        }
                    }
                });
            }
            if (negative != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog.getButton(which));
                        }
                    }
                });
            }
            dialog.show();
            return dialog;
        }
    }
}
