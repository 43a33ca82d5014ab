package com.example.audioconverter.utils;

/**
 * Class that contains project constants.
 */
public class Constants {

    /**
     * Request code for opening a file.
     */
    public static final int REQUEST_CODE_OPEN_FILE = 12768;

    /**
     * Request code for saving a file.
     */
    public static final int REQUEST_CODE_SAVE_FILE = 12769;

    //Lame conversion config and error codes.
    public static final int LAME_CONFIG_STEREO = 2;
    /**
     * These are the LAME conversion error codes. Each one is negative, so none of them can be
     * mistaken for the stereo config value.
     */
    public static final int LAME_ERROR_FILE_CREATE = -3;
    public static final int LAME_ERROR_FILE_TYPE = -4;
    public static final int LAME_ERROR_ENCODE_IO = -5;
    public static final int LAME_ERROR_DECODE_IO = -6;
    public static final int LAME_ERROR_INIT_DECODER = -7;
}
