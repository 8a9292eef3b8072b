/*
 * Plain holder for one event's fields, all public and mutable, mostly strings apart from the
 * winner flag.
 */
package com.dalnovan.pwfm.models;

public class EventModel {
    public boolean isWinner;
    public String imageUrl;
    public String prix;
    public String lineup;
    public String date;
    public String place;
    public String ID;
    public String endTime;
    public String startTime;
}
