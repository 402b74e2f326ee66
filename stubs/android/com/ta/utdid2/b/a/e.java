/* Companion of com/ta/utdid2/b/a/d.java (a decompiled file store of a third-party device-id SDK that
 * no registry serves), written from d's calls: writes a map to XML and reads it back. */
package com.ta.utdid2.b.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

class e {

    static void a(Map map, OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "utf-8");
        serializer.startDocument(null, true);
        serializer.startTag(null, "map");
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
                    : value instanceof Float ? "float" : value instanceof Boolean ? "boolean" : "string";
            serializer.startTag(null, type);
            serializer.attribute(null, "name", String.valueOf(entry.getKey()));
            serializer.text(String.valueOf(value));
            serializer.endTag(null, type);
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
        out.flush();
    }

    static HashMap a(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        HashMap<String, Object> map = new HashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || parser.getName().equals("map")) {
                continue;
            }
            String type = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            String text = parser.nextText();
            map.put(name, type.equals("int") ? Integer.valueOf(text) : type.equals("long") ? Long.valueOf(text)
                    : type.equals("float") ? Float.valueOf(text) : type.equals("boolean") ? Boolean.valueOf(text) : text);
        }
        return map;
    }
}
