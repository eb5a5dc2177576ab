/*
 * Plain holder pairing a date with event text, food text and a color int, read and written through
 * getters and setters. Event and food start empty and color starts at 0xFFFFFFFF. The date stays
 * null until it is set.
 */
package com.jalmelin.parser;

import java.util.Date;

public class Event {

    private Date date;
    private String event = "";
    private String food = "";
    private int color = 0xFFFFFFFF;

    public Date getDate() {
        return date;
    }

    public String getEvent() {
        return event;
    }

    public String getFood() {
        return food;
    }

    public int getColor() {
        return color;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
