/*
 * Public String fields with no logic; every field, rating included, stays null until assigned.
 */
package com.app.one.clean.ads.internal.bean;

/**
 * One native ad parsed from an AppLovin reply.
 */
public class AdBean {
    public String title;
    public String description;
    public String callToAction;
    public String imageUrl;
    public String iconUrl;
    public String clickUrl;
    public String impressionUrl;
    public String video;
    public String rating;
    public String completion;
}
