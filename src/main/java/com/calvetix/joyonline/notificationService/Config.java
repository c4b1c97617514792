/*
 * Four public static strings, each starting empty, form mutable process-wide state.
 */
package com.calvetix.joyonline.notificationService;

public class Config {
    public static String title = "";
    public static String content = "";
    public static String imageUrl = "";
    public static String gameUrl = "";
}
