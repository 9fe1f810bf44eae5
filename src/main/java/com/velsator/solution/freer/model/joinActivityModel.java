/*
 * Holds one join request as six strings set by the constructor: the request id, event name, date,
 * time, and the requesting user's id and name. They are read back through getters.
 */
package com.velsator.solution.freer.model;

public class joinActivityModel {
    private String requestId;
    private String eventName;
    private String date;
    private String time;
    private String userId;
    private String userName;

    /**
     * Takes nine positional strings in the order request id, event id, event name, description,
     * tag, date, time, user id and user name; callers must keep that order.
     */
    public joinActivityModel(String requestId, String eventId, String eventName, String description, String tag, String date, String time, String userId, String userName) {
        this.requestId = requestId;
        this.eventName = eventName;
        this.date = date;
        this.time = time;
        this.userId = userId;
        this.userName = userName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
