/*
 * Mutable settings record for one server entry: code, name, address, header, body, referer,
 * priority, mode, flag and counters. Both constructors stamp timestamp with the current local time
 * in the form yyyy-MM-dd HH:mm:ss. copyFrom overwrites this entry with the values of another
 * entry.
 */
package com.cynorel.navigaion.model2;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ServerInfo {
    private int code;
    private String name;
    private String header = "";
    private String body;
    private boolean enabled = true;
    private String note;
    private String address;
    private int count;
    private boolean active;
    private int delay;
    private String referer;
    private int priority;
    private int mode;
    /**
     * flag is a String, so its default is the text true, not a boolean.
     */
    private String flag = "true";
    /**
     * A field initializer, so it exists before either constructor body formats the timestamp; each
     * instance has its own formatter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String timestamp;

    public final String getName() {
        return this.name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Copies thirteen fields, timestamp included, from the given entry; note, active and
     * dateFormat keep this instance's values. A null argument throws NullPointerException on the
     * first read.
     */
    public final void copyFrom(ServerInfo serverInfo) {
        this.timestamp = serverInfo.timestamp;
        this.code = serverInfo.code;
        this.name = serverInfo.name;
        this.header = serverInfo.header;
        this.body = serverInfo.body;
        this.address = serverInfo.address;
        this.enabled = serverInfo.enabled;
        this.count = serverInfo.count;
        this.delay = serverInfo.delay;
        this.referer = serverInfo.referer;
        this.priority = serverInfo.priority;
        this.mode = serverInfo.mode;
        this.flag = serverInfo.flag;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * active starts false and has no setter or getter, so this is the only method that writes it.
     */
    public final void deactivate() {
        this.active = false;
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final void setReferer(String referer) {
        this.referer = referer;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getHeader() {
        return this.header;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Leaves the initializer defaults in place: header is empty and enabled and flag are true.
     * name, body, address, referer and note stay null, and code, count, delay, priority and mode
     * stay 0.
     */
    public ServerInfo() {
        this.timestamp = this.dateFormat.format(new Date());
    }

    /**
     * Sets every setting field except note explicitly. Unlike the no-arg constructor, it gives
     * name and referer empty strings and priority 1, so new ServerInfo(5, a, b, f) has priority 1
     * where new ServerInfo() has 0.
     */
    public ServerInfo(int code, String address, String body, String flag) {
        this.code = code;
        this.name = "";
        this.address = address;
        this.body = body;
        this.enabled = true;
        this.header = "";
        this.flag = flag;
        this.timestamp = this.dateFormat.format(new Date());
        this.count = 0;
        this.delay = 0;
        this.referer = "";
        this.priority = 1;
        this.mode = 0;
    }
}
