/*
 * Holds two mutable static strings shared across the app, both starting out empty.
 */
package com.melsafen.controller;

public class DataConstant {

    public static String Flag = "";
    public static String isFirstTimeCancel = "";

}
