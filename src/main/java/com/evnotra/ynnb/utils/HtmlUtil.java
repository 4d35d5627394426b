package com.evnotra.ynnb.utils;

import java.util.regex.Pattern;

/**
 * HTML helpers.
 */
public class HtmlUtil {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * The text of an HTML fragment: scripts, styles and tags removed, &amp;nbsp; as a space.
     */
    public static String getTextFromHtml(String html) {
        if (html == null) {
            return "";
        }
        // Scripts and styles go with their content before tags are stripped; otherwise TAG would
        // remove only their tags and leave the code as text.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        // Only &nbsp; is replaced; other entities stay as written.
        return text.replace("&nbsp;", " ").trim();
    }
}
