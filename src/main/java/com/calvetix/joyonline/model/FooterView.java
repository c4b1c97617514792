package com.calvetix.joyonline.model;

/**
 * Marks the "load more" row at the end of a category list.
 */
public class FooterView {
}
