/*
 * Reacts to a choice in a billing-method list. It looks up the label at the helper's selected
 * index and starts the matching purchase path: card, extra option or "other".
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ItemSelectListener
        implements DialogInterface.OnClickListener {
    ItemSelectListener(GLOFTHelper helper, CharSequence[] items) {
        this.helper = helper;
        this.items = items;
    }

    /**
     * The label comes from helper.getSelectedIndex(), not from the which argument, so the helper's
     * index must already be current when the click arrives.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Card payment options
        if ( (items[helper.getSelectedIndex()].toString().indexOf(SUtils.getContext().getString(R.string.IAB_CREDIT_CARD)) >= 0)||(items[helper.getSelectedIndex()].toString().indexOf(SUtils.getContext().getString(R.string.IAB_OTHER_CARD)) >= 0)||(items[helper.getSelectedIndex()].toString().indexOf("MASTERCARD")>= 0)||(items[helper.getSelectedIndex()].toString().indexOf("VISA")>= 0)) 
        {
            // Card labels match by substring, so a label like "VISA Debit" qualifies. A card
            // choice then buys only if the billing data offers the helper's credit-card method.
            if (helper.billingData.hasBillingMethod(helper.creditCardType))
            {
                helper.purchase(helper.GetItemId());
            }
        }
        // The three checks are separate ifs rather than else-ifs, so a label that matches more
        // than one of them starts each matching path.
        if ((items[helper.getSelectedIndex()].equals(helper.extraOptionLabel))&&(helper.billingData.hasBillingMethod(helper.extraOptionType))){
      	  helper.purchaseWithExtraOption(helper.GetItemId());
        }
        if ((items[helper.getSelectedIndex()].equals(SUtils.getContext().getString(R.string.IAB_OTHER))))
        {
        SUtils.getLManager().reset();  	
        helper.purchase(helper.GetItemId());
        }
    }
    
    final GLOFTHelper helper;
    final CharSequence[] items;
}
