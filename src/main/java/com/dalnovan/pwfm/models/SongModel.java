/*
 * Plain holder for one song's fields, each a public mutable string.
 */
package com.dalnovan.pwfm.models;

public class SongModel {
    public String cover;
    public String artist;
    public String title;
    public String start;
    public String end;
}
