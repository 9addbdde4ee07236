/*
 * Builds a full-screen themed dialog from the iab_dialog layout, with a title, a message, a
 * progress bar and three buttons stored by position. Both constructors call initLayout, which
 * finds the views and wires default listeners for the chosen mode. The setters then change text,
 * visibility or listeners, and each returns the dialog so calls can be chained. The button and
 * progress setters rely on the fields that initLayout fills.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

public class IABDialog extends Dialog {
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_MIDDLE = 1;
    public static final int BUTTON_RIGHT = 2;
    public static int MODE_DUAL_BUTTON;
    public static int MODE_OK;
    public static int MODE_PROGRESS;
    /**
     * Always three slots, indexed by BUTTON_LEFT, BUTTON_MIDDLE and BUTTON_RIGHT.
     */
    private Button[] buttons;
    public int dialogMode;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView titleView;

    static {
        MODE_OK = 0;
        MODE_DUAL_BUTTON = 1;
        MODE_PROGRESS = 2;
    }

    public IABDialog(Context context, int dialogMode, int titleId) {
        super(context, R.style.IABDialogTheme);
        this.buttons = new Button[3];
        this.progressBar = null;
        this.messageView = null;
        this.titleView = null;
        // The -1 is a placeholder that initLayout replaces on the next line.
        this.dialogMode = -1;
        initLayout(context, dialogMode, titleId, -1);
    }

    public IABDialog(Context context, int dialogMode, int titleId, int messageId) {
        super(context, R.style.IABDialogTheme);
        this.buttons = new Button[3];
        this.progressBar = null;
        this.messageView = null;
        this.titleView = null;
        this.dialogMode = -1;
        initLayout(context, dialogMode, titleId, messageId);
    }

    /**
     * Uses MODE_OK and passes no message, so the message keeps the layout's own text.
     */
    public static IABDialog createDialog(Context context, int titleId) {
        return new IABDialog(context, MODE_OK, titleId);
    }

    public static IABDialog createDialog(Context context, int mode, int titleId) {
        return new IABDialog(context, mode, titleId);
    }

    public Button getButton(int buttonId) {
        // Indices outside 0 to 2 return null instead of throwing.
        if (buttonId > 2 || buttonId < 0) {
            return null;
        }
        return this.buttons[buttonId];
    }

    public IABDialog setButtonVisibility(int buttonId, int visibility) {
        if (buttonId <= 2 && buttonId >= 0) {
            this.buttons[buttonId].setVisibility(visibility);
            // Only INVISIBLE counts toward collapsing the bar. If a button is set to GONE, the bar
            // stays VISIBLE even when the other two are INVISIBLE.
            if (this.buttons[1].getVisibility() == View.INVISIBLE && this.buttons[0].getVisibility() == View.INVISIBLE && this.buttons[2].getVisibility() == View.INVISIBLE) {
                findViewById(R.id.iab_dialog_buttons).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iab_dialog_buttons).setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public IABDialog setButton(int buttonId, int resourceId, View.OnClickListener listener) {
        if (buttonId <= 2 && buttonId >= 0) {
            // A resourceId of 0 or less keeps the current label, so passing 0 replaces only the
            // click listener.
            if (resourceId > 0) {
                this.buttons[buttonId].setText(resourceId);
            }
            this.buttons[buttonId].setOnClickListener(listener);
        }
        return this;
    }

    /**
     * The null checks on the text views cover a layout where findViewById found no matching view.
     */
    public IABDialog setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        return this;
    }

    public void initLayout(Context context, int dialogMode, int titleId, int messageId) {
        this.dialogMode = dialogMode;
        setContentView(R.layout.iab_dialog);
        this.titleView = (TextView) findViewById(R.id.iab_dialog_title);
        this.messageView = (TextView) findViewById(R.id.iab_dialog_message);
        // Ids of 0 or less keep the layout's text. For example, the three-argument constructor
        // passes -1 as messageId.
        if (titleId > 0) {
            this.titleView.setText(titleId);
        }
        if (messageId > 0) {
            this.messageView.setText(messageId);
        }
        this.buttons[BUTTON_LEFT] = (Button) findViewById(R.id.iab_dialog_left);
        this.buttons[BUTTON_MIDDLE] = (Button) findViewById(R.id.iab_dialog_middle);
        this.buttons[BUTTON_RIGHT] = (Button) findViewById(R.id.iab_dialog_right);
        this.progressBar = (ProgressBar) findViewById(R.id.iab_dialog_progress);
        // In MODE_OK only the middle button gets a listener, and the buttons keep the visibility
        // the layout gives them. A mode value outside the three constants wires no listener.
        if (dialogMode == MODE_OK) {
            this.buttons[BUTTON_MIDDLE].setOnClickListener(new SingleButtonListener(this));
        } else if (dialogMode == MODE_DUAL_BUTTON) {
            // Dual mode shows the left and right buttons, but only the left one gets a default
            // listener here. The right button reacts only after setButton gives it a listener.
            this.buttons[BUTTON_LEFT].setVisibility(View.VISIBLE);
            this.buttons[BUTTON_LEFT].setOnClickListener(new LeftButtonListener(this));
            // the middle button is hidden but keeps its space between left and right
            this.buttons[BUTTON_MIDDLE].setVisibility(View.INVISIBLE);
            this.buttons[BUTTON_RIGHT].setVisibility(View.VISIBLE);
        } else if (dialogMode == MODE_PROGRESS) {
            // Progress mode keeps the middle button with its own listener and shows the progress
            // bar.
            this.buttons[BUTTON_MIDDLE].setOnClickListener(new ProgressButtonListener(this));
            this.progressBar.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // the dialog window fills the screen in both directions
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public IABDialog setTitleResource(int titleId) {
        if (this.titleView != null) {
            this.titleView.setText(titleId);
        }
        return this;
    }

    public IABDialog setMessageText(String message) {
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
        return this;
    }

    public IABDialog setMessageResource(int messageId) {
        if (this.messageView != null) {
            this.messageView.setText(messageId);
        }
        return this;
    }

    public IABDialog setProgressVisibility(int visibility) {
        this.progressBar.setVisibility(visibility);
        return this;
    }
}
