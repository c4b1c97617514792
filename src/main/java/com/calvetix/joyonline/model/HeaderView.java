package com.calvetix.joyonline.model;

/**
 * Marks the header row (the category name) of a category list.
 */
public class HeaderView {
}
