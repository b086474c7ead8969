package com.fenrinor.hapiloggerupload;

/**
 * One request from postback/active: upload the logs of event_code dated event_date, answering with
 * trace_id.
 */
public class PostBack {
    private String event_code;
    private String event_date;
    private String trace_id;

    public String getEvent_code() {
        return event_code;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }
}
