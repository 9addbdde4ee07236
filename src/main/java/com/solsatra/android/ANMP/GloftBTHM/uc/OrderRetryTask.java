/*
 * Background loop that re-checks saved purchase orders through ChinaIAPHelper until none remain.
 * It first merges the pipe-separated order lists stored under SecondCheck, FirstCheck and
 * ZeroCheck. While retryCount is 1 it checks each order, keeps failures in SecondCheck with one
 * retry fewer, and reports exhausted ones with status 3. ChinaIAPHelper.checkRunning stays true
 * for the whole loop, and orderSaved triggers merging new FirstCheck orders between passes.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class OrderRetryTask
  implements Runnable
{
  @Override
  public void run()
  {
    String pendingOrders;
    ChinaIAPHelper.checkRunning = true;
    // Merge order is SecondCheck, then FirstCheck, then ZeroCheck; empty lists are skipped so the
    // result never gets a leading or doubled '|'.
    if (ChinaIAPHelper.getSharedPreferenceString("SecondCheck").equals(""))
      pendingOrders = ChinaIAPHelper.getSharedPreferenceString("FirstCheck");
    else if (ChinaIAPHelper.getSharedPreferenceString("FirstCheck").equals(""))
      pendingOrders = ChinaIAPHelper.getSharedPreferenceString("SecondCheck");
    else
      pendingOrders = ChinaIAPHelper.getSharedPreferenceString("SecondCheck") + "|" + ChinaIAPHelper.getSharedPreferenceString("FirstCheck");
    if (!ChinaIAPHelper.getSharedPreferenceString("ZeroCheck").equals(""))
    {
      if (pendingOrders.equals(""))
        pendingOrders = ChinaIAPHelper.getSharedPreferenceString("ZeroCheck");
      else
        pendingOrders = pendingOrders + "|" + ChinaIAPHelper.getSharedPreferenceString("ZeroCheck");
    }
    // ZeroCheck and FirstCheck are cleared now that their orders are in pendingOrders; SecondCheck
    // is rewritten after each pass instead.
    ChinaIAPHelper.setSharedPreferenceString("ZeroCheck", "");
    ChinaIAPHelper.setSharedPreferenceString("FirstCheck", "");
    while (!pendingOrders.equals(""))
    {
      // Only retryCount 1 processes orders; at 0 the loop idles in 10-second sleeps until the
      // value changes.
      if (1 == ChinaIAPHelper.retryCount)
      {
        // Each order takes five consecutive fields; the third one holds the retries left.
        String[] fields = pendingOrders.split("\\|");
        pendingOrders = "";
        for (int i = 0; i < fields.length; i += 5)
        {
          // An order with retries left is decremented, e.g. 2 to 1, before it is checked, and is
          // kept only if CheckHistoryOrderValid returns false; at 0, its fourth field's
          // "status=%s" becomes "status=3", is passed to SetOrderStatus, and the order is dropped.
          if (Integer.parseInt(fields[(i + 2)]) > 0)
          {
            fields[(i + 2)] = Integer.toString(-1 + Integer.parseInt(fields[(i + 2)]));
            if (!ChinaIAPHelper.CheckHistoryOrderValid(fields[i], fields[(i + 1)], fields[(i + 3)], fields[(i + 4)]))
            {
              if (pendingOrders.equals(""))
                pendingOrders = fields[i] + "|" + fields[(i + 1)] + "|" + fields[(i + 2)] + "|" + fields[(i + 3)] + "|" + fields[(i + 4)];
              else
                pendingOrders = pendingOrders + "|" + fields[i] + "|" + fields[(i + 1)] + "|" + fields[(i + 2)] + "|" + fields[(i + 3)] + "|" + fields[(i + 4)];
            }
          }
          else
          {
            fields[(i + 3)] = fields[(i + 3)].replace("status=%s", "status=3");
            ChinaIAPHelper.SetOrderStatus(fields[(i + 3)]);
          }
        }
        // Saving the survivors after each pass means a later run() picks them up from SecondCheck.
        ChinaIAPHelper.setSharedPreferenceString("SecondCheck", pendingOrders);
        try
        {
          // The wait grows each pass as orderPending is incremented, e.g. 3000 ms at orderPending
          // 1, then 6000 ms, then 9000 ms.
          Thread.sleep(3000 * ChinaIAPHelper.orderPending);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        ChinaIAPHelper.orderPending = 1 + ChinaIAPHelper.orderPending;
        // When orderSaved is 1, any orders in FirstCheck are appended to the pending list and
        // moved into SecondCheck, then the flag is reset to 0.
        if (1 == ChinaIAPHelper.orderSaved)
        {
          if (!ChinaIAPHelper.getSharedPreferenceString("FirstCheck").equals(""))
          {
            if (pendingOrders.equals(""))
              pendingOrders = ChinaIAPHelper.getSharedPreferenceString("FirstCheck");
            else
              pendingOrders = pendingOrders + "|" + ChinaIAPHelper.getSharedPreferenceString("FirstCheck");
            ChinaIAPHelper.setSharedPreferenceString("SecondCheck", pendingOrders);
            ChinaIAPHelper.setSharedPreferenceString("FirstCheck", "");
          }
          ChinaIAPHelper.orderSaved = 0;
        }
        continue;
      }
      if (ChinaIAPHelper.retryCount == 0)
      {
        try
        {
          Thread.sleep(10000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
    ChinaIAPHelper.checkRunning = false;
  }
}
