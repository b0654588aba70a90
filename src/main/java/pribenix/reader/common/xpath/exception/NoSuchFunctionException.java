/*
 * Checked exception that only forwards its message string to Exception's constructor.
 */
package pribenix.reader.common.xpath.exception;

public class NoSuchFunctionException extends Exception {
    public NoSuchFunctionException(String msg) {
        super(msg);
    }
}
