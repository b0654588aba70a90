/*
 * Converts a source item of type S into a view value of type V.
 */
package pribenix.reader.common.ui.liststyle.transform;

public interface Transform<S, V> {
    V toTrans(S data);
}
