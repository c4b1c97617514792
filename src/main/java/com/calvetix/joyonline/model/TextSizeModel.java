package com.calvetix.joyonline.model;

/**
 * One article text-size step: its name, the font size and the seek bar position that selects it.
 */
public class TextSizeModel {

    private String textSizeName;
    private int fontSize;
    private int rangeBarSize;

    public TextSizeModel(String textSizeName, int fontSize, int rangeBarSize) {
        this.textSizeName = textSizeName;
        this.fontSize = fontSize;
        this.rangeBarSize = rangeBarSize;
    }

    public String getTextSizeName() {
        return textSizeName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getRangeBarSize() {
        return rangeBarSize;
    }
}
