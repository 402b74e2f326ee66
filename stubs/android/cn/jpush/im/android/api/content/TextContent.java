/* Stand-in for the JMessage IM service (cn.jpush.im): the text of a message, with string extras. */
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

public class TextContent {

    private final String text;
    private final Map<String, String> extras = new HashMap<>();

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getStringExtra(String key) {
        return extras.get(key);
    }
}
