/*
 * Pairs an event type's label with its id as strings fixed at construction; the label comes first.
 */
package com.velsator.solution.freer.Models;

public class EventTypeModel {
    private String eventType;
    private String id;

    public EventTypeModel(String eventType, String id) {
        this.eventType = eventType;
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public String getId() {
        return id;
    }
}
