/*
 * Reads XML into flat key-value collections. parseXml builds a DOM while asking the parser to
 * reject DOCTYPE declarations and not expand entity references, then collects each flashserver
 * element's name and url into a JSONObject. pullFromXMLToJSON and pullFromXMLToMap share one
 * pull-parsing walk. It puts every attribute and every tag's non-blank text into a single
 * collection keyed by attribute or tag name, so a later duplicate name overwrites an earlier one.
 * The two differ only in returning a JSONObject or a HashMap; both take an InputStream or a
 * String.
 */
package cn.lorrolor.servercenter;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class XmlParseUtil {
    private static final String TAG = "XmlParseUtil";
    /** An "&" that does not start a standard entity or character reference. */
    private static final String BARE_AMPERSAND = "&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)";

    /**
     * Returns null on any exception. This includes malformed XML and a flashserver element lacking
     * a name or url child, whose missing item(0) makes the getTextContent call throw.
     */
    public static JSONObject parseXml(InputStream inStream) {
        try {
            //得到dom解析器的工厂实例
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //不解析DTD与外部实体
            try {
                // Not every parser supports this feature; a failure here is ignored and parsing
                // continues with the remaining setting.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            dbf.setExpandEntityReferences(false);
            //从dom工厂获得dom解析器
            DocumentBuilder db = dbf.newDocumentBuilder();
            //解析输入流得到xml文档
            Document document = db.parse(inStream);
            //得到xml根元素
            Element root = document.getDocumentElement();
            Log.i("test", "根标签：" + root.getNodeName());
            //取到所有的flashserver标签
            NodeList nodeList = root.getElementsByTagName("flashserver");
            JSONObject object = new JSONObject();
            for(int i=0;i<nodeList.getLength();i++) {
                Element element = (Element) nodeList.item(i);
                //取到 flashserver标签下属性值
                element.getAttribute("id");
                //取到 flashserver标签下节点名name下的节点值
                String name = ((Element)element.getElementsByTagName("name").item(0)).getTextContent();
                //取到 flashserver标签下节点名url下的节点值
                String url = ((Element)element.getElementsByTagName("url").item(0)).getTextContent();
                //取到 flashserver下有没有子节点use
                Element useElement = (Element)element.getElementsByTagName("use").item(0);
                // With a use child, the entry is kept only when its text is exactly "true", and
                // its key gets a "@@" suffix; without one, the plain name is the key. Example:
                // name a, url u, use true gives "a@@": "u", while use false adds nothing. A
                // repeated key keeps the last url.
                if (useElement != null) {
                    //如果有子节点 use，则取到子节点值
                    String use = useElement.getTextContent();
                    if (use != null && use.equals("true"))
                        object.put(name + "@@", url);
                } else {
                    object.put(name, url);
                }
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any input other than an InputStream or a String, including null, returns null before
     * parsing.
     */
    public static JSONObject pullFromXMLToJSON(Object object) {
        if(object == null) {
            Log.w(TAG, "pullFromXMLToMap failed! object is null!");
            return null;
        }

        InputStream inputStream = null;
        if(object instanceof InputStream) {
            inputStream = (InputStream) object;
        }else if(object instanceof String) {
            String inputXmlStr = (String) object;
            // Bare '&' is escaped so the pull parser accepts it, unless the text already holds
            // "&amp;", in which case nothing is changed. The TEXT branch turns "&amp;" back into
            // '&'.
            if(!inputXmlStr.contains("&amp;"))
                inputXmlStr = inputXmlStr.replaceAll(BARE_AMPERSAND, "&amp;");
            // getBytes uses the platform default charset, which on Android is UTF-8, matching the
            // encoding given to setInput.
            byte[] inputBytes = inputXmlStr.getBytes();
            inputStream = new ByteArrayInputStream(inputBytes);
        }else {
            Log.w(TAG, "pullFromXMLToMap failed! object type must be InputStream or String!");
            return null;
        }
        // Stays null until the START_DOCUMENT event creates it; after a parse error, the map built
        // so far is returned, possibly null.
        JSONObject map = null;
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            // The stream is closed in the finally block even when the caller passed it in, so it
            // cannot be reused afterwards.
            parser.setInput(inputStream, "utf-8");               //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            String currentTag = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new JSONObject();
                        break;
                    // Attributes of all elements share one map, so <a id="1"><b id="2"/></a>
                    // leaves id = "2".
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        for(int i = 0; i < parser.getAttributeCount(); i++) {
                            map.put(parser.getAttributeName(i).trim(), parser.getAttributeValue(i).trim());
                        }
                        break;
                    // Text is stored under the most recent start tag, not the enclosing one. In
                    // <a><b>x</b>y</a>, the "y" also lands under b, replacing "x". Whitespace-only
                    // text is skipped.
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        if(text != null && text.trim().length() != 0) {
                            text = text.replace("&amp;", "&");
                            map.put(currentTag.trim(), text.trim());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return map;
    }
    /**
     * Same walk as pullFromXMLToJSON but with a HashMap result. The same rules apply: bare '&' is
     * escaped in String input, a passed-in stream is closed, and errors return a null or partial
     * map.
     */
    public static Map<String, String> pullFromXMLToMap(Object object) {

        if(object == null) {
            Log.w(TAG, "pullFromXMLToMap failed! object is null!");
            return null;
        }

        InputStream inputStream = null;
        if(object instanceof InputStream) {
            inputStream = (InputStream) object;
        }else if(object instanceof String) {
            String inputXmlStr = (String) object;
            if(!inputXmlStr.contains("&amp;"))
                inputXmlStr = inputXmlStr.replaceAll(BARE_AMPERSAND, "&amp;");
            byte[] inputBytes = inputXmlStr.getBytes();
            inputStream = new ByteArrayInputStream(inputBytes);
        }else {
            Log.w(TAG, "pullFromXMLToMap failed! object type must be InputStream or String!");
            return null;
        }
        Map<String, String> map = null;
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "utf-8");               //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            String currentTag = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        for(int i = 0; i < parser.getAttributeCount(); i++) {
                            map.put(parser.getAttributeName(i).trim(), parser.getAttributeValue(i).trim());
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        if(text != null && text.trim().length() != 0) {
                            text = text.replace("&amp;", "&");
                            map.put(currentTag.trim(), text.trim());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return map;
    }
}
