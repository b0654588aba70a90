/*
 * Stateless static helpers for XPath evaluation over jsoup elements. One turns a hyphenated name
 * into a camelCase method name, and the other two count and rank an element among its same-tag
 * siblings.
 */
package pribenix.reader.common.xpath.util;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommonUtil {
    /**
     * 字符串转成对应的JMethod
     *
     * @param methodName like "get-class"
     * @return getClass
     */
    public static String getJMethodNameFromStr(String methodName) {
        // Splits on hyphens and uppercases the first letter of each later segment, so "get-class"
        // becomes "getClass". A name without a hyphen is returned unchanged, and an empty middle
        // segment, as in "a--b", makes substring throw.
        String jmName = "";
        if (methodName.contains("-")) {
            String[] names = methodName.split("-");
            StringBuilder tempName = new StringBuilder(names[0]);
            for (int i = 1; i < names.length; i++) {
                String name = names[i];
                tempName.append(name.substring(0, 1).toUpperCase());
                tempName.append(name.substring(1));
            }
            jmName = tempName.toString();
        } else {
            jmName = methodName;
        }
        return jmName;
    }

    /**
     * 获取在同标签中的位置
     */
    public static int getElIndexInSameTags(Element el) {
        // Gives the 1-based rank among siblings with the same tag, so the second p among div, p,
        // div, p gives 2. The element must have a parent.
        int index = 1;
        Elements elements = el.parent().children();
        for (int i = 0; i < elements.size(); i++) {
            Element e = elements.get(i);
            if (el.tagName().equals(e.tagName())) {
                if (el.equals(e)) {
                    return index;
                }
                index++;
            }
        }
        return index;
    }

    /**
     * 获取同标签的el的个数
     */
    public static int sameTagElNums(Element el) {
        // The count includes el itself.
        int nums = 0;
        for (Element e : el.parent().children()) {
            if (el.tagName().equals(e.tagName())) {
                nums++;
            }
        }
        return nums;
    }
}
