package com.zalbetro.prrtinstdpmkrguse.snthas;

/**
 * The frames the category screen offers; the editor reads the chosen one by its index.
 */
public class MMDPhotoFrame_Frames {

    public static int[] frames = MMDPhotoFrame_Edit.frames;
}
