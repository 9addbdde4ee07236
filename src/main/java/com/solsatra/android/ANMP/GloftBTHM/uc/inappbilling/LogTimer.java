/*
 * Gathers the fields of one logging event and measures its duration from the moment of
 * construction. Callers set names, label, statuses and values, call updateTime to fix the elapsed
 * seconds, then buildValue to turn the current fields into a JSON string. getStringValue stays
 * empty until buildValue has run. Later setter calls do not change it until buildValue is called
 * again.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * One IABLogging entry: the event's names, label, statuses and values, and the time since the
 * entry was made. buildValue writes it all as one JSON string.
 */
class LogTimer {
    final IABLogging logging;
    private final long counter;
    private final String origin;
    private String tag;
    private String eventName;
    private String label = "";
    private String labelCode = "";
    private String info = "";
    private Hashtable statuses = new Hashtable();
    private Hashtable values = new Hashtable();
    /**
     * Wall-clock milliseconds at construction; updateTime always measures from here and nothing
     * resets it.
     */
    private long startTime;
    /**
     * Stays 0.0 until updateTime runs, so an entry built without it reports zero time.
     */
    private double elapsedTime;
    private String stringValue = "";

    LogTimer(IABLogging logging, int counter, String tag, String origin, String eventName) {
        this.logging = logging;
        this.counter = counter;
        this.tag = tag;
        this.origin = origin;
        this.eventName = eventName;
        this.startTime = System.currentTimeMillis();
    }

    void setName(String eventName) {
        this.eventName = eventName;
    }

    void setLabel(String label, String code) {
        this.label = label;
        this.labelCode = code;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Null names or values are ignored.
     */
    void setStatus(String name, String value) {
        if (name != null && value != null) {
            this.statuses.put(name, value);
        }
    }

    void setValue(String name, String value) {
        if (name != null && value != null) {
            this.values.put(name, value);
        }
    }

    void setInfo(String info) {
        this.info = info;
    }

    /**
     * Elapsed time becomes the seconds since the entry was made.
     */
    void updateTime() {
        // Dividing by 1000.0 keeps the fraction: an entry made at 10000 ms and updated at 12500 ms
        // gets 2.5, where integer division would give 2.
        this.elapsedTime = (System.currentTimeMillis() - this.startTime) / 1000.0;
    }

    double getElapsedTime() {
        return this.elapsedTime;
    }

    long getCounter() {
        return this.counter;
    }

    /**
     * Takes a snapshot of the fields as they stand now, so call updateTime first to get a current
     * time.
     */
    void buildValue() {
        try {
            JSONObject json = new JSONObject();
            json.put("counter", this.counter);
            json.put("tag", this.tag);
            json.put("origin", this.origin);
            json.put("event", this.eventName);
            json.put("label", this.label);
            json.put("code", this.labelCode);
            json.put("info", this.info);
            json.put("time", this.elapsedTime);
            // Statuses and then values are put after the fixed keys. A status named "tag" replaces
            // the tag, and a value replaces a status of the same name.
            Enumeration keys = this.statuses.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                json.put(key, this.statuses.get(key));
            }
            keys = this.values.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                json.put(key, this.values.get(key));
            }
            this.stringValue = json.toString();
        } catch (Exception e) {
            // Any failure leaves an empty string, the same as before the first build.
            this.stringValue = "";
        }
    }

    String getStringValue() {
        return this.stringValue;
    }

    String getLabel() {
        return this.label;
    }
}
