package com.cyverel;

// Savedata keys: f_time is set by a good login, roomN holds 1 once room N is unlocked.
public class Const {
    public static final String f_time = "f_time";
    public static final String room1 = "room1";
    public static final String room2 = "room2";
    public static final String room3 = "room3";
    public static final String room4 = "room4";
    public static final String room5 = "room5";
    public static final String room6 = "room6";
    public static final String room7 = "room7";
    public static final String room9 = "room9";
    public static final String room10 = "room10";
    public static final String room11 = "room11";
    public static final String room12 = "room12";
    public static final String room13 = "room13";
    public static final String room14 = "room14";
    public static final String room15 = "room15";
}
