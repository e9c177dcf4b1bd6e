/*
 * Reads an integer key from a link string at construction: the text between the last "/" and the
 * first "_".
 */
package com.travel.maintab.tool;

/**
 * @desc : 解析
 */
public class HrefUtil {
    private String theresultString;
    public HrefUtil(String theresultString) {
        this.theresultString = theresultString;
        perpareAnalyTheJumpTo();
    }
    /**
     * 点击跳转
     */
    private void perpareAnalyTheJumpTo() {
        // For "a/b/12_x" the start is 4 and the end is 6, giving 12. A missing "_", or a "_"
        // before that "/", throws from the constructor, and so do non-digits.
        int startNub = theresultString.lastIndexOf("/") + 1;
        int endnub = theresultString.indexOf("_");
        int key = Integer.valueOf(theresultString.substring(startNub, endnub)).intValue();

        switch (key) {
            case 1://技术点
                break;
        }
    }
}
