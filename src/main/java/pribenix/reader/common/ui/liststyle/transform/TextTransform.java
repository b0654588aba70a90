/*
 * Transform that turns an item into the String shown in a text row.
 */
package pribenix.reader.common.ui.liststyle.transform;

public interface TextTransform<T> extends Transform<T, String> {
}
