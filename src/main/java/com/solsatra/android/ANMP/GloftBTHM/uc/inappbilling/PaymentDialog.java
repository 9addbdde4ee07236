package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

/**
 * Payment choice. Every mode shows the same choice: 0 for a purchase, 2 while no language is
 * chosen, 1 when it is shown again (the billing screens, the resumed purchase). Each choice closes
 * the dialog and starts its routing task on a new thread; cancelling it cancels the purchase.
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
    // Billing types the routing tasks try, as the billing profile names them
    String defaultType = "psms";
    String alternateType = "http";
    String wapOtherType = "wap_other";
    String fallbackType = "cc";
    String wapPaypalType = "wap_paypal";
    String recordType = "record";
    private Button defaultButton;
    private Button wapOtherButton;

    PaymentDialog(Context context, int mode) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        layout.addView(message);
        message.setText(R.string.payment_title);
        this.defaultButton = addButton(layout, R.string.payment_default);
        this.wapOtherButton = addButton(layout, R.string.payment_wap_other);
        addButton(layout, R.string.payment_wap_paypal);
        setContentView(layout);
    }

    private Button addButton(LinearLayout layout, int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        Runnable task;
        if (view == this.defaultButton) {
            task = new PaymentRouteTask(this);
        } else if (view == this.wapOtherButton) {
            task = new WapOtherRouteTask(this);
        } else {
            // the PayPal button
            task = new WapFinalizeTask(this);
        }
        new Thread(task).start();
    }
}
