package com.calvetix.joyonline.model;

/**
 * Marks an ad row in a mixed list of rows.
 */
public class AdsViewHolder {
}
