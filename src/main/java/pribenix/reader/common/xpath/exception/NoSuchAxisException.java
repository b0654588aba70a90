/*
 * Checked exception that only passes its message to Exception's constructor.
 */
package pribenix.reader.common.xpath.exception;

public class NoSuchAxisException extends Exception {
    public NoSuchAxisException(String msg) {
        super(msg);
    }
}
