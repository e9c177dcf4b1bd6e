/*
 * Shared static values: a mutable display size plus the fixed names of a preferences file and its
 * keys.
 */
package com.travel.maintab.util;

public class ConstantParams {
    /**
     * Both stay 0 until some caller assigns them.
     */
    public static int DisplayWidth = 0;
    public static int DisplayHeight = 0;
    
    public static final String KEY_IS_FIRST_IN = "dy_isfirstin";
    
    public static final String sharePreferenceFileName = "lybSetspInfo";
    public static final String KEY_SETTINGS_AUTO_PLAY = "set_autoPlay"; // 首页自动播放
    public static final String KEY_SETTINGS_ACCEPT_MESSAGE = "set_acceptMessage"; // 是否接受消息
    public static final String KEY_SETTINGS_HOME_SOUNDEFFECT = "set_homeSoundEffect"; //首页音效
}
