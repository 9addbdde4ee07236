/*
 * Keeps timing and labelling records in a table keyed by caller-supplied tag strings, each record
 * held in a LogTimer. It also forwards event strings to InAppBilling.postEvent. addEntry must run
 * first for a tag. Until then every setter does nothing, and the getters return 0.0, -1 or "" for
 * empty or unknown tags. getInstance lazily creates one shared instance, but the public
 * constructor still allows separate ones.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.text.TextUtils;

import java.util.Hashtable;

public class IABLogging {
    private static IABLogging instance;
    /**
     * Starts at 100000 and is incremented before each new entry is built. The first entry
     * therefore gets 100001 and the second gets 100002.
     */
    private int counter;
    private Hashtable entries;

    public static IABLogging getInstance() {
        if (instance == null) {
            instance = new IABLogging();
        }
        return instance;
    }

    public IABLogging() {
        this.counter = 100000;
        this.entries = new Hashtable();
    }

    public void addEntry(String origin, String eventName, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.counter++;
            // Adding an existing tag replaces its old entry, and the counter still advances.
            this.entries.put(tag, new LogTimer(this, this.counter, tag, origin, eventName));
        }
    }

    public void setEntryName(String eventName, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setName(eventName);
        }
    }

    public void setEntryLabel(String label, String code, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setLabel(label, code);
        }
    }

    public void setEntryTag(String label, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setTag(label);
        }
    }

    public void setEntryStatus(String statusName, String statusValue, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setStatus(statusName, statusValue);
        }
    }

    public void setEntryValue(String name, String value, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setValue(name, value);
        }
    }

    public void setEntryInfo(String info, String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).setInfo(info);
        }
    }

    public void startTimer(String tag) {
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            ((LogTimer) this.entries.get(tag)).updateTime();
        }
    }

    public void logEvent(int marketId, int eventId, String data) {
        try {
            // Empty data posts nothing. Any Exception thrown while posting is swallowed, so
            // logging does not interrupt the caller.
            if (!TextUtils.isEmpty(data)) {
                InAppBilling.postEvent(9, marketId, eventId, data);
            }
        } catch (Exception e) {
        }
    }

    public double getElapsedTime(String tag) {
        if (TextUtils.isEmpty(tag) || !this.entries.containsKey(tag)) {
            return 0.0;
        }
        LogTimer timer = (LogTimer) this.entries.get(tag);
        // Reading the elapsed time makes the same updateTime call that startTimer makes.
        timer.updateTime();
        return timer.getElapsedTime();
    }

    public long getCounter(String tag) {
        if (TextUtils.isEmpty(tag) || !this.entries.containsKey(tag)) {
            // -1 marks a missing entry and cannot clash with a real counter, because real counters
            // start at 100001.
            return -1;
        }
        return ((LogTimer) this.entries.get(tag)).getCounter();
    }

    public String getStringValue(String tag) {
        // Empty or unknown tags give an empty string rather than null.
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if (!this.entries.containsKey(tag)) {
            return "";
        }
        LogTimer timer = (LogTimer) this.entries.get(tag);
        timer.buildValue();
        return timer.getStringValue();
    }

    public String getLabel(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if (!this.entries.containsKey(tag)) {
            return "";
        }
        return ((LogTimer) this.entries.get(tag)).getLabel();
    }

    public void remove(String tag) {
        // Removing a tag drops only its entry. The counter is not reset, so later entries keep
        // getting higher numbers.
        if (!TextUtils.isEmpty(tag) && this.entries.containsKey(tag)) {
            this.entries.remove(tag);
        }
    }
}
