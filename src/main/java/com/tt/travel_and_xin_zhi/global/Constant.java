/*
 * Shared mutable state: CurrentCity is one static value that every page reads and writes, and it
 * keeps its placeholder until a location has been found.
 */
package com.tt.travel_and_xin_zhi.global;

public class Constant {
    /** 定位到的当前城市，未定位时为 "- -" */
    public static String CurrentCity = "- -";
}
