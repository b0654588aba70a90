/*
 * Click callback whose converted view value is a String, used by text lists.
 */
package pribenix.reader.common.ui.liststyle.transform;

public interface TextItemClickListener<T> extends ItemClickListener<T, String> {
}
