package com.torsarix.wisprsdk.wispr;

import com.torsarix.connectivity.android.util.log.FonLog;

/**
 * Prepares raw WISPr response strings for XML parsing.
 * Handles known formatting issues (e.g. commented-out WISPAccessGatewayParam)
 * and extracts the raw gateway parameter block from full HTTP responses.
 */
class WisprXmlSanitizer {

    private static final Class LOG_CLASS = WisprXmlSanitizer.class;

    private WisprXmlSanitizer() {
    }

    /**
     * Normalizes a raw WISPr XML string so it can be parsed reliably.
     * <ul>
     *   <li>Uncomments {@code <!--WISPAccessGatewayParam} blocks so they become regular elements</li>
     *   <li>Fixes unquoted or single-quoted {@code xmlns:xsi} and schema location attribute values</li>
     *   <li>Inserts the missing space between the WISPAccessGatewayParam tag name and its namespace</li>
     *   <li>Extracts the minimal {@code WISPAccessGatewayParam} block from a full HTTP response</li>
     * </ul>
     *
     * @param xml raw content read from the network
     * @return sanitized XML string, or {@code null} if nothing usable was found
     */
    static String extractGatewayParam(String xml) {
        FonLog.printInform(LOG_CLASS, "WISPR_FETCHER", "getWISPrXML", null);

        // A null input skips every step below and is returned as null.
        if (xml != null && (xml.contains("<!--WISPAccessGatewayParam")
                || xml.contains("</WISPAccessGatewayParam-->"))) {
            // This must run before the extraction below, which only finds the uncommented opening
            // and closing tags.
            xml = xml.replace("<!--WISPAccessGatewayParam", "<WISPAccessGatewayParam");
            xml = xml.replace("</WISPAccessGatewayParam-->", "</WISPAccessGatewayParam>");
        }
        // Quotes an unquoted namespace value so it becomes a well-formed attribute.
        if (xml != null && xml.contains("xmlns:xsi=http://www.w3.org/2001/XMLSchema-instance")) {
            xml = xml.replace("xmlns:xsi=http://www.w3.org/2001/XMLSchema-instance",
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        }
        if (xml != null && xml.contains("xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'")) {
            xml = xml.replace("xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'",
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        }
        if (xml != null && xml.contains("xsi:noNamespaceSchemaLocation='")) {
            xml = xml.replace("xsi:noNamespaceSchemaLocation='", "xsi:noNamespaceSchemaLocation=\"");
        }
        // Any "'>" anywhere in the text becomes "\">". This closes the schema location value
        // opened with a single quote above.
        if (xml != null && xml.contains("'>")) {
            xml = xml.replace("'>", "\">");
        }
        if (xml != null && xml.contains("WISPAccessGatewayParamxmlns:xsi")) {
            xml = xml.replace("WISPAccessGatewayParamxmlns:xsi", "WISPAccessGatewayParam xmlns:xsi");
        }
        if (xml != null) {
            // The block runs from the first opening tag to the first closing tag after it. If no
            // such pair is found, the result is null.
            int startIndex = xml.indexOf("<WISPAccessGatewayParam");
            int closeIndex = xml.indexOf("</WISPAccessGatewayParam>", startIndex);
            int endIndex = closeIndex < 0 ? -1 : closeIndex + "</WISPAccessGatewayParam>".length();
            if (startIndex >= 0 && endIndex >= 0 && startIndex < endIndex) {
                xml = xml.substring(startIndex, endIndex);
                // Ampersands are escaped only when no "&amp;" appears anywhere in the block. For
                // example, "a&b" becomes "a&amp;b".
                if (!xml.contains("&amp;")) {
                    xml = xml.replace("&", "&amp;");
                }
            } else {
                xml = null;
            }
        }
        if (xml != null) {
            // Separates adjacent attributes, e.g. "...instance\"xsi:noNamespaceSchemaLocation"
            // gets a space after the quote.
            xml = xml.replace("\"xsi:", "\" xsi:");
        }
        return xml;
    }
}
