/*
 * Enumerates the four XPath path prefixes, each exposed through val().
 */
package pribenix.reader.common.xpath.util;

public enum ScopeEm {
    //子集元素, 递归所有元素, 当前子集元素, 当前递归元素
    INCHILREN("/"), RECURSIVE("//"), CUR("./"), CURREC(".//");

    private String val;

    ScopeEm(String val) {
        this.val = val;
    }

    public String val() {
        return val;
    }
}
