/*
 * Checked exception whose message is the XPath text passed to its constructor.
 */
package pribenix.reader.common.xpath.exception;

public class XpathSyntaxErrorException extends Exception {
    public XpathSyntaxErrorException(String xpath) {
        super(xpath);
    }
}
