package com.torsarix.robolectric;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Robolectric has no native Expat, which Android's Xml.parse(String, ContentHandler) runs on: this
 * shadow feeds the handler from Android's own pull parser instead.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            contentHandler.startDocument();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    AttributesImpl attributes = new AttributesImpl();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i),
                                parser.getAttributeName(i), "CDATA", parser.getAttributeValue(i));
                    }
                    contentHandler.startElement(parser.getNamespace(), parser.getName(), parser.getName(), attributes);
                } else if (event == XmlPullParser.END_TAG) {
                    contentHandler.endElement(parser.getNamespace(), parser.getName(), parser.getName());
                } else if (event == XmlPullParser.TEXT) {
                    char[] text = parser.getText().toCharArray();
                    contentHandler.characters(text, 0, text.length);
                }
            }
            contentHandler.endDocument();
        } catch (XmlPullParserException | IOException e) {
            throw new SAXException(e);
        }
    }
}
